/*
 * Broadcasts a changed list of notes to registered image-paint listeners. Each method here is
 * synchronized on the helper, so add, remove, clear and dispatch from different threads run one at
 * a time. A listener's callback runs while the lock is held, so a callback that blocks also holds
 * up other threads registering, removing or dispatching.
 */
package com.xh.notestu.viewmodel.listener;

import com.xh.notestu.data.bean.NoteBean;

import java.util.ArrayList;
import java.util.List;

public class OnImgPaintHelper {
    public interface OnImgPaintListener {
        void onImgPaintChange(List<NoteBean> noteBeanList);
    }

    private List<OnImgPaintListener> onImgPaintListenerList;

    public OnImgPaintHelper() {
    }

    public synchronized void doImgPaintListener(List<NoteBean> noteBeanList) {
        if (onImgPaintListenerList == null) {
            return;
        }
        // new ArrayList<> 为了避免 ConcurrentModificationException 异常
        List<OnImgPaintListener> onImgPaintListeners = new ArrayList<>(onImgPaintListenerList);
        if (!onImgPaintListeners.isEmpty()) {
            for (OnImgPaintListener itemListener : onImgPaintListeners) {
                // The snapshot still matters under the lock: a listener that removes itself
                // re-enters the same monitor, which Java allows, and would otherwise change the
                // list while it is being iterated.
                itemListener.onImgPaintChange(noteBeanList);
            }
        }
    }

    public synchronized void addImgPaintListener(OnImgPaintListener listener) {
        if (onImgPaintListenerList == null) {
            onImgPaintListenerList = new ArrayList<>();
        }
        if (listener == null || onImgPaintListenerList.contains(listener)) {
            return;
        }
        onImgPaintListenerList.add(listener);
    }

    public synchronized void removeImgPaintListener(OnImgPaintListener listener) {
        if (onImgPaintListenerList == null || listener == null) {
            return;
        }
        onImgPaintListenerList.remove(listener);
    }

    public synchronized void clearListenerList() {
        onImgPaintListenerList = null;
    }
}
