/*
 * Fans out the result of a sync check, together with the sync, upload and download note lists, to
 * every registered listener. The listener list is created on the first add and rejects null and
 * entries already present by equals. clearListenerList drops the list entirely, so doCheckSync
 * does nothing until a listener is added again. None of these methods are synchronized, so
 * registration and dispatch are meant for one thread.
 */
package com.xh.notestu.viewmodel.listener;

import com.xh.notestu.data.bean.NoteBean;

import java.util.ArrayList;
import java.util.List;

public class OnCheckSyncHelper {
    public interface OnCheckSyncListener {
        void onCheckSync(boolean isSuccess, String message, List<NoteBean> syncList, List<NoteBean> uploadList, List<NoteBean> downLoadList);
    }

    private List<OnCheckSyncListener> onCheckSyncListenerList;

    public OnCheckSyncHelper() {
    }

    public void doCheckSync(boolean isSuccess, String message, List<NoteBean> syncList, List<NoteBean> uploadList, List<NoteBean> downLoadList) {
        if (onCheckSyncListenerList == null) {
            return;
        }
        // new ArrayList<> 为了避免 ConcurrentModificationException 异常
        List<OnCheckSyncListener> onCheckSyncListeners = new ArrayList<>(onCheckSyncListenerList);
        if (!onCheckSyncListeners.isEmpty()) {
            // Listeners run in the order they were added, and each one receives the same list
            // instances, passed through unchanged.
            for (OnCheckSyncListener itemListener : onCheckSyncListeners) {
                itemListener.onCheckSync(isSuccess, message, syncList, uploadList, downLoadList);
            }
        }
    }

    public void addOnCheckSyncListener(OnCheckSyncListener listener) {
        if (onCheckSyncListenerList == null) {
            onCheckSyncListenerList = new ArrayList<>();
        }
        if (listener == null || onCheckSyncListenerList.contains(listener)) {
            return;
        }
        onCheckSyncListenerList.add(listener);
    }

    public void removeOnCheckSyncListener(OnCheckSyncListener listener) {
        if (onCheckSyncListenerList == null || listener == null) {
            return;
        }
        onCheckSyncListenerList.remove(listener);
    }

    public void clearListenerList() {
        onCheckSyncListenerList = null;
    }
}
