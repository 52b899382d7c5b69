/*
 * Keeps one lazily created, shared instance that passes a screen number string to every registered
 * listener. addScreenNumListener creates the list on first use. doChangedScreenNum notifies a
 * snapshot, and the string, null included, is passed on unchanged.
 */
package com.xh.business_module.askanswer;

import java.util.ArrayList;
import java.util.List;

/**
 * @des 描  述: 屏号监听器
 */
public class StuScreenNumHelper {

    private static volatile StuScreenNumHelper instance;

    private List<OnScreenNumListener> mOnScreenNumListeners;

    /**
     * Double-checked locking; the volatile field keeps the unlocked read safe once the instance is
     * published.
     */
    public static StuScreenNumHelper getInstance() {
        if (instance == null) {
            synchronized (StuScreenNumHelper.class) {
                if (instance == null) {
                    instance = new StuScreenNumHelper();
                }
            }
        }
        return instance;
    }

    private StuScreenNumHelper() {
    }

    public void doChangedScreenNum(String screenNum) {
        if (mOnScreenNumListeners != null) {
            // A snapshot, so a listener may unregister itself inside onStatus without breaking the
            // loop.
            List<OnScreenNumListener> tempList = new ArrayList<>(mOnScreenNumListeners);
            for (OnScreenNumListener onSyncLeavingMsgStatusListener : tempList) {
                onSyncLeavingMsgStatusListener.onStatus(screenNum);
            }
        }
    }

    public void addScreenNumListener(OnScreenNumListener onSyncStatusListener) {
        // The list is created lazily; until the first add, notify and remove calls do nothing.
        if (mOnScreenNumListeners == null) {
            mOnScreenNumListeners = new ArrayList<>();
        }
        if (onSyncStatusListener != null) {
            // Null listeners and duplicates by equals are ignored.
            if (!mOnScreenNumListeners.contains(onSyncStatusListener)) {
                mOnScreenNumListeners.add(onSyncStatusListener);
            }
        }
    }

    public void removeScreenNumListener(OnScreenNumListener onSyncStatusListener) {
        if (mOnScreenNumListeners != null) {
            if (onSyncStatusListener != null) {
                mOnScreenNumListeners.remove(onSyncStatusListener);
            }
        }
    }

    public interface OnScreenNumListener {
        void onStatus(String screenNum);
    }

}
