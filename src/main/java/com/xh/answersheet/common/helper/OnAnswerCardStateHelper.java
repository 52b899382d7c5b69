/*
 * Sends answer-card events to registered listeners through one process-wide instance. Screens
 * register with addAnswerCardStatusListener, and each do... method and onNotifyScore passes its
 * arguments to every listener registered at the moment of the call, in registration order. The
 * listener list is created on the first add and dropped by clearAll, and each dispatch returns at
 * once while the list is null.
 */
package com.xh.answersheet.common.helper;

import com.xh.answersheet.common.bean.AnswerStateBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 答题卡状态监听帮助类
 */

public class OnAnswerCardStateHelper {
    private List<OnAnswerCardStateListener> onAnswerCardStateListeners;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance. The
     * second null check inside the lock stops two threads from each creating one.
     */
    private static volatile OnAnswerCardStateHelper instance;

    public static OnAnswerCardStateHelper getInstance() {
        if (instance == null) {
            synchronized (OnAnswerCardStateHelper.class) {
                if (instance == null) {
                    instance = new OnAnswerCardStateHelper();
                }
            }
        }
        return instance;
    }

    private OnAnswerCardStateHelper() {
    }

    public void doAnswerCardStatusChange(AnswerStateBean answerStateBean) {
        if (onAnswerCardStateListeners == null) {
            return;
        }
        // Iterating over a copy lets a listener register or remove listeners inside its callback
        // without ConcurrentModificationException. A listener added during dispatch first receives
        // the next event.
        List<OnAnswerCardStateListener> copy = new ArrayList<>(onAnswerCardStateListeners);
        for (OnAnswerCardStateListener listener : copy) {
            listener.onStateCallBackSuccess(answerStateBean);
        }
    }

    public void doAnswerCardShowChange(boolean isShow) {
        if (onAnswerCardStateListeners == null) {
            return;
        }
        List<OnAnswerCardStateListener> copy = new ArrayList<>(onAnswerCardStateListeners);
        for (OnAnswerCardStateListener listener : copy) {
            listener.onShowStateChange(isShow);
        }
    }

    public void doAnswerCardStatusFailed(String taskId, int code, String mess) {
        if (onAnswerCardStateListeners == null) {
            return;
        }
        List<OnAnswerCardStateListener> copy = new ArrayList<>(onAnswerCardStateListeners);
        for (OnAnswerCardStateListener listener : copy) {
            listener.onStateCallBackFailed(taskId, code, mess);
        }
    }

    public void doSaveOrEditSuccess(boolean isSave) {
        if (onAnswerCardStateListeners == null) {
            return;
        }
        List<OnAnswerCardStateListener> copy = new ArrayList<>(onAnswerCardStateListeners);
        for (OnAnswerCardStateListener listener : copy) {
            listener.onSaveOrEditSuccess(isSave);
        }
    }

    public void doLeftViewStateChange(boolean isShowLeft) {
        if (onAnswerCardStateListeners == null) {
            return;
        }
        List<OnAnswerCardStateListener> copy = new ArrayList<>(onAnswerCardStateListeners);
        for (OnAnswerCardStateListener listener : copy) {
            listener.onLeftViewStateChange(isShowLeft);
        }
    }

    public void doStuSubmitSuccess(AnswerStateBean answerStateBean) {
        if (onAnswerCardStateListeners == null) {
            return;
        }
        List<OnAnswerCardStateListener> copy = new ArrayList<>(onAnswerCardStateListeners);
        for (OnAnswerCardStateListener listener : copy) {
            listener.doStuSubmitSuccess(answerStateBean);
        }
    }

    public void addAnswerCardStatusListener(OnAnswerCardStateListener listener) {
        if (onAnswerCardStateListeners == null) {
            onAnswerCardStateListeners = new ArrayList<>();
        }
        // Null and duplicate listeners, compared by equals, are ignored, so a listener registered
        // twice is still called once per event.
        if (listener != null && !onAnswerCardStateListeners.contains(listener)) {
            onAnswerCardStateListeners.add(listener);
        }
    }

    public void removeAnswerCardStatusListener(OnAnswerCardStateListener listener) {
        if (onAnswerCardStateListeners != null && listener != null) {
            // Does nothing if the list was never created or was cleared.
            onAnswerCardStateListeners.remove(listener);
        }
    }

    public void clearAll() {
        if (onAnswerCardStateListeners != null) {
            // After nulling the list, every dispatch returns early until the next add creates a
            // new one.
            onAnswerCardStateListeners.clear();
            onAnswerCardStateListeners = null;
        }
    }

    public interface OnAnswerCardStateListener {
        void onStateCallBackSuccess(AnswerStateBean answerStateBean);

        void onShowStateChange(boolean isShow);

        void onStateCallBackFailed(String taskId, int code, String mess);

        void onSaveOrEditSuccess(boolean isSave);

        void onLeftViewStateChange(boolean isShowLeft);

        void doStuSubmitSuccess(AnswerStateBean answerStateBean);

        /**
         * Empty by default, so implementers override it only if they need score updates;
         * onNotifyScore is its caller here.
         */
        default void onScoreRefresh(float score) {

        }
    }

    /**
     * Uses the same copy-then-iterate dispatch as the other methods.
     */
    public void onNotifyScore(float score) {
        if (onAnswerCardStateListeners == null) {
            return;
        }
        List<OnAnswerCardStateListener> copy = new ArrayList<>(onAnswerCardStateListeners);
        for (OnAnswerCardStateListener listener : copy) {
            listener.onScoreRefresh(score);
        }
    }
}
