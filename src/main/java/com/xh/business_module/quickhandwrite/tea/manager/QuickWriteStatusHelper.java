/*
 * Singleton fan-out point for quick-write status updates: listeners register through add and
 * remove methods, and doSyncQuickWriteStatus hands the same QuickWriteStatusBean to every
 * registered listener in registration order. The listener list is created lazily on the first add
 * and discarded entirely by clearQuickWriteListenerList, after which dispatch does nothing until
 * another add.
 */
package com.xh.business_module.quickhandwrite.tea.manager;

import com.xh.business_module.synplayer.common.bean.QuickWriteStatusBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 描    述：同步速写状态监听的辅助类
 * 教师端可监听同步速写状态
 */
public class QuickWriteStatusHelper {
    private static volatile QuickWriteStatusHelper instance;
    /**
     * Null until the first add and again after clear; dispatch and remove both treat null as
     * having no listeners.
     */
    private List<OnQuickWriteStatusListener> onSyncStatusListenerList;

    public static QuickWriteStatusHelper getInstance() {
        if (instance == null) {
            synchronized (QuickWriteStatusHelper.class) {
                if (instance == null) {
                    instance = new QuickWriteStatusHelper();
                }
            }
        }
        return instance;
    }

    private QuickWriteStatusHelper() {
    }

    /**
     * Runs synchronously on the caller's thread and passes the bean unchanged, including null, to
     * each listener.
     */
    public void doSyncQuickWriteStatus(QuickWriteStatusBean statusBean) {
        if (onSyncStatusListenerList != null) {
            // 遍历副本，回调中增删监听不会影响本次分发
            List<OnQuickWriteStatusListener> valueItemList =
                    new ArrayList<>(onSyncStatusListenerList);
            for (OnQuickWriteStatusListener item : valueItemList) {
                item.doStatus(statusBean);
            }
        }
    }


    public interface OnQuickWriteStatusListener {
        void doStatus(QuickWriteStatusBean statusBean);
    }

    public void addSyncStatusQuickWriteListener(OnQuickWriteStatusListener listener) {
        if (onSyncStatusListenerList == null) {
            onSyncStatusListenerList = new ArrayList<>();
        }
        // null listeners are ignored, and contains uses equals, so adding the same listener twice
        // keeps one entry and it receives each update once.
        if (listener != null && !onSyncStatusListenerList.contains(listener)) {
            onSyncStatusListenerList.add(listener);
        }
    }

    public void removeSyncQuickWriteStatusListener(OnQuickWriteStatusListener listener) {
        if (onSyncStatusListenerList != null) {
            if (listener != null) {
                onSyncStatusListenerList.remove(listener);
            }
        }
    }

    /**
     * Drops the whole list rather than emptying it; the next add creates a fresh list.
     */
    public void clearQuickWriteListenerList() {
        onSyncStatusListenerList = null;
    }
}
