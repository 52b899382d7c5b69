/*
 * Fetches the aside list for one classroom over HTTP and reports the result to a caller-supplied
 * listener. getStuAsideDetail builds a GET path from the classroom id and sends it through the
 * shared business request helper. A response with code 200 and non-null data passes the list to
 * the listener and then broadcasts the whole response as JSON under "action_aside_msg". Any other
 * code, or a transport failure, goes to the listener's failure method instead. A null listener is
 * skipped in every branch.
 */
package com.xh.narrator;

import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.classrecord.common.AbstractRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.narrator.bean.ClassroomAsideDetailBean;
import com.xh.narrator.bean.ClassroomAsideDetailResBean;
import com.xh.networkclient.HttpRequest;

import java.util.List;
import java.util.Locale;

public class StuClassroomAsideNetTask {

    private static final String TAG = "StuClassroomAsideNetTask";

    /**
     * 获取课堂旁白详情
     *
     * @param classroomId 课堂 id
     */
    public static void getStuAsideDetail(String classroomId, OnGetStuAsideDetailListener listener) {
        // The id is placed into the path as given, so id "42" gives
        // /api/v1/aiClassroom/classrooms/42/aside/list.
        String formatUrl = String.format(Locale.getDefault(), "/api/v1/aiClassroom/classrooms/%s/aside/list", classroomId);
        HLog.d(TAG, "获取课堂旁白详情 url: " + formatUrl);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, formatUrl, null, new AbstractRequestCallBack<ClassroomAsideDetailResBean>() {
            @Override
            public void onSuccess(ClassroomAsideDetailResBean resBean) {
                HLog.d(TAG,"获取课堂旁白详情 resBean:  " + resBean.toString());
                // Both checks must pass, so a 200 response with null data counts as a failure and
                // reaches getAsideFailed with code 200.
                if (resBean.getCode() == 200 && resBean.getData() != null) {
                    if (listener != null) {
                        listener.getAsideSuccess(resBean.getData());
                    }
                    // The broadcast runs even when listener is null. It carries the whole response
                    // object, not just the list.
                    ContextMessage.sendMsg("action_aside_msg", GsonUtil.toJsonStr(resBean));
                } else {
                    HLog.d(TAG,"获取课堂旁白详情 异常，code：" + resBean.getCode() + ",msg:" + resBean.getMsg());
                    if (listener != null) {
                        listener.getAsideFailed(resBean.getCode(),resBean.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                HLog.d(TAG,"获取课堂旁白详情 失败，code：" + errCode + ",msg:" + errMsg);
                if (listener != null) {
                    listener.getAsideFailed(errCode, errMsg);
                }
            }
        });
    }

    /**
     * The success method receives the non-null list. The failure method receives either the
     * server's code and msg or the transport error.
     */
    public interface OnGetStuAsideDetailListener {
        void getAsideSuccess(List<ClassroomAsideDetailBean> list);

        void getAsideFailed(int errCode, String errMsg);
    }
}
