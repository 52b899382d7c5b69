/*
 * Keeps a list of listeners that is created lazily and passes each RecordScreenBean change to all
 * of them in registration order. The list exists only after the first add call. Until then, and
 * after clearListenerList, doChanged notifies nobody.
 */
package com.xh.recordscreen.viewmodel.listener;

import com.xh.recordscreen.data.bean.RecordScreenBean;

import java.util.ArrayList;
import java.util.List;

public class OnRecordChangeHelper {
    private List<OnRecordChangeListener> onProgressChangeListenerList;

    public interface OnRecordChangeListener {
        void onChanged(RecordScreenBean recordScreenBean);
    }

    public void doChanged(RecordScreenBean recordScreenBean) {
        if (onProgressChangeListenerList != null) {
            // Iterates over a snapshot, so a listener that adds or removes listeners inside its
            // callback doesn't cause a ConcurrentModificationException on the live list.
            List<OnRecordChangeListener> list = new ArrayList<>(onProgressChangeListenerList);
            for (OnRecordChangeListener onProgressChangeListener : list) {
                onProgressChangeListener.onChanged(recordScreenBean);
            }
        }
    }

    public void addRecordChangeListener(OnRecordChangeListener onProgressChangeListener) {
        if (onProgressChangeListenerList == null) {
            onProgressChangeListenerList = new ArrayList<>();
        }
        // Null listeners and listeners already present (by equals) are ignored, so each one is
        // notified at most once per change.
        if (onProgressChangeListener != null && !onProgressChangeListenerList.contains(onProgressChangeListener)) {
            onProgressChangeListenerList.add(onProgressChangeListener);
        }
    }

    public void removeRecordChangeListener(OnRecordChangeListener onProgressChangeListener) {
        if (onProgressChangeListenerList != null && onProgressChangeListener != null) {
            onProgressChangeListenerList.remove(onProgressChangeListener);
        }
    }

    public void clearListenerList() {
        // Drops the whole list instead of emptying it; the next add call creates a new one.
        onProgressChangeListenerList = null;
    }
}
