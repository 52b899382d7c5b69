/*
 * Relays the outcome of a status-list request to registered listeners: doSuccess passes the
 * RecordStatusBean list and doFail passes an error message. Both dispatch over a copy of the
 * lazily created list in registration order. Null and duplicate listeners are never stored.
 * clearListenerList drops every registration at once, and the list is rebuilt by the next add.
 */
package com.xh.recordscreen;

import com.xh.recordscreen.data.bean.RecordStatusBean;

import java.util.ArrayList;
import java.util.List;

public class OnStatusListHelper {
    private List<OnStatusListListener> onStatusListListenerList;

    public OnStatusListHelper() {
    }

    /**
     * The bean list is handed to each listener unchanged, so all of them share the same instance.
     */
    public void doSuccess(List<RecordStatusBean> recordStatusBeanList) {
        if (onStatusListListenerList != null) {
            List<OnStatusListListener> onFaceClassListeners = new ArrayList<>(onStatusListListenerList);
            for (OnStatusListListener item : onFaceClassListeners) {
                item.onSuccess(recordStatusBeanList);
            }
        }
    }

    /**
     * Mirrors doSuccess: it takes a snapshot and does nothing when no list exists.
     */
    public void doFail(String message) {
        if (onStatusListListenerList != null) {
            List<OnStatusListListener> onFaceClassListeners = new ArrayList<>(onStatusListListenerList);
            for (OnStatusListListener item : onFaceClassListeners) {
                item.onFail(message);
            }
        }
    }

    public void addStatusListListener(OnStatusListListener listener) {
        if (null == onStatusListListenerList) {
            onStatusListListenerList = new ArrayList<>();
        }
        if (null != listener) {
            if (!onStatusListListenerList.contains(listener)) {
                this.onStatusListListenerList.add(listener);
            }
        }
    }

    public void removeStatusListListener(OnStatusListListener listener) {
        if (null != onStatusListListenerList) {
            if (null != listener) {
                this.onStatusListListenerList.remove(listener);
            }
        }
    }

    public void clearListenerList() {
        onStatusListListenerList = null;
    }

    /**
     * Implementers must handle both callbacks, since doSuccess and doFail notify the same set of
     * listeners.
     */
    public interface OnStatusListListener {
        void onSuccess(List<RecordStatusBean> recordStatusBeanList);

        void onFail(String message);
    }
}
