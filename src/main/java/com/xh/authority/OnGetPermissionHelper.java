/*
 * Keeps a lazily created list of permission listeners and calls each one with a type and its
 * result. Notification runs over a copy of the list, so a listener may add or remove listeners
 * from inside its own callback. No locking is used.
 */
package com.xh.authority;

import java.util.ArrayList;
import java.util.List;

public class OnGetPermissionHelper {

    public interface OnGetPermissionListener {
        void onResult(int type, boolean hasPermission);
    }

    private List<OnGetPermissionListener> onGetPermissionListenerList;

    /**
     * Does nothing when no listener was ever added or after clearListenerList.
     */
    public void doGetPermission(int type, boolean hasPermission) {
        if (onGetPermissionListenerList != null) {
            List<OnGetPermissionListener> tempGetPermissionListenerList = new ArrayList<>(onGetPermissionListenerList);
            for (OnGetPermissionListener onGetPermissionListener : tempGetPermissionListenerList) {
                onGetPermissionListener.onResult(type, hasPermission);
            }
        }
    }

    public void addGetPermissionListener(OnGetPermissionListener onGetPermissionListener) {
        if (onGetPermissionListenerList == null) {
            onGetPermissionListenerList = new ArrayList<>();
        }
        // Null and already-present listeners are skipped, so each listener is called once per
        // result.
        if (onGetPermissionListener != null && !onGetPermissionListenerList.contains(onGetPermissionListener)) {
            onGetPermissionListenerList.add(onGetPermissionListener);
        }
    }

    public void removeGetPermissionListener(OnGetPermissionListener onGetPermissionListener) {
        if (onGetPermissionListenerList != null && onGetPermissionListener != null) {
            onGetPermissionListenerList.remove(onGetPermissionListener);
        }
    }

    /**
     * 清空所有listener
     */
    public void clearListenerList() {
        // The list is dropped rather than emptied; the next add creates a new one.
        onGetPermissionListenerList = null;
    }

}
