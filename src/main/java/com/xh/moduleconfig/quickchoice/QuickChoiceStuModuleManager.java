/*
 * Student-side quick-choice facade that forwards each call to StuQuickChoiceManager. init also
 * registers an event listener with OnQuickChoiceEventHelper, and its two callbacks loop back into
 * this class's checkStatisticShow and clearStatistic, so shared events reach the student manager.
 * clearAll removes the same listener, so call init before expecting events and clearAll to stop
 * them.
 */
package com.xh.moduleconfig.quickchoice;

import com.xh.business_module.arouter.IQuickChoiceStuManager;
import com.xh.business_module.arouter.OnQuickChoiceEventHelper;
import com.xh.business_module.arouter.OnQuickChoiceStuHelper;
import com.xh.common.base.BaseActivity;
import com.xh.quickchoice.stu.manager.StuQuickChoiceManager;

/**
 * @packageName： com.xh.moduleconfig.quickchoice
 * @description： 功能介绍:学生端抢答模块管理类
 */
public class QuickChoiceStuModuleManager implements IQuickChoiceStuManager {

    private static QuickChoiceStuModuleManager instance = null;

    private QuickChoiceStuModuleManager() {

    }

    /**
     * Same double-checked locking as the other managers: one instance, created once under the
     * class lock.
     */
    public static QuickChoiceStuModuleManager getInstance() {
        if (instance == null) {
            synchronized (QuickChoiceStuModuleManager.class) {
                if (instance == null) {
                    instance = new QuickChoiceStuModuleManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void init() {
        StuQuickChoiceManager.getInstance().init();
        // The listener field is created once per instance, so clearAll can remove it by the same
        // reference that was added here.
        OnQuickChoiceEventHelper.getInstance().addQuickChoiceEventListener(onQuickChoiceEventListener);
    }

    @Override
    public void clearAll() {
        StuQuickChoiceManager.getInstance().clearAll();
        OnQuickChoiceEventHelper.getInstance().removeQuickChoiceEventListener(onQuickChoiceEventListener);
    }

    @Override
    public void addQuickChoiceListener(OnQuickChoiceStuHelper.OnQuickChoiceListener onQuickChoiceListener) {
        StuQuickChoiceManager.getInstance().addQuickChoiceListener(onQuickChoiceListener);
    }

    @Override
    public void removeQuickChoiceListener(OnQuickChoiceStuHelper.OnQuickChoiceListener onQuickChoiceListener) {
        StuQuickChoiceManager.getInstance().removeQuickChoiceListener(onQuickChoiceListener);
    }

    @Override
    public void checkStatisticShow(BaseActivity baseActivity, int mTaskType, String taskId) {
        StuQuickChoiceManager.getInstance().checkStatisticShow(baseActivity, mTaskType, taskId);
    }

    @Override
    public void clearStatistic() {
        StuQuickChoiceManager.getInstance().clearStatistic();
    }

    /**
     * Initialised when the singleton is constructed. Each callback goes back through this manager
     * rather than straight into StuQuickChoiceManager, so events and direct calls end in the same
     * place.
     */
    private OnQuickChoiceEventHelper.OnQuickChoiceEventListener onQuickChoiceEventListener = new OnQuickChoiceEventHelper.OnQuickChoiceEventListener() {
        @Override
        public void checkStatisticStuShow(BaseActivity baseActivity, int mTaskType, String taskId) {
            QuickChoiceStuModuleManager.this.checkStatisticShow(baseActivity, mTaskType, taskId);
        }

        @Override
        public void clearStatistic() {
            QuickChoiceStuModuleManager.this.clearStatistic();
        }
    };

}
