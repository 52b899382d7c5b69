/*
 * Process-wide relay that passes two kinds of events to registered listeners: an on/off status for
 * the leaving-message feature and a message count. Each kind has its own lazily created list, an
 * add/remove pair and a do... method that producers call. That method calls every listener in
 * registration order with the value it was given. The status and count lists are independent, so a
 * listener registered for one kind never receives the other.
 */
package com.xh.leaveingmsg.tea.manager;

import java.util.ArrayList;
import java.util.List;

public class LeavingMsgListenerHelper {
    /**
     * volatile, so a thread that sees the reference set by getInstance's double-checked lock also
     * sees a fully built object.
     */
    private static volatile LeavingMsgListenerHelper instance;

    private LeavingMsgListenerHelper() {
    }

    public static LeavingMsgListenerHelper getInstance() {
        if (instance == null) {
            synchronized (LeavingMsgListenerHelper.class) {
                if (instance == null) {
                    instance = new LeavingMsgListenerHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 留言开启状态监听
     */
    private List<OnLeavingMsgListener> mLeavingMsgListenerList;

    /**
     * Does nothing until a listener has been added, because the list is created only on the first
     * add.
     */
    public void doSyncLeavingMsgStatus(boolean flag) {
        if (mLeavingMsgListenerList != null) {
            // Iterating a copy lets a listener remove itself or add another during its callback
            // without a ConcurrentModificationException. A listener added during dispatch first
            // hears the next event.
            List<OnLeavingMsgListener> listeners = new ArrayList<>(mLeavingMsgListenerList);
            for (OnLeavingMsgListener listener : listeners) {
                listener.onStatusChanged(flag);
            }
        }
    }

    public void addSyncLeavingMsgListener(OnLeavingMsgListener onSyncStatusListener) {
        if (mLeavingMsgListenerList == null) {
            mLeavingMsgListenerList = new ArrayList<>();
        }
        // Null is ignored, and a listener already present by equals is not added again, so it is
        // called once per event.
        if (onSyncStatusListener != null && !mLeavingMsgListenerList.contains(onSyncStatusListener)) {
            mLeavingMsgListenerList.add(onSyncStatusListener);
        }
    }

    public void removeSyncLeavingMsgListener(OnLeavingMsgListener onSyncStatusListener) {
        if (mLeavingMsgListenerList != null && onSyncStatusListener != null) {
            // Removing a listener that was never added leaves the list unchanged.
            mLeavingMsgListenerList.remove(onSyncStatusListener);
        }
    }

    public interface OnLeavingMsgListener {
        void onStatusChanged(boolean status);
    }

    /**
     * Created on the first addLeavingMsgCountListener call. It follows the same null, duplicate
     * and copy-on-dispatch rules as the status list.
     */
    private List<OnLeavingMsgCountListener> mLeavingMsgCountListenerList;

    public void doLeavingMsgCount(int count) {
        if (mLeavingMsgCountListenerList != null) {
            List<OnLeavingMsgCountListener> listeners = new ArrayList<>(mLeavingMsgCountListenerList);
            for (OnLeavingMsgCountListener listener : listeners) {
                listener.onCountChanged(count);
            }
        }
    }

    public void addLeavingMsgCountListener(OnLeavingMsgCountListener leavingMsgCountListener) {
        if (mLeavingMsgCountListenerList == null) {
            mLeavingMsgCountListenerList = new ArrayList<>();
        }
        if (leavingMsgCountListener != null && !mLeavingMsgCountListenerList.contains(leavingMsgCountListener)) {
            mLeavingMsgCountListenerList.add(leavingMsgCountListener);
        }
    }

    public void removeLeavingMsgCountListener(OnLeavingMsgCountListener leavingMsgCountListener) {
        if (mLeavingMsgCountListenerList != null && leavingMsgCountListener != null) {
            mLeavingMsgCountListenerList.remove(leavingMsgCountListener);
        }
    }

    public interface OnLeavingMsgCountListener {
        void onCountChanged(int count);
    }


}
