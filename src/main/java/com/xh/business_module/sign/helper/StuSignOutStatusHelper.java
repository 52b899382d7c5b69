/*
 * Relays the computed early sign-out visibility to interested parties: StuSignBeforehandManager
 * calls doChangedStatus when that value flips, and each listener added here gets the new boolean.
 */
package com.xh.business_module.sign.helper;

import java.util.ArrayList;
import java.util.List;

/**
 * 签退改变控制
 */
public class StuSignOutStatusHelper {

    private static volatile StuSignOutStatusHelper instance;

    private List<OnStuSignOutStatusListener> onStuSignOutStatusListeners;

    private StuSignOutStatusHelper() {

    }

    public static StuSignOutStatusHelper getInstance() {
        if (instance == null) {
            synchronized (StuSignOutStatusHelper.class) {
                if (instance == null) {
                    instance = new StuSignOutStatusHelper();
                }
            }
        }
        return instance;
    }

    public void doChangedStatus(boolean isPass) {
        if (onStuSignOutStatusListeners != null) {
            // A snapshot copy keeps the loop valid if a listener unregisters itself while being
            // notified.
            for (OnStuSignOutStatusListener stuCloudStatusListener : new ArrayList<>(onStuSignOutStatusListeners)) {
                stuCloudStatusListener.onStatus(isPass);
            }
        }
    }

    /**
     * Registers a sign-out listener; null and duplicate listeners are skipped, so each listener is
     * notified once per change.
     */
    public void addStuCloudStatusListener(OnStuSignOutStatusListener onSyncStatusListener) {
        if (onStuSignOutStatusListeners == null) {
            onStuSignOutStatusListeners = new ArrayList<>();
        }
        if (onSyncStatusListener != null && !onStuSignOutStatusListeners.contains(onSyncStatusListener)) {
            onStuSignOutStatusListeners.add(onSyncStatusListener);
        }
    }

    /**
     * Removing before any add, or with null, is a no-op; removal matches by equals, so pass the
     * same object that was added.
     */
    public void removeStuCloudStatusListener(OnStuSignOutStatusListener onStuSignOutStatusListener) {
        if (onStuSignOutStatusListeners != null && onStuSignOutStatusListener != null) {
            onStuSignOutStatusListeners.remove(onStuSignOutStatusListener);
        }
    }

    public interface OnStuSignOutStatusListener {
        void onStatus(boolean isPass);
    }
}
