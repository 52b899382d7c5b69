/*
 * Shows the class-start sign-in prompt on whichever activity is current, creating one
 * ShowSignTipTask on first use and reusing it on later calls. The bean is stored only when a
 * prompt is actually handed on, so getTipSignBean returns the last bean shown. clearAll tears down
 * and drops the helper, and the next showSignTip builds a fresh one.
 */
package com.xh.signtip.task;

import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.signtip.SignConfig;
import com.xh.signtip.bean.TipSignBean;

import frame.utils.MLog;

/**
 * 上课提醒签到
 */
public class ClassSignTipTask {

    private static final String TAG = "ClassSignTipTask";
    private static String PARENT_TAG = SignConfig.PARENT_TAG;

    private ShowSignTipTask mSignTipTask;
    private TipSignBean tipSignBean;

    public void showSignTip(TipSignBean tipSignBean, String classroomId, ShowSignTipTask.OnSignTipListener signTipListener) {
        if (mSignTipTask == null) {
            mSignTipTask = new ShowSignTipTask();
        }

        BaseActivity activity = AppManager.getAppManager().currentActivity();
        // With no current page the method returns before storing the bean, so getTipSignBean keeps
        // the previous prompt's bean.
        if (activity == null) {
            MLog.d(PARENT_TAG, TAG, "showSignTip: doSignTip: 无页面，不展示");
            return;
        }
        this.tipSignBean = tipSignBean;
        mSignTipTask.showSignDialog(activity, classroomId, tipSignBean, signTipListener);
    }

    public void updateClassroomId(String classroomId, boolean isClassDoing) {
        if (mSignTipTask != null) {
            mSignTipTask.updateClassroomId(classroomId, isClassDoing);
        }
    }

    public TipSignBean getTipSignBean() {
        return tipSignBean;
    }

    public void clearAll() {
        if (mSignTipTask != null) {
            mSignTipTask.clearAll();
        }
        mSignTipTask = null;
    }
}
