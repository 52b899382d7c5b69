/*
 * Posts a student's quick-write note to the server and reports the returned SendNoteResBean.Data.
 * The URL is built from StudentClassRoomConfig's student, classroom and current desktop ids,
 * followed by the caller's task and quick-writer ids. The body carries the student name and the
 * note and thumbnail URLs. The model uses only the static sendNote, passing a listener with each
 * call.
 */
package com.xh.business_module.quickhandwrite.stu.model.task;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.log.HLog;
import com.xh.business_module.quickhandwrite.stu.bean.SendNoteResBean;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.networkclient.HttpRequest;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 发送快写
 */

public class QuickWriteSendNoteTask {

    public interface Listener {
        void onSuccess(SendNoteResBean.Data data);

        void onFailed(int errorCode, String errorMessage);
    }

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * realStudentName is sent as studentName; the model passes the user name it read at
     * construction, which may be null.
     */
    public static void sendNote(String realStudentName, String deskTopId, String quickWriterId, String content, final String msgUrl, String thumbnailUrl, final Listener listener) {
        String mUrl = String.format(Locale.getDefault(), "/api/v1/students/%s/classrooms/%s/desktops/%s/tasks/%s/quickwriters/%s",
                StudentClassRoomConfig.getInstance().getStudentId(),
                StudentClassRoomConfig.getInstance().getClassRoomId(),
                StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId(), deskTopId, quickWriterId);
        Map<String, Object> jsonParams = new HashMap<>();
        jsonParams.put("studentName", realStudentName);
        jsonParams.put("content", "");
        jsonParams.put("msgUrl", msgUrl);
        jsonParams.put("thumbnailUrl", thumbnailUrl);
        HLog.d("QuickWriteSendNoteTask", "发送快写url " + mUrl);
        HttpBusinessBaseReq.baseHttpMapRequest("", HttpRequest.RequestMethod.POST, mUrl, jsonParams, true, new BaseRequestCallBack<SendNoteResBean>() {
            @Override
            public void successCallBack(SendNoteResBean result) {
                // Success requires code 200 and non-null data; a 200 reply without data is
                // reported as onFailed(200, msg), and transport failures pass their own code and
                // message through.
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
                if (listener != null) {
                    listener.onFailed(errorCode, errorMessage);
                }
            }
        });
    }

}
