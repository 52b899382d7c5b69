/*
 * Passes explain status beans to a set of registered listeners through a lazily built singleton.
 * Registering ignores null and skips a listener the list already contains. Dispatch loops over a
 * copy of the list, so a listener may add or remove listeners inside doStatus without breaking the
 * loop.
 */
package com.xh.business_module.explain.tea;

import com.xh.business_module.synplayer.common.bean.ExplainStatusBean;

import java.util.ArrayList;
import java.util.List;

public class ExplainStatusHelper {

    private List<OnExplainStatusListener> mOnExplainStatusListeners;

    private static volatile ExplainStatusHelper instance;

    public static ExplainStatusHelper getInstance() {
        if (instance == null) {
            synchronized (ExplainStatusHelper.class) {
                if (instance == null) {
                    instance = new ExplainStatusHelper();
                }
            }
        }
        return instance;
    }

    private ExplainStatusHelper() {

    }

    public void doSyncExplainStatus(ExplainStatusBean statusBean) {
        if (mOnExplainStatusListeners != null) {
            // The copy keeps changes made during dispatch from affecting this loop; such changes
            // take effect on the next call.
            List<OnExplainStatusListener> listenerSet = new ArrayList<OnExplainStatusListener>(mOnExplainStatusListeners);
            for (OnExplainStatusListener listener :
                    listenerSet) {
                listener.doStatus(statusBean);
            }
        }
    }

    public void addSyncStatusQuickAnswerListener(OnExplainStatusListener listener) {
        // The list is created on first registration, so dispatching before that notifies no one.
        if (mOnExplainStatusListeners == null) {
            mOnExplainStatusListeners = new ArrayList<>();
        }
        if (listener != null) {
            if (!mOnExplainStatusListeners.contains(listener)) {
                mOnExplainStatusListeners.add(listener);
            }
        }
    }


    public void removeSyncQuickAnswerStatusListener(OnExplainStatusListener listener) {
        if (mOnExplainStatusListeners != null && listener != null) {
            mOnExplainStatusListeners.remove(listener);
        }
    }

    public interface OnExplainStatusListener {
        void doStatus(ExplainStatusBean statusBean);
    }
}
