/*
 * Requests a single quick-write entry over HTTP GET and reports it to a Listener. The path uses
 * the classroom and current desktop ids from StudentClassRoomConfig plus the task and quick-write
 * ids, and the entry index and message id go in the parameter map. A response counts as success
 * only when its code is 200 and its data is non-null. Every other response, and every transport
 * failure, goes to onFailed.
 */
package com.xh.quickhandwrite.stu.model.task;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.networkclient.HttpRequest;
import com.xh.quickhandwrite.stu.bean.QuickWriteDetail;
import com.xh.quickhandwrite.stu.bean.QuickWriteDetailResBean;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class QuickWriteGetDetailTask {
    public interface Listener{
        void onSuccess(QuickWriteDetail quickWriteDetail);
        void onFailed(int resultCode, String msg);
    }

    private static final String TAG = "QuickWriteGetDetailTask";
    public static void getDetail(String taskId, String quickWriterId, int index, String quickWriterMsgId, final Listener listener){
        // Every placeholder is %s, so the locale passed to String.format does not affect the
        // result; a null id becomes the literal text "null" in the path.
        String url = String.format(Locale.getDefault(),
                "/api/v1/classrooms/%s/desktops/%s/tasks/%s/quickwriters/%s/msgs/detail",
                StudentClassRoomConfig.getInstance().getClassRoomId(),
                StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId(),
                taskId,
                quickWriterId);
        Map<String, Object> bodyParam = new HashMap<>();
        bodyParam.put("index", index);
        bodyParam.put("quickWriterMsgId", quickWriterMsgId);
        HLog.d(TAG, "请求快写详情url： "+url+" index: "+index+" quickWriterMsgId: "+quickWriterMsgId);
        HttpBusinessBaseReq.baseHttpMapRequest("", HttpRequest.RequestMethod.GET,
                url, bodyParam, true, new BaseRequestCallBack<QuickWriteDetailResBean>() {
                    @Override
                    public void successCallBack(QuickWriteDetailResBean resBean) {
                        HLog.d(TAG, "快写数据resBean: "+resBean.toString());

                        // A body with code 200 but null data is still reported as a failure,
                        // carrying code 200 and the server's msg.
                        if(resBean.getCode()==200 && resBean.getData()!=null){
                            if(listener!=null){
                                listener.onSuccess(resBean.getData());
                            }

                        }else {
                            if(listener!=null){
                                listener.onFailed(resBean.getCode(), resBean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        HLog.d(TAG, "快写失败 code: "+code+" msg: "+msg);
                        if(listener!=null){
                            listener.onFailed(code, msg);
                        }
                    }
                });
    }
}
