/*
 * Broadcasts whether the note feature can be used, and the current lesson task id, to registered
 * listeners through one shared instance. Listeners extend AbstractNoteStatusListener and override
 * isCanUseNote, plus initTaskId when needed, since its default does nothing. Both dispatch methods
 * call the listeners in registration order over a copy of the list. clearListenerList nulls the
 * list, so dispatch does nothing until the next add.
 */
package com.xh.communits;

import java.util.ArrayList;
import java.util.List;

public class OnNoteStatusHelper {
    //定义监听器
    public static abstract class AbstractNoteStatusListener {
        public abstract void isCanUseNote(boolean isCanUseNote);

        public void initTaskId(String taskId) {
        }
    }

    //声明一个集合,用于存放多个监听器
    private List<AbstractNoteStatusListener> onNoteStatusListenerList;

    //创建一个私有的静态的本类类型的实例
    private static volatile OnNoteStatusHelper instance;

    //创建一个共有的本类的返回方法
    public static OnNoteStatusHelper getInstance() {
        if (instance == null) {
            synchronized (OnNoteStatusHelper.class) {
                if (instance == null) {
                    instance = new OnNoteStatusHelper();
                }
            }
        }
        return instance;
    }

    //私有构造方法
    private OnNoteStatusHelper() {
    }

    /**
     * 刷新笔记功能状态
     *
     * @param isCanUseNote 是否能使用笔记功能
     */
    public void doNoteStatus(boolean isCanUseNote) {
        if (onNoteStatusListenerList != null) {
            // A copy is iterated so listeners may unregister themselves inside the callback
            // without a ConcurrentModificationException.
            List<AbstractNoteStatusListener> copyOnCheckDeskTopList = new ArrayList<>(onNoteStatusListenerList);
            for (AbstractNoteStatusListener onCheckListener : copyOnCheckDeskTopList) {
                onCheckListener.isCanUseNote(isCanUseNote);
            }
        }
    }

    /**
     * 初始化课次taskId
     */
    public void doInitTaskId(String taskId) {
        if (onNoteStatusListenerList != null) {
            // The same copy rule applies here; listeners that don't override initTaskId receive
            // the call and ignore it.
            List<AbstractNoteStatusListener> copyOnCheckDeskTopList = new ArrayList<>(onNoteStatusListenerList);
            for (AbstractNoteStatusListener onCheckListener : copyOnCheckDeskTopList) {
                onCheckListener.initTaskId(taskId);
            }
        }
    }

    /*添加笔记状态监听器*/
    public void addNoteStatusListener(AbstractNoteStatusListener onSyncStatusListener) {
        // Null listeners are ignored and duplicates by equals are skipped, so each listener is
        // notified once per dispatch.
        if (onNoteStatusListenerList == null) {
            onNoteStatusListenerList = new ArrayList<>();
        }
        if (onSyncStatusListener == null) {
            return;
        }
        if (!onNoteStatusListenerList.contains(onSyncStatusListener)) {
            onNoteStatusListenerList.add(onSyncStatusListener);
        }
    }

    /*删除笔记状态监听器*/
    public void removeSyncStatusListener(AbstractNoteStatusListener onSyncStatusListener) {
        if (onNoteStatusListenerList != null && onSyncStatusListener != null) {
            // List.remove just returns false for a listener that was never added, so no contains
            // check is needed here.
            onNoteStatusListenerList.remove(onSyncStatusListener);
        }
    }

    /*清理笔记状态监听器列表*/
    public void clearListenerList() {
        onNoteStatusListenerList = null;
    }
}
