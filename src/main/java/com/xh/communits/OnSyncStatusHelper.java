/*
 * Holds one shared state and a listener list in a lazily created singleton. doSyncStatus sets the
 * state, then tells every listener. doEnterSyncWithRealInit and doExitSyncWithDestroy only pass
 * their argument along and leave the state alone. Listeners are called on the caller's thread from
 * a copy of the list, so a listener may add or remove listeners during a callback.
 */
package com.xh.communits;

import com.xh.business_module.bean.ToolsSyncBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Whether the student is in a synchronized (teacher-driven) screen: NOT_SYN, SYN, or COMMENT (a
 * synchronized comment session). Screens report entering and leaving; the modules listening (notes,
 * hover buttons, quick answer ...) are told of every change, and of a synchronized tool that opened
 * (enterSyncWithRealInit, with its area) or closed (exitSyncWithDestroy, with its type).
 */
public class OnSyncStatusHelper {
    private static volatile OnSyncStatusHelper instance;

    private final List<OnSyncStatusListener> listeners = new ArrayList<>();
    /**
     * Volatile so the getters see the latest state from any thread without taking the lock.
     */
    private volatile SynState synState = SynState.NOT_SYN;

    public enum SynState {
        NOT_SYN, SYN, COMMENT
    }

    /**
     * Listener of the sync state; override what is needed.
     */
    public abstract static class OnSyncStatusListener {
        public void isSync(boolean isSync) {
        }

        public void synState(SynState synState) {
        }

        public void enterSyncWithRealInit(ToolsSyncBean bean) {
        }

        public void exitSyncWithDestroy(int type) {
        }
    }

    public static OnSyncStatusHelper getInstance() {
        if (instance == null) {
            synchronized (OnSyncStatusHelper.class) {
                if (instance == null) {
                    instance = new OnSyncStatusHelper();
                }
            }
        }
        return instance;
    }

    public void addSyncStatusListener(OnSyncStatusListener listener) {
        synchronized (listeners) {
            // Null and already-registered listeners (by equals) are ignored, so registering twice
            // does not double the callbacks.
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeSyncStatusListener(OnSyncStatusListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    private List<OnSyncStatusListener> copyListeners() {
        synchronized (listeners) {
            // The copy is made under the lock, and the callbacks run outside it.
            return new ArrayList<>(listeners);
        }
    }

    public void doSyncStatus(boolean isSync) {
        doSyncStatus(isSync, false);
    }

    public void doSyncStatus(boolean isSync, boolean isComment) {
        // isComment counts only when isSync is true: (true, true) gives COMMENT, (false, true)
        // gives NOT_SYN.
        synState = !isSync ? SynState.NOT_SYN : isComment ? SynState.COMMENT : SynState.SYN;
        for (OnSyncStatusListener listener : copyListeners()) {
            // Each listener gets isSync and then synState before the next listener is called.
            listener.isSync(isSync);
            listener.synState(synState);
        }
    }

    public void doEnterSyncWithRealInit(ToolsSyncBean bean) {
        for (OnSyncStatusListener listener : copyListeners()) {
            listener.enterSyncWithRealInit(bean);
        }
    }

    public void doExitSyncWithDestroy(int type) {
        for (OnSyncStatusListener listener : copyListeners()) {
            listener.exitSyncWithDestroy(type);
        }
    }

    public SynState getSynState() {
        return synState;
    }

    public boolean isSync() {
        return synState != SynState.NOT_SYN;
    }

    public boolean isNotSync() {
        return synState == SynState.NOT_SYN;
    }

    public boolean isComment() {
        return synState == SynState.COMMENT;
    }
}
