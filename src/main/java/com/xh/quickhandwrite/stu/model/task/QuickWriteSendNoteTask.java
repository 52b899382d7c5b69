/*
 * Submits a student's quick-write note with HTTP POST to a path built from the student, classroom
 * and desktop ids in StudentClassRoomConfig plus the quick-write id. The body map holds the
 * student name, a content field, the force flag and the note and thumbnail URLs. A response counts
 * as success only when its code is 200 and its data is non-null, and then its data goes to
 * onSuccess. Any other reply, and any transport failure, goes to onFailed.
 */
package com.xh.quickhandwrite.stu.model.task;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.networkclient.HttpRequest;
import com.xh.quickhandwrite.stu.bean.SendNoteResBean;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class QuickWriteSendNoteTask {
    public interface Listener{
        void onSuccess(SendNoteResBean.Data sendData);
        void onFailed(int resultCode, String msg);
    }

    /**
     * taskId is not used in the path or the body; the note is identified by the student,
     * classroom, desktop and quick-write ids alone.
     */
    public static void sendNote(String studentName, String taskId, String quickWriterId, String content,
                                String msgUrl, String thumbnailUrl, boolean isForce, final Listener listener){
        String url = String.format(Locale.getDefault(),
                "/api/v4/students/%s/classrooms/%s/desktops/%s/quickwriters/%s",
                StudentClassRoomConfig.getInstance().getStudentId(),
                StudentClassRoomConfig.getInstance().getClassRoomId(),
                StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId(),
                quickWriterId);
        // The map goes out as the POST body. isForce is stored as a Boolean object, and msgUrl and
        // thumbnailUrl are put in even when null.
        Map<String, Object> bodyParam = new HashMap<>();
        bodyParam.put("studentName", studentName);
        bodyParam.put("content", "");
        bodyParam.put("isForce", isForce);
        bodyParam.put("msgUrl", msgUrl);
        bodyParam.put("thumbnailUrl", thumbnailUrl);

        // The whole body, including both URLs, is written to the debug log on every send.
        HLog.d("QuickWriteSendNoteTask", "发送快写url "+url+" body： "+bodyParam.toString());
        HttpBusinessBaseReq.baseHttpMapRequest("", HttpRequest.RequestMethod.POST,
                url, bodyParam, true, new BaseRequestCallBack<SendNoteResBean>() {
                    @Override
                    public void successCallBack(SendNoteResBean sendNoteResBean) {
                        HLog.d("QuickWriteSendNoteTask", "发送快写sendLeavingMsgResBean: "+sendNoteResBean.toString());
                        // Success needs both code 200 and non-null data; a 200 without data is
                        // reported as a failure with code 200.
                        if(sendNoteResBean.getCode()==200 && sendNoteResBean.getData()!=null){
                            if(listener!=null){
                                listener.onSuccess(sendNoteResBean.getData());
                            }

                        }else {
                            if(listener!=null){
                                listener.onFailed(sendNoteResBean.getCode(), sendNoteResBean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        // Transport failures are forwarded unchanged.
                        HLog.d("QuickWriteSendNoteTask", "code: "+code+" msg: "+msg);
                        if(listener!=null){
                            listener.onFailed(code, msg);
                        }
                    }
                });
    }
}
