/*
 * Broadcasts the current desktop page number, through one shared instance, to every registered
 * listener. Listeners join with add and leave with remove, and doCheckDeskTop calls each one in
 * the order it was added. clearListenerList drops the whole list, after which dispatch does
 * nothing until the next add creates a new list.
 */
package com.xh.communits;

import com.xh.common.log.HLog;

import java.util.ArrayList;
import java.util.List;

public class OnCheckDeskTopHelper {
    //定义监听器
    public static abstract class OnCheckDeskTopListener {
        public abstract void checkDeskTop(int currentPage);
    }

    //声明一个集合,用于存放多个监听器
    private List<OnCheckDeskTopListener> onCheckDeskListenerList;

    //创建一个私有的静态的本类类型的实例
    private static volatile OnCheckDeskTopHelper instance;

    //创建一个共有的本类的返回方法
    public static OnCheckDeskTopHelper getInstance() {
        if (instance == null) {
            synchronized (OnCheckDeskTopHelper.class) {
                if (instance == null) {
                    instance = new OnCheckDeskTopHelper();
                }
            }
        }
        return instance;
    }

    //私有构造方法
    private OnCheckDeskTopHelper() {
    }

    public void doCheckDeskTop(int currentPage) {
        if (onCheckDeskListenerList != null) {
            // Iterating a copy lets a listener add or remove listeners during its callback without
            // a ConcurrentModificationException; such changes take effect from the next dispatch.
            List<OnCheckDeskTopListener> copyOnCheckDeskTopList = new ArrayList<>(onCheckDeskListenerList);
            for (OnCheckDeskTopListener onCheckListener : copyOnCheckDeskTopList) {
                onCheckListener.checkDeskTop(currentPage);
            }
        }
    }

    /*添加监听器*/
    public void addOnCheckDeskTopListener(OnCheckDeskTopListener onCheckDeskListener) {
        // The list is created even for a null listener, which is then ignored; contains() uses
        // equals, so the same listener is never added twice.
        if (onCheckDeskListenerList == null) {
            onCheckDeskListenerList = new ArrayList<>();
        }
        if (onCheckDeskListener == null) {
            return;
        }
        if (!onCheckDeskListenerList.contains(onCheckDeskListener)) {
            onCheckDeskListenerList.add(onCheckDeskListener);
        }
    }

    /*删除监听器*/
    public void removeOnCheckDeskTopListener(OnCheckDeskTopListener onCheckDeskListener) {
        if (onCheckDeskListenerList != null && onCheckDeskListener != null) {
            if (onCheckDeskListenerList.contains(onCheckDeskListener)) {
                HLog.d("cb", "在checkListenerList里,删除吧");
                onCheckDeskListenerList.remove(onCheckDeskListener);
            }
        }
    }

    /*清理监听器列表*/
    public void clearListenerList() {
        onCheckDeskListenerList = null;
    }
}
