/*
 * Broadcasts the event of the classroom workbench switching course to registered listeners.
 * Listeners are added without duplicates and can be removed one at a time or all together.
 * doDeskChange calls each listener in the order it was added.
 */
package com.xh.business_module.desktophelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 功    能：课堂工作台切换课程会回调
 */
public class DeskChangeHelper {
    private static volatile DeskChangeHelper instance;

    /**
     * Created on the first add; it is null until then and again after clearListenerList.
     */
    private List<OnDeskChangeListener> onDeskChangeListenerList;

    public static DeskChangeHelper getInstance() {
        if (instance == null) {
            synchronized (DeskChangeHelper.class) {
                if (instance == null) {
                    instance = new DeskChangeHelper();
                }
            }
        }
        return instance;
    }

    private DeskChangeHelper() {}

    /**
     * 通知所有监听工作台切换
     */
    public void doDeskChange() {
        if (onDeskChangeListenerList != null) {
            // Iterating a copy lets a listener add or remove listeners inside its callback without
            // disturbing the loop.
            for (OnDeskChangeListener onDeskChangeListener : new ArrayList<>(onDeskChangeListenerList)) {
                onDeskChangeListener.onDeskChange();
            }
        }
    }

    /**
     * 添加监听
     *
     * @param onDeskChangeListener
     */
    public void addDeskChangeListener(OnDeskChangeListener onDeskChangeListener) {
        if (onDeskChangeListenerList == null) {
            this.onDeskChangeListenerList = new ArrayList<>();
        }

        // Null listeners and listeners already registered (matched by equals) are ignored.
        if (onDeskChangeListener != null && !onDeskChangeListenerList.contains(onDeskChangeListener)) {
            onDeskChangeListenerList.add(onDeskChangeListener);
        }
    }

    /**
     * 移除监听
     *
     * @param onDeskChangeListener
     */
    public void removeDeskChangeListener(OnDeskChangeListener onDeskChangeListener) {
        if (onDeskChangeListenerList != null && onDeskChangeListener != null) {
            onDeskChangeListenerList.remove(onDeskChangeListener);
        }
    }

    /**
     * 清空监听列表
     */
    public void clearListenerList() {
        // Sets the list to null rather than emptying it; the next add creates a fresh list.
        onDeskChangeListenerList = null;
    }


    /**
     * 监听课堂工作台切换课程
     */
    public interface OnDeskChangeListener {

        void onDeskChange();
    }
}
