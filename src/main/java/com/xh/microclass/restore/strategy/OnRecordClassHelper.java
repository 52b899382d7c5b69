/*
 * Keeps one shared list of listeners that screens add and remove, and passes upload-end and
 * playback events to them. Strategies call doUpEnd after an upload and use its result to decide
 * whether to hide the progress dialog themselves. Each dispatch goes only to the first registered
 * listener, so that listener's return value is the whole answer. The list is created on the first
 * add and set back to null by clearListenerList.
 */
package com.xh.microclass.restore.strategy;

import com.xh.business_module.db.MicroRestoreEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 微课回源的帮助类
 */
public class OnRecordClassHelper {

    /**
     * Null until the first add and again after clearListenerList; the dispatch and remove methods
     * check for null, so they do nothing in that state.
     */
    private List<OnRecordClassListener> onRecordClassListeners;

    /**
     * volatile so the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile OnRecordClassHelper INSTANCE = null;

    public static OnRecordClassHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (OnRecordClassHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new OnRecordClassHelper();
                }
            }
        }
        return INSTANCE;
    }

    private OnRecordClassHelper() {
    }

    /**
     * 上传结束的处理，只交给第一个监听处理
     *
     * @param modeType 模式类型
     * @param restoreEntity 微课数据对象
     */
    public boolean doUpEnd(int modeType, MicroRestoreEntity restoreEntity) {
        if (onRecordClassListeners != null) {
            ArrayList<OnRecordClassListener> temp = new ArrayList<>(onRecordClassListeners);
            Iterator<OnRecordClassListener> iterator = temp.iterator();
            while (iterator.hasNext()) {
                OnRecordClassListener next = iterator.next();
                // Returns inside the loop, so with listeners A then B registered only A is called
                // and B never sees the event; an empty list falls through to false.
                return next.onUpLoadEnd(modeType, restoreEntity);
            }
        }
        return false;
    }


    /**
     * 微课播放的处理，只交给第一个监听处理
     *
     * @param path 微课路径
     */
    public boolean doMicroClassPlay(String path) {
        if (onRecordClassListeners != null) {
            ArrayList<OnRecordClassListener> temp = new ArrayList<>(onRecordClassListeners);
            Iterator<OnRecordClassListener> iterator = temp.iterator();
            while (iterator.hasNext()) {
                OnRecordClassListener next = iterator.next();
                return next.onMicroClassPlay(path);
            }
        }
        return false;
    }


    /**
     * 添加上传结束的监听，已存在的不会重复添加
     * @param onRecordClassListener 上传结束的监听
     */
    public void addMicroClassUpEndListener(OnRecordClassListener onRecordClassListener) {
        // The list is created before the argument is checked, so even a null add leaves an empty,
        // non-null list.
        if (onRecordClassListeners == null) {
            onRecordClassListeners = new ArrayList<>();
        }
        if (onRecordClassListener == null) {
            return;
        }
        // contains compares with equals, so a listener already present is skipped and keeps its
        // original place, which decides who is first.
        if (onRecordClassListeners.contains(onRecordClassListener)) {
            return;
        }
        onRecordClassListeners.add(onRecordClassListener);
    }

    /**
     * 删除上传结束的监听
     * 需要在Destoy中删除，否则会造成回调时页面不存在
     */
    public void removeMicroClassUpEndListener(OnRecordClassListener onRecordClassListener) {
        if (onRecordClassListeners != null && onRecordClassListener != null) {
            onRecordClassListeners.remove(onRecordClassListener);
        }
    }

    /**
     * 清除监听的所有回调
     * 需要需要清除的页面的Destoy中，否则会造成回调时页面不存在
     */
    public void clearListenerList() {
        // Drops every listener at once, including ones other screens registered, because the list
        // lives in the singleton.
        onRecordClassListeners = null;
    }


    /**
     * 微课监听，包括上传结束和微课播放
     */
    public interface OnRecordClassListener {

        /**
         * 上传结束的微课处理
         *
         * @param modleType 模式类型
         * @param restoreEntity 数据库类
         * @return 是否处理
         */
        boolean onUpLoadEnd(int modleType, MicroRestoreEntity restoreEntity);

        /**
         * 微课播放或其他操作
         *
         * @param path 微课地址
         * @return 是否处理
         */
        boolean onMicroClassPlay(String path);

    }



}
