/*
 * Posts a student's quick answer, with user name and message, through PlayerQuickAnswerNetWork and
 * turns the response into one boolean and message for the caller. Success requires a parseable
 * JSON body whose code is 200. Any other code, a parse error or a transport failure reports false
 * with the server's msg, a fixed text or the network message respectively.
 */
package com.xh.quickanswer.viewmodel.task;

import com.xh.business_module.log.HLog;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.quickanswer.viewmodel.network.PlayerQuickAnswerNetWork;

import frame.utils.JSONUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerSendQuickTask {

    public static void sendQuickAnswer(String classroomId, String desktopId, String taskId, String quickAnswerId, long userId, String userName, String msg, final OnSendQuickListener sendQuickListener) {
        HLog.d("SendQuickTask" ,"sendQuickAnswer: classroomId = "  +classroomId
                + " desktopId = "  +desktopId
                + " quickAnswerId = "  +quickAnswerId
                + " userId = "  +userId
                + " userName = "  +userName
                + " msg = "  +msg);
        // The path is built from userId plus the four ids; only userName and msg go as request
        // parameters.
        PlayerQuickAnswerNetWork.getInstance().sendQuickAnswer(classroomId, desktopId, taskId, quickAnswerId, userId, userName, msg, new BaseRequestCallBack<String>() {
            @Override
            public void successCallBack(String response) {
                HLog.d("SendQuickTask" ,"successCallBack: s = "  +response);
                try {
                    JSONObject result = new JSONObject(response);
                    int code = JSONUtil.getInt(result, "code");
                    // Only the envelope code is checked; any data in a success response is
                    // ignored.
                    if (code == 200) {
                        if (sendQuickListener != null) {
                            sendQuickListener.onResult(true, "发送成功");
                        }
                    } else {
                        // This local msg shadows the msg argument and holds the server's error
                        // text, not what the student sent.
                        String msg = JSONUtil.getString(result, "msg");
                        if (sendQuickListener != null) {
                            sendQuickListener.onResult(false, msg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (sendQuickListener != null) {
                        sendQuickListener.onResult(false, "解析异常");
                    }
                }
            }
            @Override
            public void failedCallBack(int code, String errorMsg) {
                HLog.d("GetQuickTask" ,"failedCallBack: code = "  + code + " msg = "  + errorMsg);
                if (sendQuickListener != null) {
                    // With a null listener, the outcome is visible only in the log.
                    sendQuickListener.onResult(false, errorMsg);
                }
            }
        });
    }

    public interface OnSendQuickListener {
        void onResult(boolean result , String msg);
    }
}
