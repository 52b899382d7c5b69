/*
 * Asks the server for the teacher's mark on one quick-write submission and hands back the mark
 * data. Unlike the other tasks here, the classroom and desktop ids come from ClassRoomConfig, with
 * the desktop chosen by getDesktopIdByViewPagerPosition, and the message id travels in the query
 * string rather than in a parameter map.
 */
package com.xh.business_module.quickhandwrite.stu.model.task;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.log.HLog;
import com.xh.business_module.quickhandwrite.stu.bean.QuickWriteMarkResBean;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.networkclient.HttpRequest;

import java.util.Locale;

/**
 * 获取快写老师标记信息
 */

public class QuickWriteGetMarkInfoTask {

    public interface Listener {
        void onSuccess(QuickWriteMarkResBean.Data markData);

        void onFailed(int errorCode, String errorMessage);
    }

    /**
     * 获取快写标记信息
     * {{域名}}/api/v1/classrooms/{{classRoomId}}/desktops/{{deskTopId}}/tasks/{{taskId}}/quickwriters/{{quickId}}/msg/mark?quickWriterMsgId={{quickWriterMsgId}}
     */
    public static void getMarkInfo(String deskTopId, String quickWriterId, String quickWriterMsgId, final Listener listener) {
        String mUrl = String.format(Locale.getDefault(), "/api/v1/classrooms/%s/desktops/%s/tasks/%s/quickwriters/%s/msg/mark",
                ClassRoomConfig.getInstance().getClassRoomId(),
                ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition(),
                deskTopId, quickWriterId);
        // Appended directly onto the formatted path, so the request map passed below is null and
        // this query string carries the only parameter.
        mUrl += "?quickWriterMsgId=" + quickWriterMsgId;
        HLog.d("QuickWriteGetMarkInfoTask", "获取标记信息url " + mUrl);
        HttpBusinessBaseReq.baseHttpMapRequest("", HttpRequest.RequestMethod.GET, mUrl, null, true, new BaseRequestCallBack<QuickWriteMarkResBean>() {
            @Override
            public void successCallBack(QuickWriteMarkResBean result) {
                HLog.d("QuickWriteGetMarkInfoTask", "获取标记信息成功 " + result);
                // Requires code 200 and non-null data; for example a reply with code 200 and no
                // data becomes onFailed(200, msg).
                if (result.getCode() == 200 && result.getData() != null) {
                    if (listener != null) {
                        listener.onSuccess(result.getData());
                    }
                } else {
                    if (listener != null) {
                        listener.onFailed(result.getCode(), result.getMsg());
                    }
                }
            }

            @Override
            public void failedCallBack(int errorCode, String errorMessage) {
                // Logged before forwarding, so the failure code is recorded even when no listener
                // is set.
                HLog.d("QuickWriteGetMarkInfoTask", "获取标记信息失败 code " + errorCode + " " + errorMessage);
                if (listener != null) {
                    listener.onFailed(errorCode, errorMessage);
                }
            }
        });
    }
}
