/*
 * Entry point for the student side of the question feature. It is a lazily created singleton that
 * starts and clears several view-model singletons, opens the student question list screen, hands a
 * JSON note to the "my questions" view model, and relays new-message counts to its own listeners.
 * The relay depends on init: init registers the internal listener with the open-questions view
 * model, and each count that listener receives is passed to every OnMessageListener added here.
 */
package com.xh.question;

import android.app.Activity;
import android.content.Intent;

import com.xh.question.ui.activity.QuesStuListActivity;
import com.xh.question.viewmodel.StuQuesIMViewModel;
import com.xh.question.viewmodel.StuQuesMyViewModel;
import com.xh.question.viewmodel.StuQuesOpenViewModel;
import com.xh.question.viewmodel.StuQuestionViewModel;
import com.xh.question.viewmodel.listener.OnNewMessageHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class StuQuestionManager {
    /**
     * volatile is what makes the double-checked locking in getInstance sound, so another thread
     * never sees a partly constructed instance.
     */
    private static volatile StuQuestionManager instance;
    private final OnNewMessageHelper.OnNewMessageListener mNewMessageListener;
    private List<OnMessageListener> mMessageListenerList;


    public static StuQuestionManager getInstance() {
        if (instance == null) {
            synchronized (StuQuestionManager.class) {
                if (instance == null) {
                    instance = new StuQuestionManager();
                }
            }
        }
        return instance;
    }

    private StuQuestionManager() {
        // The first callback argument is ignored and only the count is forwarded.
        mNewMessageListener = (anonymous, successCount) -> doMessage(successCount);
    }

    public void init() {
        StuQuestionViewModel.getInstance().init();
        StuQuesIMViewModel.getInstance().init();
        StuQuesOpenViewModel.getInstance().addOnNewMessageListener(mNewMessageListener);
    }

    public void enterQuestionList(Activity activity) {
        activity.startActivity(new Intent(activity, QuesStuListActivity.class));
    }

    public void addSelfQuesNote(JSONObject jsonObject) {
        StuQuesMyViewModel.getInstance().addSelfQuesNote(jsonObject);
    }

    public void clearAll() {
        StuQuestionViewModel.getInstance().clearAll();
        StuQuesIMViewModel.getInstance().clearAll();
    }

    public int getMessageCount() {
        // The count is read from the open-questions view model, not kept here.
        return StuQuesOpenViewModel.getInstance().getNewNoteCount();
    }

    private void doMessage(int count) {
        if (mMessageListenerList != null) {
            // The listeners are called on a copy, so a listener may add or remove itself inside
            // onMessage without a ConcurrentModificationException.
            List<OnMessageListener> list = new ArrayList<>(mMessageListenerList);
            for (OnMessageListener listener : list) {
                listener.onMessage(count);
            }
        }
    }

    public void addOnMessageListener(OnMessageListener listener) {
        if (listener != null) {
            // The list is created on first add. Duplicates are not filtered, so a listener added
            // twice is called twice, and remove drops only one occurrence.
            if (mMessageListenerList == null) {
                mMessageListenerList = new ArrayList<>();
            }
            mMessageListenerList.add(listener);
        }
    }

    public void removeOnMessageListener(OnMessageListener listener) {
        if (listener != null && mMessageListenerList != null) {
            mMessageListenerList.remove(listener);
        }
    }

    public interface OnMessageListener {

        /**
         * 有新留言
         *
         * @param count 新留言数量
         */
        void onMessage(int count);
    }

}
