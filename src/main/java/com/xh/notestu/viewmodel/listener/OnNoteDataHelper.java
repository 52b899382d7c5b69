/*
 * Delivers a list of notes together with a page index to every registered listener. The listener
 * list is created lazily on the first add, skips null and entries already present, and is set to
 * null by clearListenerList, which makes doNoteDataListener a no-op until the next add.
 */
package com.xh.notestu.viewmodel.listener;

import com.xh.notestu.data.bean.NoteBean;

import java.util.ArrayList;
import java.util.List;

public class OnNoteDataHelper {
    public interface OnNoteDataListener {
        void onNoteData(List<NoteBean> noteBeanList, int pageIndex);
    }

    private List<OnNoteDataListener> onNoteDataListenerList;

    public OnNoteDataHelper() {
    }

    public void doNoteDataListener(List<NoteBean> noteBeanList, int pageIndex) {
        if (onNoteDataListenerList == null) {
            return;
        }
        // new ArrayList<> 为了避免 ConcurrentModificationException 异常
        List<OnNoteDataListener> onNoteDataListeners = new ArrayList<>(onNoteDataListenerList);
        if (!onNoteDataListeners.isEmpty()) {
            for (OnNoteDataListener itemListener : onNoteDataListeners) {
                itemListener.onNoteData(noteBeanList, pageIndex);
            }
        }
    }

    public void addNoteDataListener(OnNoteDataListener listener) {
        if (onNoteDataListenerList == null) {
            onNoteDataListenerList = new ArrayList<>();
        }
        // contains compares with equals, so a listener equal to one already registered is skipped,
        // and registering the same instance twice still gives one call per dispatch.
        if (listener == null || onNoteDataListenerList.contains(listener)) {
            return;
        }
        onNoteDataListenerList.add(listener);
    }

    public void removeNoteDataListener(OnNoteDataListener listener) {
        if (onNoteDataListenerList == null || listener == null) {
            return;
        }
        onNoteDataListenerList.remove(listener);
    }

    public void clearListenerList() {
        onNoteDataListenerList = null;
    }
}
