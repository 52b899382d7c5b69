/*
 * Notifies every registered listener whether a note sync succeeded, along with an error message.
 * Listeners are kept in a list built on the first add that ignores null and duplicates. Clearing
 * sets the list to null, which turns doNoteSyncListener into a no-op until another listener is
 * added.
 */
package com.xh.notestu.viewmodel.listener;

import java.util.ArrayList;
import java.util.List;

public class OnNoteSyncHelper {

    public interface OnNoteSyncListener {
       void onNoteSync(boolean isSuccess, String errorMessage);
    }

    private List<OnNoteSyncListener> onNoteSyncListenerList;

    public OnNoteSyncHelper() {
    }

    public void doNoteSyncListener(boolean isSuccess, String errorMessage) {
        if (onNoteSyncListenerList == null) {
            return;
        }
        // Iterating a copy lets a listener unregister itself inside onNoteSync without disturbing
        // this loop.
        List<OnNoteSyncListener> onImgDownloadListeners = new ArrayList<>();
        onImgDownloadListeners.addAll(onNoteSyncListenerList);
        if (!onImgDownloadListeners.isEmpty()) {
            for (OnNoteSyncListener itemListener : onImgDownloadListeners) {
                itemListener.onNoteSync(isSuccess, errorMessage);
            }
        }
    }

    public void addNoteSyncListener(OnNoteSyncListener listener) {
        if (onNoteSyncListenerList == null) {
            onNoteSyncListenerList = new ArrayList<>();
        }
        if (listener == null || onNoteSyncListenerList.contains(listener)) {
            return;
        }
        onNoteSyncListenerList.add(listener);
    }

    public void removeNoteSyncListener(OnNoteSyncListener listener) {
        if (onNoteSyncListenerList == null || listener == null) {
            return;
        }
        onNoteSyncListenerList.remove(listener);
    }

    public void clearListenerList() {
        // Dropping the list instead of emptying it means the next add builds a new one; the
        // isEmpty check during dispatch only catches a list emptied by removals.
        onNoteSyncListenerList = null;
    }
}
