/*
 * Singleton event hub that fans reading status changes and submission counts out to registered
 * OnReadingStatusListener objects. Listeners join with addSyncStatusReadingListener and leave with
 * removeSyncReadingStatusListener. doReadingStatus and doSubmitRate then call each listener in the
 * order it was registered. The list is created on the first add and dropped by
 * clearReadingListenerList, after which dispatch does nothing until another add.
 */
package com.xh.reading.tea.manager;

import com.xh.business_module.arouter.OnReadingStatusListener;
import com.xh.reading.tea.bean.ReadingStatusBean;

import java.util.ArrayList;
import java.util.List;

public class ReadingStatusHelper {
    private static volatile ReadingStatusHelper instance = null;
    /**
     * Stays null until the first add; null means there are no listeners, and both dispatch methods
     * check for it.
     */
    private List<OnReadingStatusListener> onSyncStatusListenerList = null;

    public static ReadingStatusHelper getInstance() {
        if (instance == null) {
            synchronized (ReadingStatusHelper.class) {
                if (instance == null) {
                    instance = new ReadingStatusHelper();
                }
            }
        }
        return instance;
    }

    private ReadingStatusHelper() {
    }

    /**
     * 更新学生预习状态
     *
     * @param readingStatusBean 预习状态
     */
    public void doReadingStatus(ReadingStatusBean readingStatusBean) {
        if (onSyncStatusListenerList != null) {
            // Iterates over a snapshot, so a listener that adds or removes listeners during its
            // callback does not cause a ConcurrentModificationException on the live list.
            List<OnReadingStatusListener> temp = new ArrayList<>(onSyncStatusListenerList);
            for (OnReadingStatusListener onReadingStatusListener : temp) {
                // The bean is dereferenced here, so a null bean throws a NullPointerException once
                // at least one listener is registered.
                onReadingStatusListener.doStatus(readingStatusBean.getReadingId(), readingStatusBean.getStatus());
            }
        }
    }

    /**
     * 更新学生预习提交个数
     *
     * @param submitNum     提交个数
     * @param totalNum      学生总个数
     * @param choiceCount    话题个数
     * @param readingId     预习ID
     * @param currentChoice 显示item的位置
     */
    public void doSubmitRate(int submitNum, int totalNum, int choiceCount, String readingId, int currentChoice) {
        if (onSyncStatusListenerList != null) {
            List<OnReadingStatusListener> temp = new ArrayList<>(onSyncStatusListenerList);
            for (OnReadingStatusListener onReadingStatusListener : temp) {
                onReadingStatusListener.onSubmitNum(submitNum, totalNum, choiceCount, readingId, currentChoice);
            }
        }
    }


    public void addSyncStatusReadingListener(OnReadingStatusListener onSyncStatusListener) {
        if (onSyncStatusListenerList == null) {
            onSyncStatusListenerList = new ArrayList<>();
        }
        // Null listeners and ones already present by equals are skipped, so registering the same
        // listener twice still delivers each event once.
        if (onSyncStatusListener != null && !onSyncStatusListenerList.contains(onSyncStatusListener)) {
            onSyncStatusListenerList.add(onSyncStatusListener);
        }
    }

    public void removeSyncReadingStatusListener(OnReadingStatusListener onSyncStatusListener) {
        if (onSyncStatusListenerList != null && onSyncStatusListener != null) {
            onSyncStatusListenerList.remove(onSyncStatusListener);
        }
    }

    public void clearReadingListenerList() {
        onSyncStatusListenerList = null;
    }
}
