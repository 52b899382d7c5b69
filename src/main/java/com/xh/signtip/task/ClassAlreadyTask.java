/*
 * Tracks how long a class has run after sign-in and drives the sign-out flow. The constructor
 * starts a forward timer from the time already elapsed. Each tick is posted to the main handler
 * and reported through OnClassAlreadyListener.doTimeFrame until the maximum is reached, which
 * starts a countdown dialog that ends in sign-out. Dialogs are shown through a PageChangeHelper
 * whose listener redisplays the dialog chosen by dialogType when a page appears and dismisses
 * every dialog when it hides. The owner calls clearAll to stop timers and detach callbacks.
 */
package com.xh.signtip.task;

import android.util.Log;

import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.dialog.ConfirmDialog;
import com.xh.common.dialog.listener.IDialogListener;
import com.xh.common.log.LLog;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.Utils;
import com.xh.signtip.SignConfig;
import com.xh.signtip.dialog.OverTimeDialog;

import frame.activity.PageChangeHelper;
import frame.utils.MLog;
import frame.utils.UuidUtil;

public class ClassAlreadyTask {
    private static final String TAG = "ClassAlreadyTask";
    private static String PARENT_TAG = SignConfig.PARENT_TAG;
    //最后一次提示时间
    private static final int LAST_TIP_TIME = 10;
    /**
     * Values of dialogType, read by the page listener's showPage to decide which dialog to rebuild
     * on the shown activity.
     */
    private static final int DIALOG_DISMISS = -1;
    private static final int DIALOG_END = 2;
    private static final int DIALOG_CONFIRM_TIP = 3;

    //签退最大值
    private int maxClassTime = 10790;
    //签退提示最大值
    private int maxWithDelayClassTime = 11100;
    //是否已执行签退
    private boolean isEndSign;
    //正计时
    private ForwardTimerTask mAlreadyTimerTask;
    //倒计时
    private RemainTimerTask mEndTipDialogTask;
    //计时回调
    private OnClassAlreadyListener mClassAlreadyListener;
    //确认弹框
    private ConfirmDialog mClickConfirmDialog;
    //时间到点弹框
    private OverTimeDialog mEndDialog;
    //时间界面切换
    private PageChangeHelper mPageChangeHelper;
    //弹框类型
    private int dialogType = DIALOG_DISMISS;
    /**
     * One shared listener is reused by every PageChangeHelper this class creates, so dialogs
     * follow whichever page is currently visible.
     */
    private PageChangeHelper.BasePageChangeListener mBasePageChangeListener = new PageChangeHelper.BasePageChangeListener() {
        @Override
        public void showPage(BaseActivity activity) {
            super.showPage(activity);
            // DIALOG_DISMISS shows nothing, so a page shown after clearAll stays free of dialogs.
            switch (dialogType) {
                case DIALOG_DISMISS:
                    Log.d(TAG, "showPage: 无信息显示");
                    break;
                case DIALOG_END:
                    showEndDialog(activity);
                    break;
                case DIALOG_CONFIRM_TIP:
                    showConfirmDialog(activity);
                    break;
            }
        }

        @Override
        public void hidePage() {
            super.hidePage();
            // Dialog fields are nulled here, so the next showPage builds fresh dialogs for the new
            // activity.
            dismissAllDialog();
        }
    };


    public ClassAlreadyTask(long alreadyTime, int maxClassTime, OnClassAlreadyListener mClassAlreadyListener) {
        MLog.d(PARENT_TAG, TAG, "ClassAlreadyTask: alreadyTime: " + alreadyTime + " maxClassTime: " + maxClassTime);
        // A zero maximum keeps the defaults 10790 and 11100; otherwise the delay window is the
        // maximum plus 300, e.g. 3600 gives 3900.
        if (maxClassTime != 0) {
            this.maxClassTime = maxClassTime;
            this.maxWithDelayClassTime = maxClassTime + 300;
        }
        // The listener must be assigned before startAlreadyTimer, which may call it at once when
        // the elapsed time is already past the maximum.
        this.mClassAlreadyListener = mClassAlreadyListener;

        startAlreadyTimer(alreadyTime);
    }

    /**
     * 手动签退
     *
     * @param activity
     */
    public void showClickConfirmDialog(BaseActivity activity) {
        MLog.d(PARENT_TAG, TAG, "showClickConfirmDialog: ");
        // dialogType is set before showPage so the listener builds the confirm dialog rather than
        // the end dialog.
        dialogType = DIALOG_CONFIRM_TIP;
        // Releases any earlier helper so only one helper drives the dialogs at a time.
        clearPageListener();
        mPageChangeHelper = new PageChangeHelper(AppManager.getAppManager().currentActivity().getApplication(), "下课点击确认2");
        mPageChangeHelper.setPageChangeListener(mBasePageChangeListener);
        mPageChangeHelper.showPage(activity);
    }

    public boolean isTimerDoing() {
        // False once clearAll has run, and also when the constructor skipped the timer because the
        // elapsed time was already at or past the maximum.
        return mAlreadyTimerTask != null && mAlreadyTimerTask.isTimerDoing();
    }

    public void clearAll() {
        MLog.d(PARENT_TAG, TAG, "clearAll: ");
        // Nulling the listener first makes ticks already posted to the handler do nothing.
        mClassAlreadyListener = null;
        dialogType = DIALOG_DISMISS;
        clearAllTimer();
        clearPageListener();
        dismissAllDialog();
    }

    private void startAlreadyTimer(long lastTime) {
        isEndSign = false;
        MLog.d(PARENT_TAG, TAG, "startOverTimer: lastTime: " + lastTime);
        if (mAlreadyTimerTask != null) {
            mAlreadyTimerTask.clearAll();
        }
        // With defaults, 10800 falls in the window and opens the end countdown at once; 11200 is
        // past the window and returns without any timer or callback.
        if (lastTime >= maxClassTime) {
            if (lastTime < maxWithDelayClassTime) {
                toShowEndDialog();
                mClassAlreadyListener.doTimeFrame(false, lastTime);
            }
            return;
        }

        mAlreadyTimerTask = new ForwardTimerTask(lastTime, maxClassTime, nowTime -> {
            LLog.d(TAG, "startAlreadyTimer: nowTime: " + nowTime);
            // Ticks are moved to Utils.sHandler before touching the listener or dialogs.
            Utils.sHandler.post(() -> {
                // Rechecked inside the post because clearAll or doEndSign can run between the tick
                // and its execution.
                if (mClassAlreadyListener != null && !isEndSign) {

                    // Reaching the maximum reports inFrame false and switches to the end
                    // countdown; earlier ticks report inFrame true.
                    if (nowTime >= maxClassTime) {
                        MLog.d(PARENT_TAG, TAG, "startAlreadyTimer: 到点时间：" + nowTime);
                        toShowEndDialog();
                        mClassAlreadyListener.doTimeFrame(false, nowTime);
                    } else {
                        mClassAlreadyListener.doTimeFrame(true, nowTime);
                    }
                }
            });
        });
    }

    /**
     * 超时后提示下课到点消息
     */
    private void toShowEndDialog() {
        MLog.d(PARENT_TAG, TAG, "toShowEndDialog: ");
        clearPageListener();
        dialogType = DIALOG_END;
        mPageChangeHelper = new PageChangeHelper(AppManager.getAppManager().currentActivity().getApplication(), "下课10s倒计时");
        mPageChangeHelper.setPageChangeListener(mBasePageChangeListener);
        // The countdown starts from LAST_TIP_TIME; negative remaining values are clamped to 0
        // before the dialog text is refreshed.
        mEndTipDialogTask = new RemainTimerTask(LAST_TIP_TIME, remainTime -> {
            LLog.d(TAG, "toShowEndDialog: remainTime1: " + remainTime);
            long remainSeconds = remainTime;
            if (remainSeconds < 0) {
                remainSeconds = 0;
            }
            long finalRemainSeconds = remainSeconds;
            Utils.sHandler.post(() -> {
                Log.d(TAG, "toShowEndDialog: mEndDialog: " + mEndDialog);
                if (mEndDialog != null) {
                    mEndDialog.refreshTime(finalRemainSeconds);
                }
                // When the countdown hits 0, sign-out runs automatically even if no one has
                // clicked.
                if (finalRemainSeconds <= 0) {
                    doEndSign();
                }
            });
        });
        // Showing the page fires the listener, which calls showEndDialog because dialogType is now
        // DIALOG_END.
        mPageChangeHelper.showPage(AppManager.getAppManager().currentActivity());
    }

    /**
     * 确认下课弹框
     */
    private void showConfirmDialog(BaseActivity activity) {
        MLog.d(PARENT_TAG, TAG, "showConfirmDialog: ");
        // The dialog cannot be cancelled or closed with back, so only the two buttons end it.
        mClickConfirmDialog = new ConfirmDialog(activity);
        mClickConfirmDialog.setTitle("将进入下课签退");
        mClickConfirmDialog.setDialogListener(new IDialogListener() {
            @Override
            public void onConfirm(String... msg) {
                super.onConfirm(msg);
                // Both buttons drop the page helper; confirm then reports sign-out with isClick
                // false and leaves the timers running.
                clearPageListener();
                if (mClassAlreadyListener != null) {
                    mClassAlreadyListener.doEndSign(UuidUtil.genUUID(), false);
                }
            }

            @Override
            public void onCancel() {
                super.onCancel();
                clearPageListener();
            }
        });
        mClickConfirmDialog.setCancelable(false);
        mClickConfirmDialog.setBackAble(false);
        mClickConfirmDialog.setConfirm("确定");
        mClickConfirmDialog.setCancel("取消");
        mClickConfirmDialog.show();
    }

    private void showEndDialog(BaseActivity activity) {
        MLog.d(PARENT_TAG, TAG, "showEndDialog: ");
        mEndDialog = new OverTimeDialog(activity);
        // Once the countdown has run out the dialog is not shown; the countdown callback performs
        // the sign-out instead.
        long remainTime = mEndTipDialogTask.getRemainTime();
        if (remainTime <= 0) {
            return;
        }
        if (mEndTipDialogTask != null) {
            mEndDialog.refreshTime(remainTime);
        }
        mEndDialog.setOnClickListener(v -> {
            // Repeated quick taps are dropped so sign-out is not triggered twice.
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }
            doEndSign();
        });
        mEndDialog.toShow();
        Log.d(TAG, "showEndDialog: mEndDialog: " + mEndDialog);
    }

    private void dismissAllDialog() {
        MLog.d(PARENT_TAG, TAG, "dismissAllDialog: ");
        //倒计时弹框消失
        if (mEndDialog != null && mEndDialog.isShowing()) {
            mEndDialog.dismiss();
        }
        // Fields are cleared even when the dialog was not showing, so stale dialogs are never
        // reused.
        mEndDialog = null;
        //点击确认弹框消失
        if (mClickConfirmDialog != null && mClickConfirmDialog.isShowing()) {
            mClickConfirmDialog.dismiss();
        }
        mClickConfirmDialog = null;
    }

    /**
     * Stops both timers and nulls them, so isTimerDoing returns false afterwards.
     */
    private void clearAllTimer() {
        MLog.d(PARENT_TAG, TAG, "clearAllTimer: ");
        if (mAlreadyTimerTask != null) {
            mAlreadyTimerTask.clearAll();
            mAlreadyTimerTask = null;
        }
        if (mEndTipDialogTask != null) {
            mEndTipDialogTask.clearAll();
            mEndTipDialogTask = null;
        }
    }

    private void clearPageListener() {
        MLog.d(PARENT_TAG, TAG, "clearPageListener: ");
        if (mPageChangeHelper != null) {
            mPageChangeHelper.clearAll();
        }
        mPageChangeHelper = null;
    }

    /**
     * 执行签退
     */
    private void doEndSign() {
        MLog.d(PARENT_TAG, TAG, "doEndSign: ");
        // isEndSign is set first so forward ticks still queued are ignored. Timers, the page
        // helper and the dialogs are then torn down before the listener is told.
        isEndSign = true;
        clearAllTimer();
        clearPageListener();
        dismissAllDialog();
        if (mClassAlreadyListener != null) {
            mClassAlreadyListener.doEndSign(UuidUtil.genUUID(), true);
        }
    }

    /**
     * doTimeFrame receives inFrame true while below the maximum and false at or after it.
     * doEndSign gets a fresh UUID, with isClick false from the confirm dialog and true from the
     * end countdown or its click.
     */
    public interface OnClassAlreadyListener {
        /**
         * 时间区间
         *
         * @param inFrame
         * @param time
         */
        void doTimeFrame(boolean inFrame, long time);

        /**
         * 下课签退
         *
         * @param isClick
         */
        void doEndSign(String msgId, boolean isClick);
    }
}
