/*
 * Fans one check-sync result out to every registered listener: the success flag, a message, and
 * lists of notes that succeeded, failed or were deleted. Listeners are registered with add and
 * dropped with remove or all at once with clearListenerList. doCheckSync does nothing if no
 * listener has ever been added or the list was cleared.
 */
package com.xh.note.viewmodel.listener;

import com.xh.note.data.bean.NoteBean;

import java.util.ArrayList;
import java.util.List;

public class OnCheckSyncHelper {
    private List<OnCheckSyncListener> onCheckSyncListenerList;

    public interface OnCheckSyncListener {
        void onCheckSync(boolean success, String message, List<NoteBean> successList, List<NoteBean> failList,
                         List<NoteBean> deleteList);
    }

    public void doCheckSync(boolean success, String message, List<NoteBean> successList, List<NoteBean> failList,
                            List<NoteBean> deleteList) {
        if (onCheckSyncListenerList != null) {
            // Iterates over a copy so a listener that adds or removes listeners during the
            // callback does not change the list being looped over.
            List<OnCheckSyncListener> tempListener = new ArrayList<>();
            tempListener.addAll(onCheckSyncListenerList);
            for (OnCheckSyncListener listener : tempListener) {
                listener.onCheckSync(success, message, successList, failList, deleteList);
            }
        }
    }

    /**
     * The list is created lazily, including after clearListenerList has set it to null. Null
     * listeners are ignored, and adding one already present by equals does not add it a second
     * time.
     */
    public void addOnCheckSyncListener(OnCheckSyncListener listener) {
        if (onCheckSyncListenerList == null) {
            onCheckSyncListenerList = new ArrayList<>();
        }
        if (listener != null && !onCheckSyncListenerList.contains(listener)) {
            onCheckSyncListenerList.add(listener);
        }
    }

    /**
     * Removes by equals; a listener that was never added is ignored.
     */
    public void removeOnCheckSyncListener(OnCheckSyncListener listener) {
        if (onCheckSyncListenerList != null && listener != null) {
            onCheckSyncListenerList.remove(listener);
        }
    }

    public void clearListenerList() {
        onCheckSyncListenerList = null;
    }

}
