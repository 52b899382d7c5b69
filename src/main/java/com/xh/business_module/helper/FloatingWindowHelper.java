/*
 * Holds the floating window's open flag and notifies subscribed listeners when doFloatingWindow
 * sets it. addFloatingWindowListener registers each listener only once and immediately reports the
 * current flag, so a late subscriber starts in sync.
 */
package com.xh.business_module.helper;

import java.util.ArrayList;
import java.util.List;

/**
 * 悬浮窗助手类
 */
public class FloatingWindowHelper {
    private static volatile FloatingWindowHelper instance;

    /**
     * 悬浮窗开启状态
     */
    private boolean isOpen;
    private List<OnFloatingWindowListener> onFloatingWindowListenerList;

    public static FloatingWindowHelper getInstance() {
        if (instance == null) {
            synchronized (FloatingWindowHelper.class) {
                if (instance == null) {
                    instance = new FloatingWindowHelper();
                }
            }
        }
        return instance;
    }

    private FloatingWindowHelper() {
    }

    public void doFloatingWindow(boolean isOpen) {
        this.isOpen = isOpen;
        // With no list yet, only the flag is stored, and later subscribers still receive it when
        // they subscribe.
        if (onFloatingWindowListenerList != null) {
            //拷贝一份再遍历，防止在onChanged()方法中取消订阅时抛出异常
            List<OnFloatingWindowListener> fakeList = new ArrayList<>(onFloatingWindowListenerList);
            for (OnFloatingWindowListener onFloatingWindowListener : fakeList) {
                onFloatingWindowListener.onChanged(isOpen);
            }
        }
    }


    //订阅
    public void addFloatingWindowListener(OnFloatingWindowListener onFloatingWindowListener) {
        if (onFloatingWindowListenerList == null) {
            onFloatingWindowListenerList = new ArrayList<>();
        }
        // A listener already in the list is not added again, but it still receives the current
        // state below.
        if (onFloatingWindowListener != null && !onFloatingWindowListenerList.contains(onFloatingWindowListener)) {
            onFloatingWindowListenerList.add(onFloatingWindowListener);
        }
        if (onFloatingWindowListener != null) {
            onFloatingWindowListener.onChanged(isOpen);
        }
    }

    //取消订阅
    public void removeFloatingWindowListener(OnFloatingWindowListener onFloatingWindowListener) {
        if (onFloatingWindowListenerList != null && onFloatingWindowListener != null) {
            onFloatingWindowListenerList.remove(onFloatingWindowListener);
        }
    }

    public void clearListenerList() {
        // Drops every subscriber; the next addFloatingWindowListener call creates a new list.
        onFloatingWindowListenerList = null;
    }

    public interface OnFloatingWindowListener {
        void onChanged(boolean isOpen);//悬浮窗开启状态变化时的回调
    }

}
