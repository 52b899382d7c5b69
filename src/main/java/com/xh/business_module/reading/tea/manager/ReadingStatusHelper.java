/*
 * A lazily created singleton that passes each reading status change to its registered listeners.
 * Callers register with addSyncStatusReadingListener, publish with doReadingStatus and unregister
 * singly or all at once. The list is created on the first add and set back to null on clear, and
 * each method treats null as no listeners.
 */
package com.xh.business_module.reading.tea.manager;

import com.xh.business_module.reading.tea.bean.ReadingStatusBean;

import java.util.ArrayList;
import java.util.List;

public class ReadingStatusHelper {
    private volatile static ReadingStatusHelper instance;
    private List<OnReadingStatusListener> onSyncStatusListenerList;

    public static ReadingStatusHelper getInstance() {
        // In this double-checked locking, the volatile field lets the inner check see a fully
        // built instance, and only calls made before creation take the lock.
        if (instance == null) {
            synchronized (ReadingStatusHelper.class) {
                if (instance == null) {
                    instance = new ReadingStatusHelper();
                }
            }
        }
        return instance;
    }

    private ReadingStatusHelper() {

    }


    public interface OnReadingStatusListener {
        void doStatus(ReadingStatusBean bean);
    }

    /**
     * 状态发生改变
     */
    public void doReadingStatus(ReadingStatusBean bean) {
        if (onSyncStatusListenerList != null) {
            // Looping over a copy lets a listener add or remove listeners inside doStatus without
            // a ConcurrentModificationException on the live list.
            List<OnReadingStatusListener> tempList = new ArrayList<>(onSyncStatusListenerList);
            for (OnReadingStatusListener listener : tempList) {
                listener.doStatus(bean);
            }
        }
    }

    /**
     * 添加监听
     */
    public void addSyncStatusReadingListener(OnReadingStatusListener onSyncStatusListener) {
        if (onSyncStatusListenerList == null) {
            onSyncStatusListenerList = new ArrayList<>();
        }
        // Null and already-registered listeners, matched by equals, are skipped, so a listener
        // gets each status at most once.
        if (onSyncStatusListener != null && !onSyncStatusListenerList.contains(onSyncStatusListener)) {
            onSyncStatusListenerList.add(onSyncStatusListener);
        }
    }

    /**
     * 移除监听
     */
    public void removeSyncReadingStatusListener(OnReadingStatusListener onSyncStatusListener) {
        if (onSyncStatusListenerList != null && onSyncStatusListener != null) {
            onSyncStatusListenerList.remove(onSyncStatusListener);
        }
    }

    /**
     * 清空监听
     */
    public void clearReadingListenerList() {
        onSyncStatusListenerList = null;
    }
}
