/*
 * Process-wide broadcaster of a pass/fail boolean: callers push a value through doChangedStatus,
 * and every registered listener receives it in the order it was added. One lazily created instance
 * holds the listener list, and that list is itself created on the first add.
 */
package com.xh.business_module.sign.helper;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生端是否通过接口变化的监听
 */
public class StuCloudPassStatusHelper {
    private volatile static StuCloudPassStatusHelper instance;

    private List<OnStuCloudStatusListener> mOnStuCloudStatusListeners;

    private StuCloudPassStatusHelper() {

    }

    /**
     * Double-checked lazy creation; the volatile field makes the fully built instance visible to
     * other threads.
     */
    public static StuCloudPassStatusHelper getInstance() {
        if (instance == null) {
            synchronized (StuCloudPassStatusHelper.class) {
                if (instance == null) {
                    instance = new StuCloudPassStatusHelper();
                }
            }
        }
        return instance;
    }

    public void doChangedStatus(boolean isPass) {
        if (mOnStuCloudStatusListeners != null) {
            // Iterates a copy, so a listener may add or remove listeners during the callback
            // without disturbing this loop; if no listener was ever added, nothing happens.
            for (OnStuCloudStatusListener stuCloudStatusListener : new ArrayList<>(mOnStuCloudStatusListeners)) {
                stuCloudStatusListener.onStatus(isPass);
            }
        }
    }

    public void addStuCloudStatusListener(OnStuCloudStatusListener onSyncStatusListener) {
        if (mOnStuCloudStatusListeners == null) {
            mOnStuCloudStatusListeners = new ArrayList<>();
        }
        if (onSyncStatusListener != null && !mOnStuCloudStatusListeners.contains(onSyncStatusListener)) {
            mOnStuCloudStatusListeners.add(onSyncStatusListener);
        }
    }

    public void removeStuCloudStatusListener(OnStuCloudStatusListener onSyncStatusListener) {
        if (mOnStuCloudStatusListeners != null && onSyncStatusListener != null) {
            mOnStuCloudStatusListeners.remove(onSyncStatusListener);
        }
    }

    public interface OnStuCloudStatusListener {
        void onStatus(boolean isPass);
    }
}
