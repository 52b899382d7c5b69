/*
 * Provides one shared student question manager, created on the first getInstance call, with entry
 * points for opening the question list, adding the user's own question and adding or removing
 * message listeners. As written, getMessageCount reports zero.
 */
package com.xh.stumoduleconfig.question;

import android.app.Activity;

import com.xh.moduleconfig.question.OnMessageListener;

import java.util.List;

import org.json.JSONObject;

public class IStuQuestionManager {
    /**
     * volatile makes the instance written inside the lock visible to threads doing the unlocked
     * first check in getInstance.
     */
    private static volatile IStuQuestionManager instance;
    private List<OnMessageListener> mMessageListenerList;

    public static IStuQuestionManager getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (IStuQuestionManager.class) {
                if (instance == null) {
                    instance = new IStuQuestionManager();
                }
            }
        }
        return instance;
    }

    private IStuQuestionManager() {
    }


    public void init() {
    }


    public void clearAll() {

    }

    /**
     * 发起提问
     */
    public void enterQuestionList(Activity activity) {

    }

    /**
     * 添加自己的提问
     */
    public void addSelfQuesNote(JSONObject json) {

    }

    private void doMessage(int messageCount) {

    }

    public void addOnMessageListener(OnMessageListener messageListener) {

    }

    public void removeOnMessageListener(OnMessageListener messageListener) {

    }

    public int getMessageCount() {

        return 0;
    }
}
