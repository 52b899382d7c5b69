/*
 * Sends a quick answer, with the user's id, name and message, through QuickAnswerNetWork and
 * reports a success flag and message back to the caller. A JSON envelope with code 200 counts as
 * sent. Other codes report the server's msg, unparseable bodies a fixed parse-error text, and
 * transport failures the network error text.
 */
package com.xh.quickanswer.viewmodel.task;

import com.xh.business_module.log.HLog;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.quickanswer.viewmodel.network.QuickAnswerNetWork;

import frame.utils.JSONUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SendQuickTask {

    public static void sendQuickAnswer(String classroomId, String desktopId,String quickAnswerId, long userId, String userName, String msg, final OnSendQuickListener sendQuickListener) {
        HLog.d("SendQuickTask" ,"sendQuickAnswer: classroomId = "  +classroomId
        + " desktopId = "  +desktopId
        + " quickAnswerId = "  +quickAnswerId
        + " userId = "  +userId
        + " userName = "  +userName
        + " msg = "  +msg);
        // Unlike PlayerSendQuickTask, there is no task id; all identifiers travel as request
        // parameters to one fixed path.
        QuickAnswerNetWork.getInstance().sendQuickAnswer(classroomId, desktopId, quickAnswerId, userId, userName, msg, new BaseRequestCallBack<String>() {
            @Override
            public void successCallBack(String response) {
                HLog.d("SendQuickTask" ,"successCallBack: s = "  +response);
                try {
                    // A body that is not a JSON object throws JSONException here and is reported
                    // through the catch below.
                    JSONObject result = new JSONObject(response);
                    int code = JSONUtil.getInt(result, "code");
                    if (code == 200) {
                        if (sendQuickListener != null) {
                            sendQuickListener.onResult(true, "发送成功");
                        }
                    } else {
                        // This shadows the msg parameter: it is the server's failure text, which
                        // the listener receives in place of the sent message.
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
                    sendQuickListener.onResult(false, errorMsg);
                }
            }
        });
    }

    public interface OnSendQuickListener {
        void onResult(boolean result , String msg);
    }
}
