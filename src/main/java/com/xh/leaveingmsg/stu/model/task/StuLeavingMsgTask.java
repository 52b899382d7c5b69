/*
 * Builds the HTTP POST that stores a student's message for the current user, classroom and
 * desktop, and maps the reply to a success or failure callback. The URL path comes from the shared
 * classroom config. The body carries the content, type and nickname, plus the class name when a
 * relation exists. HttpBusinessBaseReq performs the request. A reply counts as success only when
 * its code is 200 and it has data; any other reply, or a transport failure, reaches onSendFailed.
 */
package com.xh.leaveingmsg.stu.model.task;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.division_class.StuRelationManager;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.leaveingmsg.bean.LeavingMsgBean;
import com.xh.leaveingmsg.stu.bean.SendLeavingMsgResBean;
import com.xh.networkclient.HttpRequest;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class StuLeavingMsgTask {


    private static final String TAG = "StuLeavingMsgTask";


    /**
     * wordsGroupId is only logged; it goes into neither the URL nor the body.
     */
    public static void stuSendLeavingMsg(final String nickName, final String wordsGroupId, final String msgContent, final int msgType, final OnSendLeavingMsgListener leavingMsgListener) {


        // Each id is filled in with %s; for example, student s1, classroom c2 and desktop d3 give
        // /api/v2/users/s1/classrooms/c2/desktops/d3/wordsGroup/msg.
        final String url = String.format(Locale.getDefault(), "/api/v2/users/%s/classrooms/%s/desktops/%s/wordsGroup/msg", StudentClassRoomConfig.getInstance().getStudentId()
                , StudentClassRoomConfig.getInstance().getClassRoomId(), StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId());
        Map<String, Object> body = new HashMap<>();

        body.put("msgContent", msgContent);
        body.put("msgType", msgType);
        body.put("nickname", nickName);
        // className is only added when there is a current student relation.
        if (StuRelationManager.getStuRelation() != null) {
            body.put("className", StuRelationManager.getStuRelation().getClassName());
        }

        HLog.d(TAG, "学生发送留言url： " + url +
                " msgContent： " + msgContent + " nickName： " + nickName + " type: " + msgType + "  wordsGroupId: " + wordsGroupId
                + " body: " + body.toString());


        HttpBusinessBaseReq.baseHttpMapRequest("", HttpRequest.RequestMethod.POST, url, body, true, new BaseRequestCallBack<SendLeavingMsgResBean>() {
            @Override
            public void successCallBack(SendLeavingMsgResBean sendLeavingMsgResBean) {
                HLog.d(TAG, "学生发送留言成功: " + sendLeavingMsgResBean.toString());
                // A 200 reply with null data is treated as a failure and passes the server's code
                // and message on.
                if (sendLeavingMsgResBean.getCode() == 200 && sendLeavingMsgResBean.getData() != null) {
                    if (leavingMsgListener != null) {
                        leavingMsgListener.onSendSuccess(sendLeavingMsgResBean.getData());
                    }


                } else {
                    if (leavingMsgListener != null) {
                        leavingMsgListener.onSendFailed(sendLeavingMsgResBean.getCode(), sendLeavingMsgResBean.getMsg());
                    }

                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                // Transport-level failures pass their code and message straight through.
                HLog.d(TAG, "学生发送留言失败：code: " + code + " msg: " + msg);
                if (leavingMsgListener != null) {
                    leavingMsgListener.onSendFailed(code, msg);
                }

            }
        });
    }


    /**
     * Raw result of the request; the listener may be null, in which case results are only logged.
     */
    public interface OnSendLeavingMsgListener {

        void onSendSuccess(LeavingMsgBean leavingMsgBean);

        void onSendFailed(int code, String msg);
    }
}
