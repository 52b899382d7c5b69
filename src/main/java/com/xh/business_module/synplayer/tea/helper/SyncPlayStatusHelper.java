/*
 * Singleton that broadcasts a play/pause flag to registered listeners, built the same way as
 * QuickAnswerStatusHelper. Add lazily creates the list, doSyncPlayStatus calls isPlaySync on each
 * listener in the order added, and remove or clear stops delivery.
 */
package com.xh.business_module.synplayer.tea.helper;

import java.util.ArrayList;
import java.util.List;

public class SyncPlayStatusHelper {
    /**
     * Volatile, so other threads see a fully constructed helper once the double-checked lock has
     * set it.
     */
    private static volatile SyncPlayStatusHelper instance;
    private List<OnPlaySyncStatusListener> onSyncStatusListenerList;

    public static SyncPlayStatusHelper getInstance() {
        if (instance == null) {

            synchronized (SyncPlayStatusHelper.class) {
                if (instance == null) {
                    instance = new SyncPlayStatusHelper();

                }
            }
        }
        return instance;
    }

    private SyncPlayStatusHelper() {
    }

    /**
     * 回调
     *
     * @param isPlay
     */
    public void doSyncPlayStatus(boolean isPlay) {
        if (onSyncStatusListenerList != null) {
            // Iterates over a snapshot, so listeners may unregister themselves during isPlaySync
            // without breaking the loop.
            for (OnPlaySyncStatusListener listener : new ArrayList<>(onSyncStatusListenerList)) {
                listener.isPlaySync(isPlay);
            }
        }
    }

    /**
     * 添加
     *
     * @param listener
     */
    public void addSyncStatusPlayListener(OnPlaySyncStatusListener listener) {
        if (onSyncStatusListenerList == null) {
            onSyncStatusListenerList = new ArrayList<>();
        }
        // Skips null listeners and listeners already present, so each receives a status only once
        // per dispatch.
        if (listener != null && !onSyncStatusListenerList.contains(listener)) {
            onSyncStatusListenerList.add(listener);
        }
    }

    /**
     * 移除
     *
     * @param listener
     */
    public void removeSyncPlayStatusListener(OnPlaySyncStatusListener listener) {
        if (onSyncStatusListenerList != null) {
            if (listener != null) {
                onSyncStatusListenerList.remove(listener);
            }
        }
    }

    /**
     * 清除
     */
    public void clearPlayListenerList() {
        // After this, dispatches do nothing until a listener is added again.
        onSyncStatusListenerList = null;
    }

    public interface OnPlaySyncStatusListener {
        /**
         * 播放
         *
         * @param isPlay
         */
        public void isPlaySync(boolean isPlay);
    }
}
