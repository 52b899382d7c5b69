/*
 * Notifies every registered listener of a note-sync outcome as a success flag and a message.
 * Listeners are held in a list created on the first add, skipped when null or already present by
 * equals, and dropped all at once by clearListenerList, which sets the list to null.
 */
package com.xh.note.viewmodel.listener;

import java.util.ArrayList;
import java.util.List;

public class OnNoteSyncHelper {
    private List<OnNoteSyncListener> onNoteSyncListenerList;

    public interface OnNoteSyncListener {
        void onNoteSync(boolean success, String msg);
    }

    public void doNoteSyncListener(boolean success, String msg) {
        if (onNoteSyncListenerList != null) {
            // Loops over a snapshot, so listeners that remove themselves during onNoteSync do not
            // disturb the iteration.
            List<OnNoteSyncListener> tempListener = new ArrayList<>();
            tempListener.addAll(onNoteSyncListenerList);
            for (OnNoteSyncListener listener : tempListener) {
                listener.onNoteSync(success, msg);
            }
        }
    }

    public void addNoteSyncListener(OnNoteSyncListener listener) {
        if (onNoteSyncListenerList == null) {
            onNoteSyncListenerList = new ArrayList<>();
        }
        if (listener != null && !onNoteSyncListenerList.contains(listener)) {
            onNoteSyncListenerList.add(listener);
        }
    }

    public void removeNoteSyncListener(OnNoteSyncListener listener) {
        if (onNoteSyncListenerList != null && listener != null) {
            onNoteSyncListenerList.remove(listener);
        }
    }

    public void clearListenerList() {
        onNoteSyncListenerList = null;
    }

}
