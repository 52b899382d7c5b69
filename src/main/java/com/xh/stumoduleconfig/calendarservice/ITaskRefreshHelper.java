/*
 * Lazily created singleton that tells registered listeners the schedule task list needs
 * refreshing; the event carries no data. The listener list is built on first add, skips null and
 * duplicate entries, and becomes null again after clearListenerList.
 */
package com.xh.stumoduleconfig.calendarservice;

import java.util.ArrayList;
import java.util.List;

public class ITaskRefreshHelper {
    private static volatile ITaskRefreshHelper instance;

    private List<ITaskRefreshListener> iTaskRefreshListeners;

    public static ITaskRefreshHelper getInstance() {
        if (instance == null) {
            synchronized (ITaskRefreshHelper.class) {
                if (instance == null) {
                    instance = new ITaskRefreshHelper();
                }
            }
        }
        return instance;
    }


    private ITaskRefreshHelper() {

    }


    /**
     * Works on a copy of the list, so listeners may unregister inside onRefresh; it does nothing
     * while the list is null.
     */
    public void doRefresh() {
        if (iTaskRefreshListeners != null) {
            for (ITaskRefreshListener listener : new ArrayList<>(iTaskRefreshListeners)) {
                listener.onRefresh();
            }
        }
    }


    /**
     * The list is created before the null check, so even add(null) leaves an empty list behind;
     * duplicates are ignored.
     */
    public void addTaskRefreshListener(ITaskRefreshListener iTaskRefreshListener) {
        if (iTaskRefreshListeners == null) {
            iTaskRefreshListeners = new ArrayList<>();
        }
        if (iTaskRefreshListener == null) {
            return;
        }
        if (!iTaskRefreshListeners.contains(iTaskRefreshListener)) {
            iTaskRefreshListeners.add(iTaskRefreshListener);
        }
    }

    public void removeTaskRefreshListener(ITaskRefreshListener iTaskRefreshListener) {
        if (iTaskRefreshListeners == null) {
            return;
        }
        if (iTaskRefreshListener == null) {
            return;
        }
        iTaskRefreshListeners.remove(iTaskRefreshListener);
    }

    public void clearListenerList() {
        iTaskRefreshListeners = null;
    }

    /**
     * A single abstract method, so a lambda can serve as the listener.
     */
    public interface ITaskRefreshListener {

        /**
         * 日程列表任务进行状态刷新
         */
        void onRefresh();
    }
}
