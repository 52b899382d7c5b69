/*
 * Receives a started intent on the IntentService worker thread, waits 700 ms, then forwards any
 * non-empty "signOutName" extra as an "action_sign_before_hand_change" message through
 * ContextMessage.
 */
package com.xh.business_module.sign.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.xh.common.util.ContextMessage;

/**
 * desc: 本地服务，用于处理通知签退响应
 */
public class SignOutIntentService extends IntentService {

    public static final String ACTION_NAME = "SignOutIntentService";

    public SignOutIntentService(String name) {
        super("");
    }

    public SignOutIntentService() {
        super("");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // The sleep blocks only the IntentService worker thread, not the main thread; an
            // interrupt skips the forwarding step entirely.
            Thread.sleep(700);
            if (intent == null){
                return;
            }
            String signOutName = intent.getStringExtra("signOutName");
            if (!TextUtils.isEmpty(signOutName)){
                ContextMessage.sendMsg("action_sign_before_hand_change",signOutName);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
