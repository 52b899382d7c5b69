/*
 * Keeps one process-wide list of listeners and broadcasts a call-open or call-closed flag to all
 * of them. The teacher hands-up manager calls doCallExplainStatus(true) when a student is picked
 * and doCallExplainStatus(false) when the explanation closes. Listeners are added once each, nulls
 * are ignored, and removal goes by equals.
 */
package com.xh.handsup.tea.manager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 开启通话辅助类
 * 方便全局监听 张开通话
 */
public class CallExplainHelper {

    /**
     * volatile lets the double-checked locking in getInstance see a fully constructed instance
     * without taking the lock on every call.
     */
    private static volatile CallExplainHelper instance;

    /**
     * Created lazily on the first add and stays null until then, so broadcasting or removing
     * before any registration does nothing.
     */
    private List<OnCallExplainListener> mExplainListenerList;

    public static CallExplainHelper getInstance() {
        if (instance == null) {
            synchronized (CallExplainHelper.class) {
                if (instance == null) {
                    instance = new CallExplainHelper();
                }
            }
        }
        return instance;
    }

    private CallExplainHelper() {
    }

    /**
     * 打开或者关闭回调：
     *
     * @param isOpenCall true 打开
     *                   false 关闭
     */
    public void doCallExplainStatus(boolean isOpenCall) {
        if (mExplainListenerList != null) {
            // Iterates a snapshot, so a listener that adds or removes itself inside onStatus does
            // not cause a ConcurrentModificationException on the live list.
            List<OnCallExplainListener> onCallExplainListeners = new ArrayList<>(mExplainListenerList);
            Iterator<OnCallExplainListener> iterator = onCallExplainListeners.iterator();
            while (iterator.hasNext()) {
                OnCallExplainListener listener = iterator.next();
                listener.onStatus(isOpenCall);
            }
        }
    }

    public void addExplainListener(OnCallExplainListener onCallExplainListener) {
        if (mExplainListenerList == null) {
            mExplainListenerList = new ArrayList<>();
        }
        if (onCallExplainListener != null && ! mExplainListenerList.contains(onCallExplainListener)) {
            mExplainListenerList.add(onCallExplainListener);
        }
    }

    public void removeExplainListener(OnCallExplainListener onCallExplainListener) {
        if (mExplainListenerList != null && onCallExplainListener != null) {
            mExplainListenerList.remove(onCallExplainListener);
        }
    }

    public interface OnCallExplainListener {
        /**
         * 打开或者关闭回调：
         *
         * @param isOpenCall true 打开
         *                   false 关闭
         */
        void onStatus(boolean isOpenCall);
    }

}
