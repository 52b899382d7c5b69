/*
 * A lazily created, process-wide singleton that fans a sync-or-not boolean out to registered
 * listeners. Listeners join through addSyncStatusPlayListener, which creates the list on first
 * use. They leave through removeSyncPlayStatusListener, or all at once through
 * clearPlayListenerList. doSyncPlayStatus calls each listener registered at the moment of the
 * call. Only instance creation is synchronized; the list itself has no locking.
 */
package com.xh.business_module.synchronous.synplayer.helper;

import java.util.ArrayList;
import java.util.List;

public class StuSyncPlayerStatusHelper {
    private static volatile StuSyncPlayerStatusHelper instance;
    private List<OnPlaySyncStatusListener> onSyncStatusListenerList;

    /**
     * Double-checked locking: the unlocked check skips the monitor once created, and the second
     * check inside the lock stops two racing threads from both constructing. The field is volatile
     * so a thread never sees a partly built instance.
     */
    public static StuSyncPlayerStatusHelper getInstance() {
        if (instance == null) {
            synchronized (StuSyncPlayerStatusHelper.class) {
                if (instance == null) {
                    instance = new StuSyncPlayerStatusHelper();
                }
            }
        }
        return instance;
    }

    private StuSyncPlayerStatusHelper() {
    }

    public void doSyncPlayStatus(boolean isSync) {
        if (onSyncStatusListenerList != null) {
            // Iterating a copy lets a listener add or remove itself during its callback without a
            // ConcurrentModificationException. Listeners added mid-loop are not called this round.
            List<OnPlaySyncStatusListener> mTouchEventListenerCopy = new ArrayList<>(onSyncStatusListenerList);
            for (OnPlaySyncStatusListener onTouchEventListener : mTouchEventListenerCopy) {
                onTouchEventListener.isPlaySync(isSync);
            }
        }
    }

    /**
     * 通知同步或者异步
     */
    public interface OnPlaySyncStatusListener {
        /**
         * 同步或者异步
         */
        void isPlaySync(boolean isSync);
    }

    /**
     * 添加播放器同步事件监听
     *
     * @param onSyncStatusListener
     */
    public void addSyncStatusPlayListener(OnPlaySyncStatusListener onSyncStatusListener) {
        // The list is created here on the first add, and again after clearPlayListenerList has
        // nulled it.
        if (null == onSyncStatusListenerList) {
            onSyncStatusListenerList = new ArrayList<>();
        }
        // Null listeners are ignored, and contains (by equals) keeps the same listener from being
        // registered twice, so each gets one callback per broadcast.
        if (onSyncStatusListener != null && !onSyncStatusListenerList.contains(onSyncStatusListener)) {
            onSyncStatusListenerList.add(onSyncStatusListener);
        }
    }


    /**
     * 移除播放器同步事件监听
     *
     * @param onSyncStatusListener
     */
    public void removeSyncPlayStatusListener(OnPlaySyncStatusListener onSyncStatusListener) {
        // Does nothing if no list exists yet or the listener is null; removing an unregistered
        // listener is a no-op.
        if (null != onSyncStatusListenerList && null != onSyncStatusListener) {
            onSyncStatusListenerList.remove(onSyncStatusListener);
        }
    }

    /**
     * 清空列表
     */
    public void clearPlayListenerList() {
        // Dropping the list rather than emptying it makes doSyncPlayStatus skip entirely until the
        // next add recreates it.
        onSyncStatusListenerList = null;
    }
}
