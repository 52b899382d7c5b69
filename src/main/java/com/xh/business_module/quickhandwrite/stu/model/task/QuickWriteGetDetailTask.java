/*
 * Builds the detail URL for one quick-write submission from the current student classroom config
 * plus the caller's ids. It sends a GET with index and quickWriterMsgId parameters and reports
 * either the single QuickWriteDetail or an error code and message through Listener.
 */
package com.xh.business_module.quickhandwrite.stu.model.task;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.quickhandwrite.stu.bean.QuickWriteDetail;
import com.xh.business_module.quickhandwrite.stu.bean.QuickWriteDetailResBean;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.networkclient.HttpRequest;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 获取学生的某条提交内容
 */

public class QuickWriteGetDetailTask {

    public interface Listener {
        void onSuccess(QuickWriteDetail detail);

        void onFailed(int errorCode, String errorMessage);
    }

    /**
     * 获取学生提交的某条内容详情
     */

    public static void getDetail(String deskTopId, String quickWriterId, int index, String stuMsgId, final Listener listener) {
        // Path segments in order: the classroom id and current desktop id from
        // StudentClassRoomConfig, then deskTopId as the tasks segment and quickWriterId as the
        // quickwriters segment.
        String mUrl = String.format(Locale.getDefault(), "/api/v1/classrooms/%s/desktops/%s/tasks/%s/quickwriters/%s/msgs/detail",
                StudentClassRoomConfig.getInstance().getClassRoomId(),
                StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId(),
                deskTopId, quickWriterId);
        Map<String, Object> jsonParams = new HashMap<>();
        jsonParams.put("index", index);
        jsonParams.put("quickWriterMsgId", stuMsgId);
        HttpBusinessBaseReq.baseHttpMapRequest("", HttpRequest.RequestMethod.GET, mUrl, jsonParams, true, new BaseRequestCallBack<QuickWriteDetailResBean>() {
            @Override
            public void successCallBack(QuickWriteDetailResBean result) {
                // Success requires both code 200 and non-null data; a 200 reply with no data is
                // reported as onFailed(200, msg).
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
                // Transport-level failures pass the HTTP layer's code and message through
                // unchanged; with a null listener every outcome is dropped.
                if (listener != null) {
                    listener.onFailed(errorCode, errorMessage);
                }
            }
        });
    }

}
