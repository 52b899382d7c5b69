/*
 * Teacher-side quick-choice facade in which every interface method forwards to
 * TeaQuickChoiceManager, sometimes under a different method name. init registers an event listener
 * with OnQuickChoiceEventHelper that feeds sync-enter, statistic-show and statistic-clear events
 * back into setSyncType, checkStatisticShow and clearStatistic here. clearAll removes that
 * listener, while clear leaves it registered.
 */
package com.xh.moduleconfig.quickchoice;

import com.xh.business_module.arouter.IQuickChoiceTeaManager;
import com.xh.business_module.arouter.OnQuickChoiceEventHelper;
import com.xh.business_module.arouter.OnQuickChoiceStateListener;
import com.xh.business_module.arouter.OnQuickChoiceViewStatusListener;
import com.xh.quickchoice.tea.manager.TeaQuickChoiceManager;

/**
 * @packageName： com.xh.moduleconfig.quickchoice
 * @description： 功能介绍:教师端抢答模块管理类
 */
public class QuickChoiceTeaModuleManager implements IQuickChoiceTeaManager {

    private static QuickChoiceTeaModuleManager instance = null;

    private QuickChoiceTeaModuleManager() {

    }

    /**
     * Double-checked locking: created once under the class lock, and later calls return it without
     * locking.
     */
    public static QuickChoiceTeaModuleManager getInstance() {
        if (instance == null) {
            synchronized (QuickChoiceTeaModuleManager.class) {
                if (instance == null) {
                    instance = new QuickChoiceTeaModuleManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void init() {
        TeaQuickChoiceManager.getInstance().init();
        OnQuickChoiceEventHelper.getInstance().addQuickChoiceEventListener(onQuickChoiceEventListener);
    }

    @Override
    public void clear() {
        // Unlike clearAll, this leaves the event listener registered in OnQuickChoiceEventHelper,
        // so sync and statistic events still arrive after this call.
        TeaQuickChoiceManager.getInstance().clear();
    }

    @Override
    public void clearAll() {
        TeaQuickChoiceManager.getInstance().clearAll();
        // Removal uses the same field reference that init added, so init and clearAll pair up on
        // this one instance.
        OnQuickChoiceEventHelper.getInstance().removeQuickChoiceEventListener(onQuickChoiceEventListener);
    }

    @Override
    public void setSyncType(int syncType, String taskId) {
        TeaQuickChoiceManager.getInstance().setSyncType(syncType, taskId);
    }

    @Override
    public void addOnQuickChoiceStateListener(OnQuickChoiceStateListener onQuickChoiceStateListener) {
        TeaQuickChoiceManager.getInstance().addOnQuickChoiceStateListener(onQuickChoiceStateListener);
    }

    @Override
    public void addOnQuickChoiceViewStatusListener(OnQuickChoiceViewStatusListener onQuickChoiceViewStatusListener) {
        // On the teacher manager, the add call maps to setOnQuickHandChoiceListener.
        TeaQuickChoiceManager.getInstance().setOnQuickHandChoiceListener(onQuickChoiceViewStatusListener);
    }

    @Override
    public void removeQuickChoiceStateListener(OnQuickChoiceStateListener onQuickChoiceStateListener) {
        TeaQuickChoiceManager.getInstance().removeQuickChoiceStateListener(onQuickChoiceStateListener);
    }

    @Override
    public void removeQuickChoiceViewStatusListener(OnQuickChoiceViewStatusListener onQuickChoiceViewStatusListener) {
        // The passed listener is not forwarded; removeQuickViewStatusListener takes no argument,
        // so TeaQuickChoiceManager decides which listener goes.
        TeaQuickChoiceManager.getInstance().removeQuickViewStatusListener();
    }

    @Override
    public void requestToStart() {
        // Maps to requestStartQuickChoice; requestToClose likewise maps to requestStopQuickChoice.
        TeaQuickChoiceManager.getInstance().requestStartQuickChoice();
    }

    @Override
    public void autoRequestToStart(boolean isMaterialExist, String quickChoiceInfo, String pointId) {
        TeaQuickChoiceManager.getInstance().autoOpenQuickChoiceWithMaterial(isMaterialExist, quickChoiceInfo, pointId);
    }


    @Override
    public void requestToClose() {
        TeaQuickChoiceManager.getInstance().requestStopQuickChoice();
    }

    @Override
    public void requestToShow() {
        TeaQuickChoiceManager.getInstance().requestToShow();
    }

    @Override
    public void checkStatisticShow(String taskId) {
        TeaQuickChoiceManager.getInstance().checkStatisticShow(taskId);
    }

    @Override
    public void clearStatistic() {
        TeaQuickChoiceManager.getInstance().clearStatistic();
    }

    @Override
    public void requestForceToClose(boolean isContinueLiveChat) {
        TeaQuickChoiceManager.getInstance().requestForceToClose(isContinueLiveChat);
    }

    /**
     * Built along with the singleton. onSyncEnterWithInfo hands the sync type and task id to
     * setSyncType, so a sync-enter event and a direct setSyncType call end in the same
     * TeaQuickChoiceManager call.
     */
    private OnQuickChoiceEventHelper.OnQuickChoiceEventListener onQuickChoiceEventListener = new OnQuickChoiceEventHelper.OnQuickChoiceEventListener() {
        @Override
        public void onSyncEnterWithInfo(int syncType, String taskId) {
            QuickChoiceTeaModuleManager.this.setSyncType(syncType, taskId);
        }

        @Override
        public void checkStatisticTeaShow(String taskId) {
            QuickChoiceTeaModuleManager.this.checkStatisticShow(taskId);
        }

        @Override
        public void clearStatistic() {
            QuickChoiceTeaModuleManager.this.clearStatistic();
        }
    };
}
