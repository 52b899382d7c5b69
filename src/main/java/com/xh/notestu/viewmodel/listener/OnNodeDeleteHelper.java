/*
 * Reports the outcome of deleting a note, with a success flag, a message and the note, to each
 * registered listener. Listeners live in a list created on the first add that ignores null and
 * entries already present. clearListenerList sets the list to null, after which doNodeDelete
 * returns at once until the next add creates a fresh list.
 */
package com.xh.notestu.viewmodel.listener;

import com.xh.notestu.data.bean.NoteBean;

import java.util.ArrayList;
import java.util.List;

public class OnNodeDeleteHelper {

    public interface OnNodeDeleteListener {
        void onResult(boolean isSuccess, String message, NoteBean noteBean);
    }

    private List<OnNodeDeleteListener> onNodeDeleteListenerList;

    public OnNodeDeleteHelper() {
    }

    public void doNodeDelete(boolean isSuccess, String message, NoteBean noteBean) {
        if (onNodeDeleteListenerList == null) {
            return;
        }
        // new ArrayList<> 为了避免 ConcurrentModificationException 异常
        List<OnNodeDeleteListener> onImgDownloadListeners = new ArrayList<>(onNodeDeleteListenerList);
        if (!onImgDownloadListeners.isEmpty()) {
            for (OnNodeDeleteListener itemListener : onImgDownloadListeners) {
                // Because the loop walks a snapshot, a listener added during a callback is first
                // called on the next result, and one removed during a callback still receives this
                // one.
                itemListener.onResult(isSuccess, message, noteBean);
            }
        }
    }

    public void addNodeDeleteListener(OnNodeDeleteListener listener) {
        if (onNodeDeleteListenerList == null) {
            onNodeDeleteListenerList = new ArrayList<>();
        }
        if (listener == null || onNodeDeleteListenerList.contains(listener)) {
            return;
        }
        onNodeDeleteListenerList.add(listener);
    }

    public void removeNodeDeleteListener(OnNodeDeleteListener listener) {
        if (onNodeDeleteListenerList == null || listener == null) {
            return;
        }
        onNodeDeleteListenerList.remove(listener);
    }

    public void clearListenerList() {
        onNodeDeleteListenerList = null;
    }
}
