/*
 * Keeps a singleton list of status observers and sends each explanation status bean to all of
 * them. The list is created on the first add. It ignores null and duplicate listeners.
 */
package com.xh.explain.tea.manager;

import com.xh.explain.bean.ExplainStatusBean;

import java.util.ArrayList;
import java.util.List;

public class ExplainStatusHelper {
    private static volatile ExplainStatusHelper instance = null;

    private List<OnExplainStatusListener> mOnExplainStatusListeners;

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

    public void doSyncExplainStatus(ExplainStatusBean explainStatusBean) {
        if (mOnExplainStatusListeners != null) {
            // Dispatch runs over a copy, so a listener can add or remove listeners from inside
            // doStatus without breaking the loop.
            for (OnExplainStatusListener onSyncQuickAnswerListener : new ArrayList<>(mOnExplainStatusListeners)) {
                onSyncQuickAnswerListener.doStatus(explainStatusBean);
            }
        }
    }

    public void addSyncStatusQuickAnswerListener(OnExplainStatusListener onSyncStatusListener) {
        if (mOnExplainStatusListeners == null) {
            mOnExplainStatusListeners = new ArrayList<>();
        }
        if (onSyncStatusListener != null && !mOnExplainStatusListeners.contains(onSyncStatusListener)) {
            mOnExplainStatusListeners.add(onSyncStatusListener);
        }
    }

    public void removeSyncQuickAnswerStatusListener(OnExplainStatusListener onSyncStatusListener) {
        // A null listener or a list that was never created makes the call do nothing.
        if (null != mOnExplainStatusListeners && onSyncStatusListener != null) {
            mOnExplainStatusListeners.remove(onSyncStatusListener);
        }
    }

    public interface OnExplainStatusListener {
        void doStatus(ExplainStatusBean explainStatusBean);
    }
}
