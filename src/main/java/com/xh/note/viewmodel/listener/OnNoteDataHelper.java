/*
 * Broadcasts a note list together with a note count to every registered listener. The noteSum
 * argument is passed through unchanged, not computed from the list. Registration, removal and
 * clearing work through a lazily created list that is null until the first add and after
 * clearListenerList.
 */
package com.xh.note.viewmodel.listener;

import com.xh.note.data.bean.NoteBean;

import java.util.ArrayList;
import java.util.List;

public class OnNoteDataHelper {
    private List<OnNoteDataListener> onNoteDataListenerList;

    public interface OnNoteDataListener {
        void onNoteData(List<NoteBean> noteBeanList, int noteSum);
    }

    public void doNoteDataListener(List<NoteBean> noteBeanList, int noteSum) {
        if (onNoteDataListenerList != null) {
            // Callbacks run over a copy of the list, so listeners may register or unregister
            // themselves from inside onNoteData.
            List<OnNoteDataListener> tempListener = new ArrayList<>();
            tempListener.addAll(onNoteDataListenerList);
            for (OnNoteDataListener listener : tempListener) {
                listener.onNoteData(noteBeanList, noteSum);
            }
        }
    }

    /**
     * Recreates the list after a clear; null and equal duplicates are not added.
     */
    public void addNoteDataListener(OnNoteDataListener listener) {
        if (onNoteDataListenerList == null) {
            onNoteDataListenerList = new ArrayList<>();
        }
        if (listener != null && !onNoteDataListenerList.contains(listener)) {
            onNoteDataListenerList.add(listener);
        }
    }

    public void removeNoteDataListener(OnNoteDataListener listener) {
        if (onNoteDataListenerList != null && listener != null) {
            onNoteDataListenerList.remove(listener);
        }
    }

    public void clearListenerList() {
        onNoteDataListenerList = null;
    }

}
