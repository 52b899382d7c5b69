/*
 * Keeps process-wide listener lists for two events, the leaving-message open/closed status and the
 * message count, and forwards each event to every registered listener. One instance is built
 * lazily by double-checked locking on the class, and the volatile field keeps other threads from
 * seeing a half-built object. Each list is created on the first add and skips null and duplicate
 * listeners. Dispatch copies the list before looping, so a callback can add or remove listeners
 * without a ConcurrentModificationException. Callbacks run on the caller's thread.
 */
package com.xh.business_module.leaveingmsg.tea.manager;

import java.util.ArrayList;
import java.util.List;

public class LeavingMsgListenerHelper {
    private static volatile LeavingMsgListenerHelper instance;
    private List<OnLeavingMsgListener> mLeavingMsgListenerList;
    private List<OnLeavingMsgCountListener> mLeavingMsgCountListenerList;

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
     * Does nothing until a listener has been added, because the list stays null until then.
     */
    public void doSyncLeavingMsgStatus(boolean isOpen) {
        if (mLeavingMsgListenerList != null) {
            // Walking a snapshot lets a listener unregister itself inside onStatusChanged. A
            // listener added during the loop gets its first call on the next event.
            List<OnLeavingMsgListener> onLeavingMsgListeners = new ArrayList<>(mLeavingMsgListenerList);
            for (OnLeavingMsgListener leavingMsgListener : onLeavingMsgListeners) {
                leavingMsgListener.onStatusChanged(isOpen);
            }
        }
    }

    public void addSyncLeavingMsgListener(OnLeavingMsgListener listener) {
        if (mLeavingMsgListenerList == null) {
            mLeavingMsgListenerList = new ArrayList<>();
        }
        // contains relies on equals, so adding the same listener twice leaves one entry and it is
        // called once per event.
        if (listener != null && !mLeavingMsgListenerList.contains(listener)) {
            mLeavingMsgListenerList.add(listener);
        }
    }

    /**
     * Removing a null listener, or removing before any add, is a no-op.
     */
    public void removeSyncLeavingMsgListener(OnLeavingMsgListener listener) {
        if (mLeavingMsgListenerList != null && listener != null) {
            mLeavingMsgListenerList.remove(listener);
        }
    }

    /**
     * Same snapshot-and-dispatch pattern as the status event, passing the count through unchanged.
     */
    public void doLeavingMsgCount(int count) {
        if (mLeavingMsgCountListenerList != null) {
            List<OnLeavingMsgCountListener> onLeavingMsgCountListeners = new ArrayList<>(mLeavingMsgCountListenerList);
            for (OnLeavingMsgCountListener listener : onLeavingMsgCountListeners) {
                listener.onCountChanged(count);
            }
        }
    }

    public void addLeavingMsgCountListener(OnLeavingMsgCountListener listener) {
        if (mLeavingMsgCountListenerList == null) {
            mLeavingMsgCountListenerList = new ArrayList<>();
        }
        if (listener != null && !mLeavingMsgCountListenerList.contains(listener)) {
            mLeavingMsgCountListenerList.add(listener);
        }
    }

    public void removeLeavingMsgCountListener(OnLeavingMsgCountListener listener) {
        if (mLeavingMsgCountListenerList != null && listener != null) {
            mLeavingMsgCountListenerList.remove(listener);
        }
    }


    public interface OnLeavingMsgListener {
        void onStatusChanged(boolean isOpen);

    }

    public interface OnLeavingMsgCountListener {
        void onCountChanged(int count);
    }
}
