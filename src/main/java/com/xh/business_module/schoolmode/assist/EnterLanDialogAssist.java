/*
 * Moves a single progress dialog through three steps of entering a mode; each step's text, colour
 * and image are set by its own runnable. A process-wide singleton holds the dialog. setEnterStep
 * creates the dialog on first use, applies the step, can arm an automatic dismiss, and shows the
 * dialog if it is hidden. Steps two and three are delayed so that each step stays visible for at
 * least EVERY_STEP_SHOW_TIME, counted from step one. dismissDialog cancels every pending callback
 * on the shared handler, closes the dialog and drops it.
 */
package com.xh.business_module.schoolmode.assist;

import com.xh.business_module.R;
import com.xh.business_module.schoolmode.dialog.LanProgressDialog;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.Utils;

/**
 * 描    述：进入校内模式的对话框辅助类
 */
public class EnterLanDialogAssist {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built object.
     */
    private static volatile EnterLanDialogAssist instance;

    private LanProgressDialog mLanProgressDialog;
    /**
     * 每一步的展示时间
     */
    private final static int EVERY_STEP_SHOW_TIME = 1000;
    /**
     * 最大的展示时间
     */
    private final static int MAX_SHOW_TIME = 20000;

    /**
     * 进入流程
     */
    public enum EnterStep {
        ONE,
        TWO,
        THREE
    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
     */
    public static EnterLanDialogAssist getInstance() {
        if (instance == null) {
            synchronized (EnterLanDialogAssist.class) {
                if (instance == null) {
                    instance = new EnterLanDialogAssist();
                }
            }
        }
        return instance;
    }

    private EnterLanDialogAssist() {

    }

    /**
     * Each call removes any pending auto-dismiss first. With isLimitTime true, the MAX_SHOW_TIME
     * window restarts from this call; with false, any earlier limit is cancelled.
     */
    public void setEnterStep(BaseActivity activity, EnterStep enterStep, boolean isLimitTime) {
        if (mLanProgressDialog == null) {
            mLanProgressDialog = new LanProgressDialog(activity);
            mLanProgressDialog.setBackAble(false);
            mLanProgressDialog.setCancelable(false);
            // Sending the dialog's own dismissal into dismissDialog clears the pending callbacks
            // and the field however the dialog is closed.
            mLanProgressDialog.setOnDismissListener(dialog -> dismissDialog());
        }

        setStep(enterStep);

        Utils.sHandler.removeCallbacks(runnableDismiss);
        if (isLimitTime) {
            Utils.sHandler.postDelayed(runnableDismiss, MAX_SHOW_TIME);
        }

        if (!mLanProgressDialog.isShowing()) {
            mLanProgressDialog.toShow();
        }
    }

    public void dismissDialog() {
        Utils.sHandler.removeCallbacks(runnableStep2);
        Utils.sHandler.removeCallbacks(runnableStep3);
        Utils.sHandler.removeCallbacks(runnableDismiss);
        if (mLanProgressDialog != null && mLanProgressDialog.isShowing()) {
            mLanProgressDialog.dismiss();
        }
        // After this the next setEnterStep builds a new dialog, and any step runnable that still
        // runs sees null and does nothing.
        mLanProgressDialog = null;
    }

    /**
     * Time of the most recent step ONE; steps TWO and THREE measure their delay from it. If ONE
     * has not run it stays 0, so the elapsed time is large and the delay becomes 0.
     */
    private long showTimeStep1;

    /**
     * 设置每一步的执行
     */
    private void setStep(EnterStep enterStep) {
        long current = System.currentTimeMillis();
        switch (enterStep) {
            case ONE:
                showTimeStep1 = System.currentTimeMillis();
                runnableStep1.run();
                break;
            case TWO:
                long step2ShowTime = current - showTimeStep1;
                // For example, TWO arriving 300 ms after ONE waits 700 ms and appears at the 1000
                // ms mark; arriving at 1500 ms shows at once.
                long delayStep2Time = step2ShowTime <= EVERY_STEP_SHOW_TIME ? EVERY_STEP_SHOW_TIME - step2ShowTime : 0;
                Utils.sHandler.postDelayed(runnableStep2, delayStep2Time);
                break;
            case THREE:
                long step3ShowTime = current - showTimeStep1;
                // THREE targets the 2000 ms mark. Arriving 500 ms after ONE waits 1500 ms, and
                // arriving later than 2000 ms shows at once.
                long delayStep3Time = step3ShowTime <= EVERY_STEP_SHOW_TIME * 2 ? EVERY_STEP_SHOW_TIME * 2 - step3ShowTime : 0;
                Utils.sHandler.postDelayed(runnableStep3, delayStep3Time);
                break;
            default:
                break;
        }
    }

    /**
     * Step one runs directly, not posted, so its content is on the dialog before setEnterStep
     * shows it.
     */
    private Runnable runnableStep1 = () -> {
        if (mLanProgressDialog != null) {
            mLanProgressDialog.setAutoAnim(true)
                    .setText("1", "开始整理数据")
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
     * Last step: auto animation is turned off, unlike the two earlier steps.
     */
    private Runnable runnableStep3 = () -> {
        if (mLanProgressDialog != null) {
            mLanProgressDialog.setAutoAnim(false)
                    .setText("3", "进入校内模式")
                    .setCircleColor(0xff108ee9)
                    .setCircleImg(R.drawable.schoolmode_enter_lan);
        }
    };

    /**
     * Posted with MAX_SHOW_TIME by setEnterStep when the display is time-limited.
     */
    private Runnable runnableDismiss = () -> {
        dismissDialog();
    };
}
