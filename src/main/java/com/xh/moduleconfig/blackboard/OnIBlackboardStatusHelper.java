/*
 * Fans an integer blackboard status out to every registered listener. The list is created on the
 * first add, and clearListenerList drops it entirely, so a status sent after clearing reaches no
 * one until a listener is added again.
 */
package com.xh.moduleconfig.blackboard;

import java.util.ArrayList;
import java.util.List;

/**
 * 黑板状态接口管理
*/
public class OnIBlackboardStatusHelper {

    private List<OnBlackboardStatusListener> onBlackboardStatusListenerList;

    /**
     * 执行黑板开启及关闭接口
     * @param status
     */
    public void doBlackboardStatus(int status) {
        if (onBlackboardStatusListenerList != null) {
            // Iterates over a copy, so a listener that adds or removes listeners inside
            // onStatusChanged does not disturb this loop.
            ArrayList<OnBlackboardStatusListener> onBlackboardStatusListeners = new ArrayList<>(onBlackboardStatusListenerList);

            for (OnBlackboardStatusListener onBlackboardStatusListener : onBlackboardStatusListeners) {
                onBlackboardStatusListener.onStatusChanged(status);
            }
        }
    }

    /**
     * 添加黑板状态监听
     * @param onBlackboardStatusListener
     */
    public void addBlackboardStatusListener(OnBlackboardStatusListener onBlackboardStatusListener) {
        if (onBlackboardStatusListenerList == null) {
            onBlackboardStatusListenerList = new ArrayList<>();
        }
        // Null and already-present listeners (compared by equals) are ignored, so adding the same
        // listener twice still gives one callback per status.
        if (onBlackboardStatusListener != null && !onBlackboardStatusListenerList.contains(onBlackboardStatusListener)) {
            onBlackboardStatusListenerList.add(onBlackboardStatusListener);
        }
    }

    /**
     * 移除黑板状态监听
     * @param onBlackboardStatusListener
     */
    public void removeBlackboardStatusListener(OnBlackboardStatusListener onBlackboardStatusListener) {
        if (onBlackboardStatusListenerList != null && onBlackboardStatusListener != null) {
            onBlackboardStatusListenerList.remove(onBlackboardStatusListener);
        }
    }

    /**
     * 清空黑板状态监听列表
     */
    public void clearListenerList() {
        onBlackboardStatusListenerList = null;
    }


    /**
     * 黑板状态监听接口
     */
    public interface OnBlackboardStatusListener {
        void onStatusChanged(int status);
    }
}
