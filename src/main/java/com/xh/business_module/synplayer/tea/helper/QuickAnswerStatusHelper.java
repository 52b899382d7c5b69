/*
 * Lazily created singleton that fans out quick-answer status updates. Listeners register with add,
 * and doSyncQuickAnswerStatus hands each QuickAnswerStatusBean to every registered listener in
 * registration order. The list stays null until the first add, so dispatch or remove before that
 * does nothing.
 */
package com.xh.business_module.synplayer.tea.helper;

import com.xh.business_module.synplayer.common.bean.QuickAnswerStatusBean;

import java.util.ArrayList;
import java.util.List;

public class QuickAnswerStatusHelper {
    /**
     * Volatile, so the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile QuickAnswerStatusHelper instance;
    private List<OnQuickAnswerStatusListener> onSyncStatusListenerList;

    public static QuickAnswerStatusHelper getInstance() {
        if (instance == null) {
            synchronized (QuickAnswerStatusHelper.class) {
                if (instance == null) {
                    instance = new QuickAnswerStatusHelper();
                }
            }
        }
        return instance;
    }

    private QuickAnswerStatusHelper() {
    }

    /**
     * 回调
     *
     * @param status
     */
    public void doSyncQuickAnswerStatus(QuickAnswerStatusBean status) {
        if (onSyncStatusListenerList != null) {
            // Iterates over a copy, so a listener that adds or removes listeners inside its
            // callback causes no ConcurrentModificationException. Such changes take effect from
            // the next dispatch.
            for (OnQuickAnswerStatusListener listener : new ArrayList<>(onSyncStatusListenerList)) {
                listener.doStatus(status);
            }
        }
    }

    /**
     * 添加
     *
     * @param listener
     */
    public void addSyncStatusQuickAnswerListener(OnQuickAnswerStatusListener listener) {
        if (onSyncStatusListenerList == null) {
            onSyncStatusListenerList = new ArrayList<>();
        }
        // Null listeners are ignored, and contains uses equals, so adding one listener twice keeps
        // a single entry.
        if (listener != null && !onSyncStatusListenerList.contains(listener)) {
            onSyncStatusListenerList.add(listener);
        }
    }

    /**
     * 移除
     *
     * @param listener
     */
    public void removeSyncQuickAnswerStatusListener(OnQuickAnswerStatusListener listener) {
        if (onSyncStatusListenerList != null) {
            if (listener != null) {
                onSyncStatusListenerList.remove(listener);
            }
        }
    }

    /**
     * 清除
     */
    public void clearQuickAnswerListenerList() {
        // Drops the whole list instead of emptying it; the next add builds a fresh one.
        onSyncStatusListenerList = null;
    }

    public interface OnQuickAnswerStatusListener {
        /**
         * 快问快答Data
         */
        public void doStatus(QuickAnswerStatusBean data);
    }

}
