/*
 * Keeps a lazily created list of listeners for the number of items that need restoring and sends
 * each change to all of them. Adding rejects null and duplicates, and clearing drops the whole
 * list.
 */
package com.xh.microclass.restore;

import java.util.ArrayList;
import java.util.List;

public class OnNeedRestoreNumChangeHelper {
    private List<OnNeedRestoreNumChangeListener> onNeedRestoreNumChangeListeners;

    public interface OnNeedRestoreNumChangeListener {
        void onChanged(boolean isPrepare, int noUploadNum);
    }

    public void doNeedRestoreNumChange(boolean isPrepare, int noUploadNum) {
        if (onNeedRestoreNumChangeListeners != null) {
            // Iterates over a copy, so a listener may add or remove listeners during its callback
            // without a ConcurrentModificationException.
            List<OnNeedRestoreNumChangeListener> onMicroClassChangeListeners = new ArrayList<>(onNeedRestoreNumChangeListeners);
            for (OnNeedRestoreNumChangeListener listener : onMicroClassChangeListeners) {
                listener.onChanged(isPrepare, noUploadNum);
            }
        }
    }

    public void addNeedRestoreNumChangeListener(OnNeedRestoreNumChangeListener onNeedRestoreNumChangeListener) {
        if (onNeedRestoreNumChangeListeners == null) {
            onNeedRestoreNumChangeListeners = new ArrayList<>();
        }
        if (onNeedRestoreNumChangeListener != null && !onNeedRestoreNumChangeListeners.contains(onNeedRestoreNumChangeListener)) {
            onNeedRestoreNumChangeListeners.add(onNeedRestoreNumChangeListener);
        }
    }

    public void removeNeedRestoreChangeListener(OnNeedRestoreNumChangeListener onMicroClassChangeListener) {
        if (onNeedRestoreNumChangeListeners != null && onMicroClassChangeListener != null) {
            onNeedRestoreNumChangeListeners.remove(onMicroClassChangeListener);
        }
    }

    public void clearListenerList() {
        // The list is set to null rather than emptied, so a later add recreates it; until then,
        // notifications reach nobody.
        onNeedRestoreNumChangeListeners = null;
    }
}
