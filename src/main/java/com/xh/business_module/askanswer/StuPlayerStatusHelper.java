/*
 * Keeps one lazily created, shared instance that passes a playing or paused flag to every
 * registered listener. It also has a static sendMsg that broadcasts the same flag through
 * ContextMessage. sendMsg works on its own, apart from the singleton and its listener list.
 * doChangedStatus notifies a snapshot of the list, so listeners may register or unregister during
 * the callback.
 */
package com.xh.business_module.askanswer;

import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * @des 描  述: 播放状态改变监听
 */
public class StuPlayerStatusHelper {

    private static volatile StuPlayerStatusHelper instance;

    private List<OnPlayStatusListener> mOnPlayStatusListeners;

    /**
     * Double-checked locking on the class; the volatile field makes the unlocked first check see a
     * fully built instance.
     */
    public static StuPlayerStatusHelper getInstance() {
        if (instance == null) {
            synchronized (StuPlayerStatusHelper.class) {
                if (instance == null) {
                    instance = new StuPlayerStatusHelper();
                }
            }
        }
        return instance;
    }

    private StuPlayerStatusHelper() {
    }

    /**
     * Static and unrelated to the listener list: it logs the flag, then posts it as the payload of
     * the "syn_tea_start_right_tools" message.
     */
    public static void sendMsg(boolean isPlaying) {
        HLog.d("wwz", "暂停状态 isPlaying: " + isPlaying);
        ContextMessage.sendMsg(
                "syn_tea_start_right_tools", isPlaying);
    }

    public void doChangedStatus(boolean isPlaying) {
        if (mOnPlayStatusListeners != null) {
            // The copy lets onStatus add or remove listeners without disturbing this loop.
            List<OnPlayStatusListener> tempList = new ArrayList<>(mOnPlayStatusListeners);
            for (OnPlayStatusListener onSyncLeavingMsgStatusListener : tempList) {
                onSyncLeavingMsgStatusListener.onStatus(isPlaying);
            }
        }
    }

    public void addPlayStatusListener(OnPlayStatusListener onSyncStatusListener) {
        // The list is created only on first add, so doChangedStatus and removePlayStatusListener
        // are no-ops until then.
        if (mOnPlayStatusListeners == null) {
            mOnPlayStatusListeners = new ArrayList<>();
        }
        if (onSyncStatusListener != null) {
            // Null listeners, and listeners already present by equals, are skipped, so none is
            // called twice for one change.
            if (!mOnPlayStatusListeners.contains(onSyncStatusListener)) {
                mOnPlayStatusListeners.add(onSyncStatusListener);
            }
        }
    }

    public void removePlayStatusListener(OnPlayStatusListener onSyncStatusListener) {
        if (mOnPlayStatusListeners != null) {
            if (onSyncStatusListener != null) {
                mOnPlayStatusListeners.remove(onSyncStatusListener);
            }
        }
    }

    public interface OnPlayStatusListener {
        void onStatus(boolean isPlaying);
    }

}
