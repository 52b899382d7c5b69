/*
 * Passes a changed list of notes to every registered image-paint listener, in registration order.
 * The list starts as null, is created by the first add, and goes back to null on
 * clearListenerList, so dispatch is a no-op until a listener is added.
 */
package com.xh.note.viewmodel.listener;

import com.xh.note.data.bean.NoteBean;

import java.util.ArrayList;
import java.util.List;

public class OnImgPaintHelper {
    private List<OnImgPaintListener> onImgPaintListenerList;

    public interface OnImgPaintListener {
        void onImgPaintChange(List<NoteBean> noteBeanList);
    }

    public void doImgPaintListener(List<NoteBean> noteBeanList) {
        if (onImgPaintListenerList != null) {
            // A snapshot of the listeners lets callbacks add or remove listeners without affecting
            // this loop.
            List<OnImgPaintListener> tempListener = new ArrayList<>();
            tempListener.addAll(onImgPaintListenerList);
            for (OnImgPaintListener listener : tempListener) {
                listener.onImgPaintChange(noteBeanList);
            }
        }
    }

    /**
     * Null listeners are skipped, and a listener already present by equals is not added again, so
     * it is called once per dispatch.
     */
    public void addImgPaintListener(OnImgPaintListener listener) {
        if (onImgPaintListenerList == null) {
            onImgPaintListenerList = new ArrayList<>();
        }
        if (listener != null && !onImgPaintListenerList.contains(listener)) {
            onImgPaintListenerList.add(listener);
        }
    }

    public void removeImgPaintListener(OnImgPaintListener listener) {
        if (onImgPaintListenerList != null && listener != null) {
            onImgPaintListenerList.remove(listener);
        }
    }

    public void clearListenerList() {
        onImgPaintListenerList = null;
    }

}
