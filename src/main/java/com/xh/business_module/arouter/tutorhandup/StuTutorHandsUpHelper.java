/*
 * Keeps one lazily created, shared instance that passes an integer hands-up status to every
 * registered listener. Listeners join through addSyncStatusQuickAnswerListener and leave through
 * removeSyncQuickAnswerStatusListener. doChangedStatus walks a copy of the list, so a listener may
 * add or remove listeners while it is being notified.
 */
package com.xh.business_module.arouter.tutorhandup;

import java.util.ArrayList;
import java.util.List;

/**
 * @des 描  述: 辅导状态改变监听
 */
public class StuTutorHandsUpHelper {

    /**
     * Volatile, so getInstance's unlocked first check sees a fully built instance once another
     * thread has published it.
     */
    private static volatile StuTutorHandsUpHelper instance;

    private List<OnHandsUpStatusListener> mOnLeavingMsgStatusListeners;

    public static StuTutorHandsUpHelper getInstance() {
        // Double-checked locking: the lock is taken only while no instance exists, and the second
        // check stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (StuTutorHandsUpHelper.class) {
                if (instance == null) {
                    instance = new StuTutorHandsUpHelper();
                }
            }
        }
        return instance;
    }

    private StuTutorHandsUpHelper() {
    }

    public void doChangedStatus(int status) {
        if (mOnLeavingMsgStatusListeners != null) {
            // Iterating a snapshot means add or remove calls made from inside onStatus change only
            // the real list, not the loop.
            List<OnHandsUpStatusListener> tempList = new ArrayList<>(mOnLeavingMsgStatusListeners);
            for (OnHandsUpStatusListener onSyncLeavingMsgStatusListener : tempList) {
                onSyncLeavingMsgStatusListener.onStatus(status);
            }
        }
    }

    public void addSyncStatusQuickAnswerListener(OnHandsUpStatusListener onSyncStatusListener) {
        // The list is created on first add; before that, doChangedStatus and remove do nothing.
        if (mOnLeavingMsgStatusListeners == null) {
            mOnLeavingMsgStatusListeners = new ArrayList<>();
        }
        if (onSyncStatusListener != null) {
            // Duplicates, judged by equals, and null listeners are ignored, so each listener gets
            // at most one call per status.
            if (!mOnLeavingMsgStatusListeners.contains(onSyncStatusListener)) {
                mOnLeavingMsgStatusListeners.add(onSyncStatusListener);
            }
        }
    }

    public void removeSyncQuickAnswerStatusListener(OnHandsUpStatusListener onSyncStatusListener) {
        if (mOnLeavingMsgStatusListeners != null) {
            if (onSyncStatusListener != null) {
                mOnLeavingMsgStatusListeners.remove(onSyncStatusListener);
            }
        }
    }

    public interface OnHandsUpStatusListener {
        void onStatus(int status);
    }

}
