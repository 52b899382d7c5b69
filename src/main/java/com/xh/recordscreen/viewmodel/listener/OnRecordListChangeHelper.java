/*
 * Fans out a whole List of RecordScreenBean results to registered listeners. The listener list is
 * created lazily on the first add and discarded by clearListenerList, after which
 * doRecordListChange has no effect until another listener is added.
 */
package com.xh.recordscreen.viewmodel.listener;

import com.xh.recordscreen.data.bean.RecordScreenBean;

import java.util.ArrayList;
import java.util.List;

public class OnRecordListChangeHelper {
    private List<OnRecordListChangeListener> onRecordListChangeListenerList;

    public interface OnRecordListChangeListener {
        void onResult(List<RecordScreenBean> screenBeanList);
    }

    public void doRecordListChange(List<RecordScreenBean> screenBeanList) {
        if (onRecordListChangeListenerList != null) {
            // Uses a copy of the listeners, so callbacks may register or unregister listeners
            // without disturbing this loop. The same list instance goes to every listener, so
            // changes one listener makes to it are seen by the next.
            List<OnRecordListChangeListener> list = new ArrayList<>(onRecordListChangeListenerList);
            for (OnRecordListChangeListener onProgressChangeListener : list) {
                onProgressChangeListener.onResult(screenBeanList);
            }
        }
    }

    public void addRecordListChangeListener(OnRecordListChangeListener onRecordListChangeListener) {
        if (onRecordListChangeListenerList == null) {
            onRecordListChangeListenerList = new ArrayList<>();
        }
        // Skips null and duplicate registrations, keeping one entry per listener.
        if (onRecordListChangeListener != null && !onRecordListChangeListenerList.contains(onRecordListChangeListener)) {
            onRecordListChangeListenerList.add(onRecordListChangeListener);
        }
    }

    public void removeRecordListChangeListener(OnRecordListChangeListener onRecordListChangeListener) {
        if (onRecordListChangeListenerList != null && onRecordListChangeListener != null) {
            onRecordListChangeListenerList.remove(onRecordListChangeListener);
        }
    }

    public void clearListenerList() {
        // Sets the list to null rather than clearing it; later removes are ignored until an add
        // recreates it.
        onRecordListChangeListenerList = null;
    }
}
