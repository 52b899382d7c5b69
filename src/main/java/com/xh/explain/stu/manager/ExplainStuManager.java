/*
 * Drives the student-side explanation view by creating, switching and tearing down one
 * ExplainStuLayout and a start dialog in response to status beans and classroom broadcasts. init
 * stores the student screen size, registers a ContextMessage listener and starts
 * TutorStuExplainIMManager. That manager parses socket messages and posts them through
 * Utils.sHandler into setStatus and the stroke methods here. mExplainStuLayout is the shared
 * state: setStatus creates it lazily, the close paths null it, and every stroke method drops data
 * while it is null. clearAll undoes init, while clear only tears down the view.
 */
package com.xh.explain.stu.manager;

import android.app.Activity;
import android.content.Intent;

import com.xh.business_module.askanswer.StuPlayerStatusHelper;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.livechat.manager.LiveManager;
import com.xh.business_module.synchronous.bean.ChannelStokesBean;
import com.xh.business_module.synchronous.manager.OnHandsUpStatusHelper;
import com.xh.comm.bean.channel.Gs;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.base.OnActivityLifeListener;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.explain.bean.ExplainAllStrokesBean;
import com.xh.explain.bean.SynChangedExplainBean;
import com.xh.explain.stu.task.StuStartExplainNetTask;
import com.xh.explain.stu.ui.BeginToExplainDialog;
import com.xh.explain.stu.ui.ExplainStuLayout;

/**
 * Singleton that also takes activity lifecycle callbacks through onLifeCall.
 */
public class ExplainStuManager implements OnActivityLifeListener {
    private final static String TAG = "ExplainStuManager";
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile ExplainStuManager instance;
    /**
     * Student screen size, copied into each new layout by show(); both stay 0 until init runs.
     */
    private int mStuRealWidth, mStuRealHeight;
    private ExplainStuLayout mExplainStuLayout;
    private BeginToExplainDialog mBeginToExplainDialog;

    public static ExplainStuManager getInstance() {
        if (instance == null) {
            synchronized (ExplainStuManager.class) {
                if (instance == null) {
                    instance = new ExplainStuManager();
                }
            }
        }
        return instance;
    }

    private ExplainStuManager() {

    }

    /**
     * True in formal one-to-one and auto classes, where the disconnect handler leaves the
     * explanation running.
     */
    private boolean ignore() {
        StudentClassRoomConfig classRoomConfig = StudentClassRoomConfig.getInstance();
        return classRoomConfig.isFormalToOne() || classRoomConfig.isAutoClass();
    }

    /**
     * Must run before the first setStatus, otherwise show() builds the layout with a size of 0 by
     * 0.
     */
    public void init(int realWidth, int realHeight) {
        mStuRealWidth = realWidth;
        mStuRealHeight = realHeight;
        //讲解相关接收老师数据相关信息
        ContextMessage.addMessageListener(messageListener);
        TutorStuExplainIMManager.getInstance().init();
    }

    /**
     * Handles three actions. Teacher offline or student no-connection tears the view down with the
     * same steps as status 0, but always calls sendMsg(true). Connect status does nothing. For
     * action_screen, the object is cast to String.
     */
    private ContextMessage.IMessageListener messageListener = new ContextMessage.IMessageListener() {
        @Override
        public void onMessage(String action, Object object) {
            if ("teacher_outline_action".equals(action)
                    || "update_student_noconnection_status".equals(action)) {
                HLog.d("ExplainStuManager", "收到掉线 action: " + action);
                if (ignore())
                    return;
                if (mExplainStuLayout != null) {
                    StuPlayerStatusHelper.sendMsg(true);
                    hideExplainDialog();
                    LiveManager.getInstance().setStuChangeRole(false);
                    // The field is nulled after closing, so the next setStatus builds a fresh
                    // layout through show().
                    mExplainStuLayout.closeExplain();
                    mExplainStuLayout = null;
                }
            } else if ("update_student_connect_status".equals(action)) {

            } else if (action.equals("action_screen")) {
                String screenAction = (String) object;
                // ACTION_USER_PRESENT fires when the user unlocks the device. Only then, and only
                // with an open layout, is the full stroke set re-requested from the teacher.
                if (screenAction.equals(Intent.ACTION_USER_PRESENT)) {
                    HLog.d(TAG, "屏幕 亮屏 mExplainStuLayout： " + mExplainStuLayout);
                    if (mExplainStuLayout != null) {
                        HLog.d(TAG, "亮屏重新去获取笔记");
                        //发送恢复
                        StuExplainChannelSendManager.sendScreenOnRecoverStrokes();
                    }
                }
            }
        }
    };

    /**
     * Replaces mExplainStuLayout outright and does not close any earlier layout, so callers check
     * for null first.
     */
    private void show() {
        HLog.d(TAG, "宽高:mStuRealWidth:  " + mStuRealWidth + " mStuRealHeight: " + mStuRealHeight);
        mExplainStuLayout = new ExplainStuLayout(mStuRealWidth, mStuRealHeight);
        mExplainStuLayout.show();
    }

    /**
     * Status codes: 0 closes for everyone, 1 opens for the class, 2 and 6 hand the explanation to
     * one student, 3 ends that student's turn. Any other code still creates the layout but changes
     * nothing else.
     */
    public void setStatus(SynChangedExplainBean synChangedExplainBean) {
        HLog.d(TAG, "开启: 讲解通话: " + (synChangedExplainBean == null ? " null" : synChangedExplainBean.toString()));
        int explainStatus = synChangedExplainBean.getExplainStatus();
        // startTime is the sender's value, read before correctStartTime() runs below. Only a recovery
        // message carries a fresh callDuration (ExplainTeaManager.sendAllInfoToStu), so the
        // single-student cases use the corrected value only in recover mode.
        long startTime = synChangedExplainBean.getStartTime();
        int stuId = synChangedExplainBean.getStuId();
        String stuName = synChangedExplainBean.getStuName();
        // Runs before the switch, so a close (0) arriving with no layout builds one and closes it
        // at once.
        if (mExplainStuLayout == null) {
            show();
        }
        switch (explainStatus) {
            case 0://关闭讲解
                if (!RoleJudgmentHelper.getInstance().isBaiFenYunApp()) {
                    OnHandsUpStatusHelper.getInstance().doExplainStop();
                }
                if (synChangedExplainBean.isRealCloseExplain()) {
                    StuPlayerStatusHelper.sendMsg(true);
                }
                hideExplainDialog();
                LiveManager.getInstance().setStuChangeRole(false);
                // Status 0 is the only case that drops the layout; case 3 keeps it open.
                mExplainStuLayout.closeExplain();
                mExplainStuLayout = null;
                break;
            case 1://开启讲解
                if (!RoleJudgmentHelper.getInstance().isBaiFenYunApp()) {
                    OnHandsUpStatusHelper.getInstance().doExplainStart();
                }
                LiveManager.getInstance().setStuChangeRole(false);
                StuPlayerStatusHelper.sendMsg(false);
                mExplainStuLayout.setWidthAndHeight(synChangedExplainBean.getTeaWidth(), synChangedExplainBean.getTeaHeight());
                mExplainStuLayout.openExplain();
                break;
            case 2://单个学生开启讲解
                HLog.d("讲解: ", "stuId: " + stuId + " stuName: " + stuName);
                if (synChangedExplainBean.isRecoverMode()) {
                    StuPlayerStatusHelper.sendMsg(false);
                }
                synChangedExplainBean.correctStartTime();
                mExplainStuLayout.openExplainSingleStu(stuId, stuName, synChangedExplainBean.isRecoverMode() ? synChangedExplainBean.getStartTime() : startTime);
                // Only the student whose id matches this device gets the role switch, the start
                // dialog and the start request. Every other device hides any dialog still open.
                if (stuId == StudentClassRoomConfig.getInstance().getStudentId()) {
                    LiveManager.getInstance().setStuChangeRole(true);
                    showStartExplainDialog();
                    StuStartExplainNetTask.stuStartExplain();
                } else {
                    hideExplainDialog();
                    LiveManager.getInstance().setStuChangeRole(false);
                }
                break;
            // Same as case 2, but it calls sendMsg(false) whether or not the bean is in recover
            // mode, and it logs nothing.
            case 6:
                synChangedExplainBean.correctStartTime();
                StuPlayerStatusHelper.sendMsg(false);
                mExplainStuLayout.openExplainSingleStu(stuId, stuName, synChangedExplainBean.isRecoverMode() ? synChangedExplainBean.getStartTime() : startTime);
                if (stuId == StudentClassRoomConfig.getInstance().getStudentId()) {
                    LiveManager.getInstance().setStuChangeRole(true);
                    showStartExplainDialog();
                    StuStartExplainNetTask.stuStartExplain();
                } else {
                    hideExplainDialog();
                    LiveManager.getInstance().setStuChangeRole(false);
                }
                break;
            case 3://单个学生关闭讲解
                if (synChangedExplainBean.isRecoverMode()) {
                    StuPlayerStatusHelper.sendMsg(false);
                }
                if (!RoleJudgmentHelper.getInstance().isBaiFenYunApp()) {
                    // Case 3 calls doExplainStart, the same call case 1 makes, not doExplainStop.
                    OnHandsUpStatusHelper.getInstance().doExplainStart();
                }
                hideExplainDialog();
                LiveManager.getInstance().setStuChangeRole(false);
                // Closes only the single-student part. mExplainStuLayout stays set, so later
                // strokes are still drawn.
                mExplainStuLayout.closeExplainSingleStu();
                break;
        }
    }

    /**
     * Skips the dialog when the current activity is not resumed, and in that case leaves
     * mBeginToExplainDialog unchanged.
     */
    private void showStartExplainDialog() {
        BaseActivity baseActivity = AppManager.getAppManager().currentActivity();
        if (!baseActivity.isResume) return;
        mBeginToExplainDialog = new BeginToExplainDialog();
        mBeginToExplainDialog.show(baseActivity.getSupportFragmentManager(), "BeginToExplainDialog");
    }

    @Override
    public void onLifeCall(Activity currentActivity, int lifeType) {
        //7: ON_DESTROY
        if (lifeType == 7) {
            HLog.d(TAG, "onLifeCall ON_DESTROY  ");
            // Releases the dialog reference when an activity reports ON_DESTROY.
            hideExplainDialog();
        }
    }

    /**
     * Hides the dialog only while it is added and always clears the reference. Exceptions are
     * swallowed so the teardown paths that call this keep going.
     */
    private void hideExplainDialog() {
        try {
            if (mBeginToExplainDialog != null && mBeginToExplainDialog.isAdded()) {
                mBeginToExplainDialog.hideDialog();
            }
            mBeginToExplainDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tears down the view and dialog but keeps both listeners registered; clearAll does the
     * reverse.
     */
    public void clear() {
        HLog.d(TAG, "讲解clear");
        if (mExplainStuLayout != null) {
            mExplainStuLayout.closeExplain();
        }
        mExplainStuLayout = null;
        hideExplainDialog();
    }

    //释放资源
    public void clearAll() {
        ContextMessage.removeMessageListener(messageListener);
        TutorStuExplainIMManager.getInstance().clearAll();
    }

    /**
     * Despite the name, this wipes both the teacher layer (true) and the student layer (false).
     */
    public void clearTeaStrokes() {
        clearAllStrokes(true);
        clearAllStrokes(false);
    }

    public void restoreTeaRealTimeStrokes(ChannelStokesBean channelStokesBean, boolean isTea) {
        if (mExplainStuLayout != null) {
            mExplainStuLayout.restoreRealTimeStrokes(channelStokesBean, isTea);
        }
    }

    public void restoreTeaGeometryStrokes(Gs shapeInfo, boolean isTea) {
        if (mExplainStuLayout != null)
            mExplainStuLayout.restoreGeometryStrokes(shapeInfo, isTea);
    }

    public void receivedAllStrokes(ExplainAllStrokesBean explainAllStrokesBean, boolean isTea) {
        if (mExplainStuLayout != null) {
            mExplainStuLayout.restoreTotalStrokes(explainAllStrokesBean, isTea);
        }
    }

    public void clearAllStrokes(boolean isTea) {
        if (mExplainStuLayout != null) {
            mExplainStuLayout.clearAllStokes(isTea);
        }
    }

}
