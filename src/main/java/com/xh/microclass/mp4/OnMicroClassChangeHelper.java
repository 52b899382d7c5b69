/*
 * Keeps a list of listeners that is created on first use and broadcasts an integer count to each
 * of them. Null listeners and duplicates are ignored on add, listeners can be removed one at a
 * time, and clearListenerList drops them all by discarding the list. doMicroClassChange walks a
 * copy, so a callback may add or remove listeners while the broadcast is running.
 */
package com.xh.microclass.mp4;

import java.util.ArrayList;
import java.util.List;

/**
 * 微课列表数据变化帮助类
 *
 */
public class OnMicroClassChangeHelper {
    private List<OnMicroClassChangeListener> onMicroClassChangeListenerList;

    // 监听微课列表数据变化
    public interface OnMicroClassChangeListener {
        void onChanged(int num);
    }

    public void doMicroClassChange(int num) {
        if (onMicroClassChangeListenerList != null) {
            // 遍历副本，避免回调中增删监听引起的并发修改异常
            List<OnMicroClassChangeListener> tempList = new ArrayList<>(onMicroClassChangeListenerList);
            for (OnMicroClassChangeListener onMicroClassChangeListener : tempList) {
                onMicroClassChangeListener.onChanged(num);
            }
        }
    }

    /**
     * 添加微课变化监听
     */
    public void addMicroClassChangeListener(OnMicroClassChangeListener onMicroClassChangeListener) {
        // The list is built on the first add, and built again after clearListenerList has set it
        // to null.
        if (onMicroClassChangeListenerList == null) {
            onMicroClassChangeListenerList = new ArrayList<>();
        }

        if (onMicroClassChangeListener != null && !onMicroClassChangeListenerList.contains(onMicroClassChangeListener)) {
            onMicroClassChangeListenerList.add(onMicroClassChangeListener);
        }
    }

    /**
     * 移除微课变化监听
     */
    public void removeMicroClassChangeListener(OnMicroClassChangeListener onMicroClassChangeListener) {
        if (onMicroClassChangeListenerList == null || onMicroClassChangeListener == null) {
            return;
        }

        onMicroClassChangeListenerList.remove(onMicroClassChangeListener);
    }

    /**
     * 清除监听列表
     */
    public void clearListenerList() {
        // Setting the list to null lets the next add start a fresh list; until then, broadcasts
        // and removals do nothing.
        onMicroClassChangeListenerList = null;
    }
}
