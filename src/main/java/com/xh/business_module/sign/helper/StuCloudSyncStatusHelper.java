/*
 * Same pattern as the pass helper, but for a sync-availability flag: a single shared instance
 * keeps a list of listeners, and doChangedStatus forwards the given boolean to each of them in the
 * order they were added.
 */
package com.xh.business_module.sign.helper;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生端是否可是用同步和接口变化的监听
 */
public class StuCloudSyncStatusHelper {

    private volatile static StuCloudSyncStatusHelper instance;

    private List<OnStuCloudSyncStatusListener> mOnStuCloudSyncStatusListeners;

    private StuCloudSyncStatusHelper() {

    }

    public static StuCloudSyncStatusHelper getInstance() {
        if (instance == null) {
            synchronized (StuCloudSyncStatusHelper.class) {
                if (instance == null) {
                    instance = new StuCloudSyncStatusHelper();
                }
            }
        }
        return instance;
    }

    public void doChangedStatus(boolean isPass) {
        if (mOnStuCloudSyncStatusListeners != null) {
            // Loops over a snapshot, so listeners removed inside onStatus still receive this call,
            // and listeners added there wait for the next one.
            for (OnStuCloudSyncStatusListener stuCloudStatusListener : new ArrayList<>(mOnStuCloudSyncStatusListeners)) {
                stuCloudStatusListener.onStatus(isPass);
            }
        }
    }

    public void addStuCloudSyncStatusListener(OnStuCloudSyncStatusListener onSyncStatusListener) {
        if (mOnStuCloudSyncStatusListeners == null) {
            mOnStuCloudSyncStatusListeners = new ArrayList<>();
        }
        // Null and already-registered listeners are ignored, so adding the same object twice still
        // yields one callback per change.
        if (onSyncStatusListener != null && !mOnStuCloudSyncStatusListeners.contains(onSyncStatusListener)) {
            mOnStuCloudSyncStatusListeners.add(onSyncStatusListener);
        }
    }

    public void removeStuCloudSyncStatusListener(OnStuCloudSyncStatusListener onSyncStatusListener) {
        if (mOnStuCloudSyncStatusListeners != null && onSyncStatusListener != null) {
            // Removal before any add, or with null, is a no-op.
            mOnStuCloudSyncStatusListeners.remove(onSyncStatusListener);
        }
    }

    public interface OnStuCloudSyncStatusListener {
        void onStatus(boolean isSync);
    }
}
