/*
 * Fans out class-list updates to a lazily created list of OnLineChangeListener. Adding ignores
 * null and duplicates, removing ignores null, and clearListenerList drops the whole list, so later
 * notifications do nothing until the next add.
 */
package com.xh.business_module.division_class;

import com.xh.commbean.ClassRoomShowBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级实时在线监听控制类
 */
public class DivisionClassOnLineChangeHelper {

    public interface OnLineChangeListener {
        /**
         * 在线状态改变
         */
        void onResult(List<ClassRoomShowBean> classList);
    }

    private List<OnLineChangeListener> onLineChangeListeners;

    public void doOnLineChange(List<ClassRoomShowBean> classList) {
        if (onLineChangeListeners != null) {
            // Iterates over a copy, so a listener may add or remove listeners inside onResult
            // without a ConcurrentModificationException.
            ArrayList<OnLineChangeListener> temp = new ArrayList<>(onLineChangeListeners);
            for (OnLineChangeListener p : temp) {
                p.onResult(classList);
            }
        }
    }

    public void addOnLineChangeListener(OnLineChangeListener onLineChangeListener) {
        if (onLineChangeListeners == null) {
            onLineChangeListeners = new ArrayList<>();
        }
        if (onLineChangeListener != null) {
            if (!onLineChangeListeners.contains(onLineChangeListener)) {
                onLineChangeListeners.add(onLineChangeListener);
            }
        }
    }

    public void removeOnLineChangeListener(OnLineChangeListener onLineChangeListener) {
        if (onLineChangeListeners != null && onLineChangeListener != null) {
            onLineChangeListeners.remove(onLineChangeListener);
        }
    }

    public void clearListenerList() {
        // Setting the list to null rather than emptying it makes doOnLineChange a no-op;
        // addOnLineChangeListener creates a new list.
        onLineChangeListeners = null;
    }

}
