/*
 * Keeps one process-wide list of listeners and tells each of them when the blackboard opens for
 * sign-in. Callers register with addSignOpenBlackboardListener, fire the event with
 * doSignOpenBlackboard, and detach with removeSignBlackboardListener or clearListenerList. The
 * list is created lazily and may be null before the first add or after a clear.
 */
package com.xh.sign.tea.helper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 签到时黑板打开事件监听
 */
public class OnSignOpenBlackboardHelper {

    //为签到时黑板打开的发放监听器
    private List<OnSignOpenBlackBoardListener> onSignOpenBlackBoardListenerList;

    //实例化 OnSignOpenBlackboardHelper
    private volatile static OnSignOpenBlackboardHelper instance;

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * object, and the second check inside the lock stops two threads from each creating one.
     */
    public static OnSignOpenBlackboardHelper getInstance() {
        if (instance == null) {
            synchronized (OnSignOpenBlackboardHelper.class) {
                if (instance == null) {
                    instance = new OnSignOpenBlackboardHelper();
                }
            }
        }
        return instance;
    }

    private OnSignOpenBlackboardHelper(){

    }

    /**
     * 通知所有 OnSignOpenBlackBoardListener，黑板启动签到
     */
    public void doSignOpenBlackboard() {
        if (onSignOpenBlackBoardListenerList != null) {
            // Iterates over a copy, so a listener that adds or removes listeners inside
            // onOpenBlackBoard causes no ConcurrentModificationException; such changes apply from
            // the next notification.
            Iterator<OnSignOpenBlackBoardListener> iterator = new ArrayList<>(onSignOpenBlackBoardListenerList).iterator();
            while (iterator.hasNext()) {
                iterator.next().onOpenBlackBoard();
            }
        }
    }

    /**
     *  注册 OnSignOpenBlackBoardListener，需要判断加入的是否为空，不为空且未注册过则加入到数组中进行保存
     */
    public void addSignOpenBlackboardListener(OnSignOpenBlackBoardListener iOpenBlackBoardEventListener){
        //判断集合是否为null
        if (onSignOpenBlackBoardListenerList == null) {
            onSignOpenBlackBoardListenerList = new ArrayList<>();
        }
        //接口不为空，并且不存在队列中时，才添加进去
        if (iOpenBlackBoardEventListener != null && !onSignOpenBlackBoardListenerList.contains(iOpenBlackBoardEventListener)) {
            onSignOpenBlackBoardListenerList.add(iOpenBlackBoardEventListener);
        }
    }

    /**
     * 移除指定的监听器
     */
    public void removeSignBlackboardListener(OnSignOpenBlackBoardListener openBlackBoardEventListener) {
        if (onSignOpenBlackBoardListenerList != null) {
            if (openBlackBoardEventListener != null) {
                onSignOpenBlackBoardListenerList.remove(openBlackBoardEventListener);
            }
        }
    }

    /**
     * 清空监听器
     */
    public void clearListenerList() {
        // Drops the list instead of emptying it; a later add builds a new one, and notify or
        // remove on the null list does nothing.
        onSignOpenBlackBoardListenerList = null;
    }

    /**
     * 接口类
     */
    public interface OnSignOpenBlackBoardListener {
        void onOpenBlackBoard();
    }
}
