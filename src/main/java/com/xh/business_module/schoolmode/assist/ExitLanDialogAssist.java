/*
 * Drives the same kind of three-step progress dialog for leaving the mode, through a process-wide
 * singleton. setExitStep reuses the dialog only while it is showing and otherwise builds a new
 * one. It then applies the step and shows the dialog if it is hidden. Steps two and three are
 * delayed so each stays visible for at least one EVERY_STEP_SHOW_TIME from step one. This class
 * sets no time limit and no dismiss listener, and its dismissDialog only closes and drops the
 * dialog.
 */
package com.xh.business_module.schoolmode.assist;

import com.xh.business_module.R;
import com.xh.business_module.schoolmode.dialog.LanProgressDialog;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.Utils;

/**
 * 描    述：退出校内模式的对话框辅助类
 */
public class ExitLanDialogAssist {
    private static volatile ExitLanDialogAssist instance;

    private LanProgressDialog mLanProgressDialog;
    /**
     * 每一步的展示时间
     */
    private final static int EVERY_STEP_SHOW_TIME = 1000;

    /**
     * 退出流程
     */
    public enum ExitStep {
        ONE,
        TWO,
        THREE
    }

    /**
     * Double-checked locking on the volatile field, as in the enter variant.
     */
    public static ExitLanDialogAssist getInstance() {
        if (instance == null) {
            synchronized (ExitLanDialogAssist.class) {
                if (instance == null) {
                    instance = new ExitLanDialogAssist();
                }
            }
        }
        return instance;
    }

    private ExitLanDialogAssist() {

    }

    /**
     * Unlike the enter variant, the dialog is not set to non-cancelable here.
     */
    public void setExitStep(BaseActivity activity, ExitStep exitStep) {
        // A dialog that is no longer showing is replaced, so a closed dialog is never shown again.
        if (mLanProgressDialog == null || !mLanProgressDialog.isShowing()) {
            mLanProgressDialog = new LanProgressDialog(activity);
        }

        setStep(exitStep);

        if (!mLanProgressDialog.isShowing()) {
            mLanProgressDialog.toShow();
        }
    }

    public void dismissDialog() {
        if (mLanProgressDialog != null && mLanProgressDialog.isShowing()) {
            mLanProgressDialog.dismiss();
        }
        // Clearing the field means the next setExitStep builds a new dialog.
        mLanProgressDialog = null;
    }

    /**
     * Start time of the latest step ONE; if ONE has not run it is 0 and later steps get no delay.
     */
    private long showTimeStep1;

    /**
     * 设置每一步的执行
     */
    private void setStep(ExitStep exitStep) {
        long current = System.currentTimeMillis();
        switch (exitStep) {
            case ONE:
                showTimeStep1 = System.currentTimeMillis();
                runnableStep1.run();
                break;
            case TWO:
                long step2ShowTime = current - showTimeStep1;
                // For example, TWO arriving 400 ms after ONE waits 600 ms, so step one stays
                // visible for a full 1000 ms.
                long delayStep2Time = step2ShowTime <= EVERY_STEP_SHOW_TIME ? EVERY_STEP_SHOW_TIME - step2ShowTime : 0;
                Utils.sHandler.postDelayed(runnableStep2, delayStep2Time);
                break;
            case THREE:
                long step3ShowTime = current - showTimeStep1;
                // THREE aims at 2000 ms after ONE. Arriving at 1200 ms waits 800 ms, and arriving
                // after 2000 ms gets delay 0.
                long delayStep3Time = step3ShowTime <= EVERY_STEP_SHOW_TIME * 2 ? EVERY_STEP_SHOW_TIME * 2 - step3ShowTime : 0;
                Utils.sHandler.postDelayed(runnableStep3, delayStep3Time);
                break;
            default:
                break;
        }
    }

    private Runnable runnableStep1 = () -> {
        if (mLanProgressDialog != null) {
            mLanProgressDialog.setAutoAnim(true)
                    .setText("1", "检测校内环境")
                    .setCircleColor(0xffcccccc)
                    .setCircleImg(R.drawable.schoolmode_loading_img);
        }
    };

    private Runnable runnableStep2 = () -> {
        if (mLanProgressDialog != null) {
            mLanProgressDialog.setAutoAnim(true)
                    .setText("2", "同步课程数据")
                    .setCircleColor(0xff8ab5d5)
                    .setCircleImg(R.drawable.schoolmode_upload_resource);
        }
    };

    /**
     * Final step: auto animation is stopped.
     */
    private Runnable runnableStep3 = () -> {
        if (mLanProgressDialog != null) {
            mLanProgressDialog.setAutoAnim(false)
                    .setText("3", "关闭校内模式")
                    .setCircleColor(0xff108ee9)
                    .setCircleImg(R.drawable.schoolmode_enter_lan);
        }
    };
}
