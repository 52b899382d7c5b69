package com.xh.recordscreen;

import java.util.ArrayList;
import java.util.List;

/**
 * Notifies registered listeners of a new count through onChanged. Listeners are kept in insertion
 * order in a lazily created list, with null and duplicate entries rejected. Dispatch works on a
 * snapshot, so a listener may unregister itself while being notified.
 */
public class OnRecordChangeHelper {
    private List<OnRecordChangeListener> onRecordChangeListenerList;

    public OnRecordChangeHelper() {
    }

    public void doRecordChange(int uploadNum) {
        // A null list, whether never created or cleared, means nobody is notified.
        if (onRecordChangeListenerList != null) {
            List<OnRecordChangeListener> onFaceClassListeners = new ArrayList<>(onRecordChangeListenerList);
            for (OnRecordChangeListener item : onFaceClassListeners) {
                item.onChanged(uploadNum);
            }
        }
    }

    public void addRecordChangeListener(OnRecordChangeListener listener) {
        if (null == onRecordChangeListenerList) {
            onRecordChangeListenerList = new ArrayList<>();
        }
        if (null != listener) {
            if (!onRecordChangeListenerList.contains(listener)) {
                this.onRecordChangeListenerList.add(listener);
            }
        }
    }

    public void removeRecordChangeListener(OnRecordChangeListener listener) {
        if (null != onRecordChangeListenerList) {
            if (null != listener) {
                this.onRecordChangeListenerList.remove(listener);
            }
        }
    }

    public void clearListenerList() {
        onRecordChangeListenerList = null;
    }

    public interface OnRecordChangeListener {
        void onChanged(int upNum);
    }
}
