/*
 * Singleton hub that fans quick-write status and submit-rate updates out to registered listeners.
 * The list is created on the first add, rejects null and duplicate listeners, and
 * clearQuickWriteListenerList discards it wholesale. Both dispatch methods loop over a copy, so a
 * listener may add or remove listeners inside its callback without a
 * ConcurrentModificationException.
 */
package com.xh.quickhandwrite.tea.manager;

import com.xh.quickhandwrite.common.QuickWriteStatusBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 同步状态帮助类
 */
public class QuickWriteStatusHelper {

    public interface OnQuickWriteStatusListener {

        /*状态下发*/
        void doStatus(QuickWriteStatusBean quickWriteSyncBean);

        /*提交率*/
        void onSubmitRate(int submitNumOfClass, int totalSubmitNumOfClass);
    }

    private static volatile QuickWriteStatusHelper instance;

    private List<OnQuickWriteStatusListener> onSyncStatusListenerList;

    public static QuickWriteStatusHelper getInstance() {
        if (instance == null) {
            synchronized (QuickWriteStatusHelper.class) {
                if (instance == null) {
                    instance = new QuickWriteStatusHelper();
                }
            }
        }
        return instance;
    }

    private QuickWriteStatusHelper() {

    }

    /**
     * The return inside the loop means only the first registered listener receives the status and
     * true is returned; false comes back when no list exists or it is empty.
     */
    public boolean doSyncQuickWriteStatus(QuickWriteStatusBean quickWriteSyncBean) {
        if (onSyncStatusListenerList != null) {
            List<OnQuickWriteStatusListener> listenerList = new ArrayList<>(onSyncStatusListenerList);
            for (OnQuickWriteStatusListener listener : listenerList) {
                listener.doStatus(quickWriteSyncBean);
                return true;
            }
        }
        return false;
    }

    public void doSubmitRate(int submitNumOfClass, int totalSubmitNumOfClass) {
        if (onSyncStatusListenerList != null) {
            List<OnQuickWriteStatusListener> listenerList = new ArrayList<>(onSyncStatusListenerList);
            // Unlike status dispatch, every listener in the copy gets the submit counts.
            for (OnQuickWriteStatusListener listener : listenerList) {
                listener.onSubmitRate(submitNumOfClass, totalSubmitNumOfClass);
            }
        }
    }

    public void addSyncStatusQuickWriteListener(OnQuickWriteStatusListener onSyncStatusListener) {
        if (onSyncStatusListenerList == null) {
            onSyncStatusListenerList = new ArrayList<>();
        }
        if (onSyncStatusListener != null) {
            if (!onSyncStatusListenerList.contains(onSyncStatusListener)) {
                onSyncStatusListenerList.add(onSyncStatusListener);
            }
        }
    }

    public void removeSyncQuickWriteStatusListener(OnQuickWriteStatusListener onSyncStatusListener) {
        if (onSyncStatusListenerList != null) {
            if (onSyncStatusListener != null) {
                onSyncStatusListenerList.remove(onSyncStatusListener);
            }
        }
    }

    public void clearQuickWriteListenerList() {
        // Nulling rather than emptying the list means dispatch does nothing until the next add
        // builds a fresh list.
        onSyncStatusListenerList = null;
    }
}
