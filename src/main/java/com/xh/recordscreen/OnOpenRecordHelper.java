/*
 * Broadcasts an open or closed flag to registered listeners. The list is created lazily on the
 * first add, ignores null and already-registered listeners, and dispatches over a copy so
 * callbacks may change registrations. clearListenerList discards the list, after which
 * doOpenRecord is a no-op until a listener is added again.
 */
package com.xh.recordscreen;

import java.util.ArrayList;
import java.util.List;

public class OnOpenRecordHelper {
    private List<OnOpenRecordListener> onOpenRecordListenerList;

    public OnOpenRecordHelper() {
    }

    public void doOpenRecord(boolean open) {
        if (onOpenRecordListenerList != null) {
            List<OnOpenRecordListener> onFaceClassListeners = new ArrayList<>(onOpenRecordListenerList);
            for (OnOpenRecordListener item : onFaceClassListeners) {
                item.onResult(open);
            }
        }
    }

    public void addOpenRecordListener(OnOpenRecordListener listener) {
        if (null == onOpenRecordListenerList) {
            onOpenRecordListenerList = new ArrayList<>();
        }
        if (null != listener) {
            // contains relies on equals, so a listener equal to one already registered is not
            // added twice.
            if (!onOpenRecordListenerList.contains(listener)) {
                this.onOpenRecordListenerList.add(listener);
            }
        }
    }

    public void removeOpenRecordListener(OnOpenRecordListener listener) {
        if (null != onOpenRecordListenerList) {
            if (null != listener) {
                this.onOpenRecordListenerList.remove(listener);
            }
        }
    }

    public void clearListenerList() {
        onOpenRecordListenerList = null;
    }

    public interface OnOpenRecordListener {
        void onResult(boolean open);
    }
}
