/*
 * Posts one student message to the server and reduces the reply to a single success or failure
 * callback. The path is filled from the student, classroom and desktop ids in
 * StudentClassRoomConfig plus the given group id. The body carries the content, type and nickname.
 */
package com.xh.business_module.leaveingmsg.stu.model.task;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.leaveingmsg.bean.LeavingMsgBean;
import com.xh.business_module.leaveingmsg.stu.bean.SendLeavingMsgResBean;
import com.xh.business_module.log.HLog;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.networkclient.HttpRequest;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class StuLeavingMsgTask {
    private static final String TAG = "StuLeavingMsgTask";


    //stu 发送留言
    public static void stuSendLeavingMsg(String nickname, String wordsGroupId, String msgContent,int msgType,OnSendLeavingMsgListener leavingMsgListener) {

        // Values go in through %s, so a null id or group id shows up as the text null in the path
        // instead of failing here.
        String url = String.format(Locale.getDefault(),
                "/api/v1/users/%s/classrooms/%s/desktops/%s/wordsGroups/%s",
                StudentClassRoomConfig.getInstance().getStudentId(), StudentClassRoomConfig.getInstance().getClassRoomId(), StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId(), wordsGroupId);

        HLog.d(TAG, "学生发送留言url： " + url);

        Map<String, Object> map = new HashMap<>();
        map.put("msgContent", msgContent);
        map.put("msgType", msgType);
        map.put("nickname", nickname);

        HttpBusinessBaseReq.baseHttpMapRequest("", HttpRequest.RequestMethod.POST, url, map, true, new BaseRequestCallBack<SendLeavingMsgResBean>() {
            @Override
            public void successCallBack(SendLeavingMsgResBean sendLeavingMsgResBean) {
                HLog.d(TAG, "学生发送留言成功: " + sendLeavingMsgResBean.toString());

                // A delivered reply still counts as failure unless its code is 200 and data is
                // present. For example, code 200 with null data reaches onSendFailed with code 200
                // and the server's msg.
                if (sendLeavingMsgResBean.getCode() == 200 && sendLeavingMsgResBean.getData() != null) {
                    // With a null listener the result is only logged.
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
                // Network or HTTP errors arrive here and are forwarded unchanged, so callers see
                // one failure path for both kinds of error.
                HLog.d(TAG, "学生发送留言失败：code: " + code + " msg: " + msg);


                if (leavingMsgListener != null) {
                    leavingMsgListener.onSendFailed(code, msg);
                }
            }
        });

    }






    public interface OnSendLeavingMsgListener {
        void onSendSuccess(LeavingMsgBean leavingMsgBean);

        void onSendFailed(int code, String msg);
    }




}
