/*
 * Singleton dispatcher that fans each PrepareTaskStatusBean out to registered listeners. Listeners
 * are kept in registration order in a lazily created list, and doReadingStatus calls each one in
 * turn. Clearing drops the list, so nothing is notified until a listener is added again.
 */
package com.xh.preparetask.tea.manager;

import com.xh.preparetask.tea.bean.PrepareTaskStatusBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PrepareTaskStatusHelper {
    /**
     * Status codes for callers to put in the bean; dispatch itself never reads the status and
     * forwards every bean unchanged.
     */
    public static final int STATUS_SHOW = 1;
    public static final int STATUS_CLOSE = 2;
    public static final int STATUS_FORCE_CLOSE = 3;
    public static final int STATUS_CHANGED_COURSE = 4;
    public static final int STATUS_CHANGED_PDF = 5;
    public static final int STATUS_CHANGED_IMGE = 6;
    public static final int STATUS_OPEN_FAILED = 7;

    private volatile static PrepareTaskStatusHelper instance;

    public interface OnPrepareTaskStatusListener {
        void doStatus(PrepareTaskStatusBean status);
    }

    private List<OnPrepareTaskStatusListener> onSyncStatusListenerList;

    public static PrepareTaskStatusHelper getInstance() {
        if (instance == null) {
            synchronized (PrepareTaskStatusHelper.class) {
                if (instance == null) {
                    instance = new PrepareTaskStatusHelper();
                }
            }
        }
        return instance;
    }

    private PrepareTaskStatusHelper() {
    }

    public void doReadingStatus(PrepareTaskStatusBean status) {
        if (onSyncStatusListenerList != null) {
            // Iterates a copy so a listener that adds or removes listeners from inside doStatus
            // does not break the loop; such changes take effect from the next dispatch.
            List<OnPrepareTaskStatusListener> currentList = new ArrayList<>(onSyncStatusListenerList);
            Iterator<OnPrepareTaskStatusListener> iterator = currentList.iterator();
            while (iterator.hasNext()) {
                iterator.next().doStatus(status);
            }
        }
    }

    public void addPrepareTaskStatusListener(OnPrepareTaskStatusListener onSyncStatusListener) {
        if (onSyncStatusListenerList == null) {
            onSyncStatusListenerList = new ArrayList<>();
        }
        // Null and already-registered listeners (by equals) are skipped, so each listener gets one
        // call per dispatch.
        if (onSyncStatusListener != null && !onSyncStatusListenerList.contains(onSyncStatusListener)) {
            onSyncStatusListenerList.add(onSyncStatusListener);
        }
    }

    public void removePrepareTaskStatusListener(OnPrepareTaskStatusListener onSyncStatusListener) {
        if (onSyncStatusListenerList != null && onSyncStatusListener != null) {
            onSyncStatusListenerList.remove(onSyncStatusListener);
        }
    }

    public void clearPrepareTaskStatusListenerList() {
        // Nulls rather than empties the list; the next add builds a new one.
        onSyncStatusListenerList = null;
    }
}
