/*
 * Forwards a popup payload from an intent to ContextMessage after a short delay: a ChatMsg if
 * present, otherwise a StudentSignInfo. An intent with neither sends nothing.
 */
package com.xh.sign.common.intentservice;

import android.app.IntentService;
import android.content.Intent;

import com.xh.common.util.ContextMessage;
import com.xh.sign.tea.bean.ChatMsg;
import com.xh.sign.tea.bean.StudentSignInfo;

/**
 * 消息弹窗
 */
public class MsgPopIntentService extends IntentService {
    /**
     * The name argument is ignored; the worker thread gets an empty name either way.
     */
    public MsgPopIntentService(String name) {
        super("");
    }

    public MsgPopIntentService() {
        super("");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // Intents queue on one worker thread and each one sleeps here first, so successive
            // popups go out at least 700 ms apart.
            Thread.sleep(700);
            if (intent == null) {
                return;
            }
            ChatMsg chatMsg = intent.getParcelableExtra("chatMsg");
            StudentSignInfo studentSignInfo = intent.getParcelableExtra("studentSignInfo");

            if (chatMsg != null) {
                ContextMessage.sendMsg("send_chat_msg_info_from_service", chatMsg);
            } else if (studentSignInfo != null) {
                ContextMessage.sendMsg("send_studentSignInfo_msg_info_from_service", studentSignInfo);
            }

        } catch (InterruptedException e) {
            e.printStackTrace();
        }


    }
}
