/*
 * Holds a sign-in flag and broadcasts each change to registered listeners through a lazily created
 * singleton. doSign records the flag and notifies every listener. addSignStatusListener
 * immediately reports the current flag to a newly added listener. clearListenerList drops all
 * listeners and resets the flag to false.
 */
package com.xh.business_module.sign;

import java.util.ArrayList;
import java.util.List;

/**
 * description:签到状态助手
 */
public class SignStatusHelper {
    private static volatile SignStatusHelper instance;
    private List<OnSignStatusListener> onSignStatusListenerList;

    private boolean isSign;

    public static SignStatusHelper getInstance() {
        if (instance == null) {
            synchronized (SignStatusHelper.class) {
                if (instance == null) {
                    instance = new SignStatusHelper();
                }
            }
        }
        return instance;
    }


    private SignStatusHelper() {
    }

    public void doSign(boolean issign) {
        isSign = issign;
        if (onSignStatusListenerList != null) {
            // Iterates over a copy, so a listener may add or remove listeners inside its callback
            // without a ConcurrentModificationException.
            for (OnSignStatusListener signStatusListener : new ArrayList<>(onSignStatusListenerList)) {
                signStatusListener.isSign(issign);
            }
        }
    }

    public void addSignStatusListener(OnSignStatusListener onSyncStatusListener) {
        if (onSignStatusListenerList == null) {
            onSignStatusListenerList = new ArrayList<>();
        }
        // Null and already registered listeners are ignored, so no listener is called twice for
        // one change.
        if (onSyncStatusListener != null
                && !onSignStatusListenerList.contains(onSyncStatusListener)) {
            onSignStatusListenerList.add(onSyncStatusListener);
            onSyncStatusListener.isSign(isSign);
        }
    }

    public void removeSignStatusListener(OnSignStatusListener onSyncStatusListener) {
        if (onSignStatusListenerList != null) {
            if (onSyncStatusListener != null) {
                onSignStatusListenerList.remove(onSyncStatusListener);
            }
        }
    }

    public interface OnSignStatusListener {
        void isSign(boolean sign);
    }

    public void clearListenerList() {
        // The next add replaces this null with a fresh list, and a remove before then does
        // nothing.
        onSignStatusListenerList = null;
        isSign = false;
    }
}
