/*
 * Delays chat messages and student sign-in info by 700 ms and then rebroadcasts them. When an
 * intent carries both, only the chat message is sent.
 */
package com.xh.online_module.common.intentservice;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.xh.common.util.ContextMessage;
import com.xh.online_module.tea.sign.bean.ChatMsg;
import com.xh.online_module.tea.sign.bean.StudentSignInfo;

/**
 * 消息延迟回调的处理
 */

public class MsgPopIntentService extends IntentService {

    /**
     * The name argument is ignored; both constructors pass an empty worker thread name.
     */
    public MsgPopIntentService(String name) {
        super("");
    }

    public MsgPopIntentService() {
        super("");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        try {
            // Sleeps before the null check, and IntentService handles intents one at a time, so
            // three intents queued together are sent about 0.7, 1.4 and 2.1 s after the first is
            // taken.
            Thread.sleep(700);

            if (intent == null) {
                return;
            }

            ChatMsg chatMsg = intent.getParcelableExtra("chatMsg");
            StudentSignInfo studentSignInfo = (StudentSignInfo) intent.getParcelableExtra("studentSignInfo");

            if (chatMsg != null) {
                // 通知收到消息的回调
                ContextMessage.sendMsg("send_chat_msg_info_from_service", chatMsg);
            } else if (studentSignInfo != null) {
                // 通知收到消息的回调
                ContextMessage.sendMsg("send_studentSignInfo_msg_info_from_service", studentSignInfo);
            }

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
