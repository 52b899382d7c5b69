/*
 * Shows a sign-in dialog for a TipSignBean with a 10-second countdown. PageChangeHelper ties the
 * dialog to page visibility: showPage builds a new dialog on the given activity, and hidePage
 * dismisses it. A java.util.Timer decrements remainTime each second and posts UI updates to the
 * main handler. There the value is split into tens and units digits, and onTimeout is called when
 * it reaches 0. Button taps go to onConfirm or onDelay with the current bean, and clearAll stops
 * the helper, timer and dialog.
 */
package com.xh.signtip.task;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.common.base.BaseActivity;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.dialog.BaseDialog;
import com.xh.common.log.LLog;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.Utils;
import com.xh.signtip.SignConfig;
import com.xh.signtip.bean.TipSignBean;

import frame.activity.PageChangeHelper;
import frame.utils.MLog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 签到提示dialog展示
 */
public class ShowSignTipTask {

    private static final String TAG = "ShowSignTipTask";
    private static String PARENT_TAG = SignConfig.PARENT_TAG;


    //签到提示弹框的倒计时，单位秒
    public static final  int REMAIN_TIME_TIP = 10;


    private Timer mTimer;
    /**
     * Decremented on the Timer thread; reset to REMAIN_TIME_TIP by every showSignDialog.
     */
    private long remainTime;


    private String classroomId;
    private OnSignTipListener onSignTipListener;
    private TipSignBean mTipSignBean;

    private PageChangeHelper mPageChangeHelper;
    private SignTipDialog mSignTipDialog;

    private PageChangeHelper.BasePageChangeListener mPageChangeListener = new PageChangeHelper.BasePageChangeListener() {

        @Override
        public void showPage(BaseActivity activity) {
            super.showPage(activity);
            realToShow(activity);
        }

        @Override
        public void hidePage() {
            super.hidePage();
            realToDismiss();
        }
    };

    /**
     * Each call restarts the countdown at 10 s. The page helper is created only on the first call,
     * from that activity's application.
     */
    public void showSignDialog(BaseActivity activity, String classroomId, TipSignBean tipSignBean, OnSignTipListener onSignTipListener) {
        this.mTipSignBean = tipSignBean;
        this.classroomId = classroomId;
        this.onSignTipListener = onSignTipListener;

        if (mPageChangeHelper == null) {
            mPageChangeHelper = new PageChangeHelper(activity.getApplication(), "签到提醒");
            mPageChangeHelper.setPageChangeListener(mPageChangeListener);
        }

        this.remainTime = REMAIN_TIME_TIP;
        mPageChangeHelper.showPage(activity);

        doFrame();
    }

    /**
     * The dialog text depends on both classroomId and the bean's class-doing flag, so an open
     * dialog is refreshed here.
     */
    public void updateClassroomId(String classroomId, boolean isClassDoing) {
        this.classroomId = classroomId;
        if (mTipSignBean != null) {
            mTipSignBean.setClassDoing(isClassDoing);
        }

        if (mSignTipDialog != null && mTipSignBean != null) {
            setTextInfo(mSignTipDialog);
        }
    }

    private void realToShow(BaseActivity activity) {
        // An open dialog is dismissed before it is replaced, so this task shows at most one.
        if (mSignTipDialog != null && mSignTipDialog.isShowing()) {
            mSignTipDialog.dismiss();
        }
        mSignTipDialog = new SignTipDialog(activity);

        setTextInfo(mSignTipDialog);

        mSignTipDialog.toShow();
    }

    /**
     * Example: if the bean's classroom equals the current one, the dialog shows "当前课堂"/"立即签到" with
     * no cancel. Otherwise a non-teacher client in a running class gets the classroom name plus a
     * one-minute delay button. All remaining cases get the name and "立即签到进入". A null cancel hides
     * the cancel button and its divider.
     */
    private void setTextInfo(SignTipDialog signTipDialog) {
        String title, confirm, cancel = null;
        if (TextUtils.equals(mTipSignBean.getClassroomId(), classroomId)) {
            //当前教室
            title = "当前课堂";
            confirm = "立即签到";
        } else if (!RoleJudgmentHelper.getInstance().isTeacherClient() && mTipSignBean.isClassDoing()) {
            //教师端不需要延迟进入
            title = mTipSignBean.getClassroomName();
            confirm = "立即进入";
            cancel = "延迟1分钟";
        } else {
            title = mTipSignBean.getClassroomName();
            confirm = "立即签到进入";
        }
        signTipDialog.setInfo(title, confirm, cancel);
    }

    private void realToDismiss() {
        if (mSignTipDialog != null && mSignTipDialog.isShowing()) {
            mSignTipDialog.dismiss();
        }
    }

    public void clearAll() {
        if (mPageChangeHelper != null) {
            mPageChangeHelper.clearAll();
        }

        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = null;

        if (mSignTipDialog != null && mSignTipDialog.isShowing()) {
            mSignTipDialog.dismiss();
        }
        mSignTipDialog = null;
    }

    /**
     * The first run fires at once, so 10 becomes 9 and "0","9" shows immediately. After 9 s the
     * value reaches 0, "0","0" shows and onTimeout fires once. Later runs return early until
     * clearAll cancels the Timer.
     */
    private void doFrame() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        TimerTask mTimeTask = new TimerTask() {
            @Override
            public void run() {
                // 倒计时到0后不再继续，避免重复回调超时
                if (remainTime <= 0) {
                    return;
                }
                LLog.d(TAG, "doFrame: ========== ");
                remainTime--;
                // Copied to a local because remainTime keeps changing on the Timer thread before
                // the posted block runs.
                long l = remainTime;
                Utils.sHandler.post(() -> {
                    long time0 = l / 10;
                    long time1 = l % 10;
                    if (mSignTipDialog != null) {
                        mSignTipDialog.setTime(String.valueOf(time0), String.valueOf(time1));
                    }
                    if (l <= 0 && onSignTipListener != null) {
                        onSignTipListener.onTimeout(mTipSignBean);
                    }
                });

                LLog.d(TAG, "doFrame: remainTime = " + remainTime);
            }
        };
        mTimer.schedule(mTimeTask, 0, 1000L);

        MLog.d(PARENT_TAG, TAG, "doFrame: remainTime = " + remainTime);
    }

    /**
     * Taps read the outer listener and bean when they happen, so they act on the latest
     * showSignDialog or updateClassroomId values.
     */
    class SignTipDialog extends BaseDialog {

        private TextView tvTitle;
        private TextView tvText;
        private TextView tvTimeTen;
        private TextView tvTimeZero;
        private TextView tvConfirm;
        private TextView tvCancel;
        private View line2;

        public SignTipDialog(BaseActivity activity) {
            super(activity);

            setContentView(R.layout.xhprovider_sign_tip_dialog);

            findView();

            initListener();
            initConfig();
        }

        public void setInfo(String title, String confirm, String cancel) {
            tvTitle.setText(title);
            tvConfirm.setText(confirm);

            // Both empty and null cancel text hide the delay button.
            if (!TextUtils.isEmpty(cancel)) {
                tvCancel.setVisibility(View.VISIBLE);
                line2.setVisibility(View.VISIBLE);
                tvCancel.setText(cancel);
            } else {
                tvCancel.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
            }
        }

        public void setTime(String time0, String time1) {
            tvTimeTen.setText(time0);
            tvTimeZero.setText(time1);
        }

        private void findView() {
            tvTitle = findViewById(R.id.tv_title);
            tvText = findViewById(R.id.tv_text);
            tvTimeTen  = findViewById(R.id.tv_time_ten);
            tvTimeZero  = findViewById(R.id.tv_time_zero);
            tvConfirm  = findViewById(R.id.tv_confirm);
            tvCancel  = findViewById(R.id.tv_cancel);
            line2 = findViewById(R.id.view_line2);
        }

        private void initListener() {
            tvCancel.setOnClickListener((v)->{
                // The quick-click helper drops rapid repeat taps so the listener is not called
                // twice.
                if (!QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                    if (onSignTipListener != null) {
                        onSignTipListener.onDelay(mTipSignBean);
                    }

                }
            });

            tvConfirm.setOnClickListener((v)->{
                if (!QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                    if (onSignTipListener != null) {
                        onSignTipListener.onConfirm(mTipSignBean);
                    }
                }
            });
        }

        private void initConfig() {
            // The dialog cannot be closed by touching outside or by Back; it is dismissed only by
            // this task.
            setCancelable(false);
            setBackAble(false);
        }
    }

    public interface OnSignTipListener {

        /**
         * Has an empty default and is not called in this class.
         */
        default void onShow() {};

        void onConfirm(TipSignBean tipSignBean);
        void onDelay(TipSignBean tipSignBean);
        void onTimeout(TipSignBean tipSignBean);
    }
}
