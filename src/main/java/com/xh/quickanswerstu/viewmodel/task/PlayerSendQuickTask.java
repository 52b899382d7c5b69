/*
 * Submits a student's quick answer through the v4 client and turns the reply into a listener call
 * with a success flag, a message and a code. Server code 200 is success. Other server codes, parse
 * errors (code -1) and transport failures all count as failures, and each takes its code from a
 * different source. On one transport code in certain class modes, it also reports to
 * QuickToolsStuStatusHelper.
 */
package com.xh.quickanswerstu.viewmodel.task;

import com.xh.business_module.arouter.QuickToolsStuStatusHelper;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.quickanswerstu.viewmodel.network.PlayerQuickAnswerNetWork;

import frame.utils.JSONUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerSendQuickTask {

    public interface OnSendQuickListener
    {
        /**
         * code is the server's JSON code on a parsed reply, -1 when the reply cannot be parsed,
         * and the transport code on a network failure.
         */
        void onResult(boolean success, String msg, int code);
    }

    /** * 发送抢答
     * classroomId String 班级大课ID
     * desktopId String 主播课桌ID
     * quickAnswerId String 抢答ID
     * userId Number 学生ID
     * userName
     * String 学生真实姓名
     * msg
     * String 抢答内容
     */
    public static void sendQuickAnswer(String classroomId, String desktopId, String quickAnswerId, long userId, String noteUrl, String userName, String msg, final OnSendQuickListener sendQuickListener)
    {
        HLog.d("SendQuickTask", "sendQuickAnswer: classroomId = " + classroomId
                + " desktopId = " + desktopId
                + " quickAnswerId = " + quickAnswerId
                + " userId = " + userId
                + " userName = " + userName
                + " msg = " + msg);
        // noteUrl may be null; the network layer then sends it as an empty string.
        PlayerQuickAnswerNetWork.getInstance().sendQuickAnswer(classroomId, desktopId, quickAnswerId, userId, noteUrl, userName, msg, new BaseRequestCallBack<String>() {
            @Override
            public void successCallBack(String result) {
                HLog.d("SendQuickTask", "successCallBack: s = " + result);
                try {
                    JSONObject object = new JSONObject(result);
                    int code = JSONUtil.getInt(object, "code");
                    if(code == 200)
                    {
                        if(sendQuickListener != null)
                        {
                            sendQuickListener.onResult(true, "发送成功", code);
                        }
                    }
                    else
                    {
                        // The server's own non-200 code is forwarded together with its msg.
                        String msg = JSONUtil.getString(object, "msg");
                        if(sendQuickListener != null)
                        {
                            sendQuickListener.onResult(false, msg, code);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if(sendQuickListener != null)
                    {
                        // -1 marks a body that could not be parsed as JSON.
                        sendQuickListener.onResult(false, "解析异常", -1);
                    }
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                HLog.d("GetQuickTask", "failedCallBack: code = " + code + " msg = " + msg);
                if(sendQuickListener != null)
                {
                    // The transport code is passed to the listener unchanged.
                    sendQuickListener.onResult(false, msg, code);
                    // The listener is notified first. The status report runs afterwards, and only
                    // when a listener was supplied, because it sits inside the null check.
                    if(code == 442 && (StudentClassRoomConfig.getInstance().isFormalToOne() || StudentClassRoomConfig.getInstance().isAutoClass()))//当前为全屏1对1或自动课
                    {
                        QuickToolsStuStatusHelper.getInstance().doSubmitRate(0, 1, 1);
                    }
                }
            }
        });
    }
}
