/*
 * Singleton that dispatches student-side quick-tool events to QuickToolsStuStatusListener
 * subclasses. The events are already-submitted, open-failed and two forms of submission rate.
 * Every event carries an int type, so one listener can serve several tools. The listener's methods
 * have empty bodies, so a subscriber overrides only the events it needs. All four dispatch methods
 * share one lazily created list and loop over a copy of it.
 */
package com.xh.business_module.arouter;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 学生端快捷工具状态分发
 */
public class QuickToolsStuStatusHelper {

    private List<QuickToolsStuStatusListener> onSyncStatusListenerList;//快捷工具状态回调

    /** 单例模式 */
    private static volatile QuickToolsStuStatusHelper instance;

    /**
     * Double-checked locking: the volatile field and the inner null check ensure a single instance
     * under concurrent first calls.
     */
    public static QuickToolsStuStatusHelper getInstance(){
        if(instance == null){
            synchronized(QuickToolsStuStatusHelper.class){
                if(instance == null){
                    instance = new QuickToolsStuStatusHelper();
                }
            }
        }
        return instance;
    }

    //构造方法
    private QuickToolsStuStatusHelper(){}

    /**************************学生端快捷工具状态监听器**************************************/

    public void onAlreadySubmit(int type) {
        // A null list, before any add or after clearQuickWriteListenerList, makes this a no-op.
        if (onSyncStatusListenerList != null) {
            for (QuickToolsStuStatusListener listener : new ArrayList<>(onSyncStatusListenerList)) {
                listener.onAlreadySubmit(type);
            }
        }
    }
    public void openToolFailed(int type) {
        if (onSyncStatusListenerList != null) {
            for (QuickToolsStuStatusListener listener : new ArrayList<>(onSyncStatusListenerList)) {
                listener.openToolFailed(type);
            }
        }
    }

    /**
     * 回调已抢的人数和总人数
     */
    public void doSubmitRate(int type, int submitNum, int totalNum) {
        // The three-argument form goes to onSubmitRate. The six-argument overload below goes to
        // onSubmitNum, so the argument count decides which callback fires.
        if (onSyncStatusListenerList != null) {
            for (QuickToolsStuStatusListener listener : new ArrayList<>(onSyncStatusListenerList)) {
                listener.onSubmitRate(type, submitNum, totalNum);
            }
        }
    }

    /**
     * 显示提交按钮几选几
     *
     * @param submitNum 已提交的数量
     * @param totalNum 总数量
     * @param choiceCount 选界面中几选的数目
     * @param content 选择的字段内容
     * @param choiceCountNum 点击选择按钮的次数
     */
    public void doSubmitRate(int type, int submitNum, int totalNum,int choiceCount,String content,int choiceCountNum) {

        if (onSyncStatusListenerList != null) {

            // The copy lets a listener unregister from inside onSubmitNum without disturbing the
            // loop.
            for (QuickToolsStuStatusListener listener : new ArrayList<>(onSyncStatusListenerList)) {
                listener.onSubmitNum(type,submitNum,totalNum,choiceCount,content,choiceCountNum);
            }
        }
    }


    /**
     * Creates the list on first use; null and listeners already present by equals are skipped.
     */
    public void addSyncStatusQuickWriteListener(QuickToolsStuStatusListener onSyncStatusListener) {
        if (onSyncStatusListenerList == null) {
            onSyncStatusListenerList = new ArrayList<>();
        }
        if (onSyncStatusListener != null && !onSyncStatusListenerList.contains(onSyncStatusListener)) {
            onSyncStatusListenerList.add(onSyncStatusListener);
        }
    }

    public void removeSyncQuickWriteStatusListener(QuickToolsStuStatusListener onSyncStatusListener) {
        if (onSyncStatusListenerList != null && onSyncStatusListener != null) {
            onSyncStatusListenerList.remove(onSyncStatusListener);
        }
    }

    /**
     * Nulling the list removes all listeners at once; the next add starts a fresh list.
     */
    public void clearQuickWriteListenerList() {
        onSyncStatusListenerList = null;
    }


}
