/*
 * Keeps one shared list of leaving-message status listeners behind a lazily created singleton and
 * broadcasts an int status to them. Callers register with addLeavingMsgStatusListener, and any
 * component calls doChangedStatus to notify every registered listener in insertion order. Until
 * the first add, the list is null and broadcasts do nothing.
 */
package com.xh.stusynplayer.stu.helper;

import java.util.ArrayList;
import java.util.List;

public class StuLeavingMsgStatusHelper {
    /**
     * Volatile so the double-checked null test in getInstance sees a fully built instance from
     * another thread.
     */
    private volatile static StuLeavingMsgStatusHelper instance;

    /**
     * Null until the first addLeavingMsgStatusListener call; doChangedStatus and
     * removeLeavingMsgStatusListener check for that.
     */
    private List<OnLeavingMsgStatusListener> mOnLeavingMsgStatusListeners;

    public static StuLeavingMsgStatusHelper getInstance() {
        if (instance == null) {
            synchronized (StuLeavingMsgStatusHelper.class) {
                if (instance == null) {
                    instance = new StuLeavingMsgStatusHelper();
                }
            }
        }
        return instance;
    }

    private StuLeavingMsgStatusHelper() {
    }

    public void doChangedStatus(int status) {
        if (mOnLeavingMsgStatusListeners != null) {
            // Iterates a snapshot so a listener that adds or removes listeners inside onStatus
            // does not disturb the loop; such changes take effect on the next broadcast.
            List<OnLeavingMsgStatusListener> onLeavingMsgStatusListeners = new ArrayList<>(mOnLeavingMsgStatusListeners);

            for (OnLeavingMsgStatusListener onLeavingMsgStatusListener : onLeavingMsgStatusListeners) {
                onLeavingMsgStatusListener.onStatus(status);
            }
        }
    }

    public void addLeavingMsgStatusListener(OnLeavingMsgStatusListener onSyncStatusListener) {
        if (mOnLeavingMsgStatusListeners == null) {
            mOnLeavingMsgStatusListeners = new ArrayList<>();
        }

        // Null and already-registered listeners are skipped by equals, so adding A twice leaves
        // the list as [A] and A is notified once per status.
        if (onSyncStatusListener != null && !mOnLeavingMsgStatusListeners.contains(onSyncStatusListener)) {
            mOnLeavingMsgStatusListeners.add(onSyncStatusListener);
        }
    }

    public void removeLeavingMsgStatusListener(OnLeavingMsgStatusListener onSyncStatusListener) {
        if (mOnLeavingMsgStatusListeners != null && onSyncStatusListener != null) {
            // Removes only the first equal entry, and does nothing if the listener was never
            // added.
            mOnLeavingMsgStatusListeners.remove(onSyncStatusListener);
        }
    }

    public interface OnLeavingMsgStatusListener {
        void onStatus(int status);
    }
}
