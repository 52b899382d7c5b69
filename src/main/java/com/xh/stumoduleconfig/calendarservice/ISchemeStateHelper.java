/*
 * Lazily created singleton that relays scheme state changes to registered listeners as a bare int
 * type. Its listener list follows the same lifecycle as the other calendar helpers. The list is
 * created on first add, skips null and duplicate entries, and is nulled by clearListenerList.
 */
package com.xh.stumoduleconfig.calendarservice;

import com.xh.calendar_service.bean.SchemeStateBean;

import java.util.ArrayList;
import java.util.List;

public class ISchemeStateHelper {
    private static volatile ISchemeStateHelper instance;

    private List<ISchemeStateListener> iSchemeStateListeners;

    public static ISchemeStateHelper getInstance() {
        if (instance == null) {
            synchronized (ISchemeStateHelper.class) {
                if (instance == null) {
                    instance = new ISchemeStateHelper();
                }
            }
        }
        return instance;
    }


    private ISchemeStateHelper() {

    }


    /**
     * Reads the type once per listener, so stateBean is dereferenced only when at least one
     * listener is registered; with none, even a null bean passes silently.
     */
    public void doStateChange(SchemeStateBean stateBean) {
        if (iSchemeStateListeners != null) {
            for (ISchemeStateListener listener : new ArrayList<>(iSchemeStateListeners)) {
                listener.onStateChange(stateBean.getType());
            }
        }
    }


    /**
     * Creates the list before the null check and skips listeners already present, so repeated adds
     * do not cause repeated notifications.
     */
    public void addSchemeStateListener(ISchemeStateListener iSchemeStateListener) {
        if (iSchemeStateListeners == null) {
            iSchemeStateListeners = new ArrayList<>();
        }
        if (iSchemeStateListener == null) {
            return;
        }
        if (!iSchemeStateListeners.contains(iSchemeStateListener)) {
            iSchemeStateListeners.add(iSchemeStateListener);
        }
    }

    public void removeSchemeStateListener(ISchemeStateListener iSchemeStateListener) {
        if (iSchemeStateListeners == null) {
            return;
        }
        if (iSchemeStateListener == null) {
            return;
        }
        iSchemeStateListeners.remove(iSchemeStateListener);
    }

    public void clearListenerList() {
        iSchemeStateListeners = null;
    }

    /**
     * A single abstract method, so callers can register a lambda.
     */
    public interface ISchemeStateListener {


        void onStateChange(int type);
    }
}
