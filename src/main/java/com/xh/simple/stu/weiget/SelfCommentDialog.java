/*
 * A dialog fragment with three rating buttons and a cancel button; a click reports the choice to
 * the registered ClickObserver and then dismisses the dialog. The timer_is_show and is_just_now_in
 * arguments come back in the callbacks. In timer mode a 6-second countdown replaces the cancel
 * button and the dialog can't be cancelled. When the countdown ends with an observer registered,
 * onUnFeedBackClick fires and the dialog dismisses. Without an observer, clicks still dismiss it.
 */
package com.xh.simple.stu.weiget;

import android.view.View;

import cn.iwgang.countdownview.CountdownView;

import com.xh.comm.weiget.CommonShapeButton;
import com.xh.common.base.BaseDialogFragment;
import com.xh.common.util.Utils;
import com.xh.simple_module.R;

public class SelfCommentDialog extends BaseDialogFragment implements View.OnClickListener {
    private CommonShapeButton mBtnSelfAppraiseItem1;
    private CommonShapeButton mBtnSelfAppraiseItem2;
    private CommonShapeButton mBtnSelfAppraiseItem3;
    private CommonShapeButton mBtnSelfAppraiseItem4;
    private CountdownView mCountdownView;
    private boolean mTimerIsShow;
    private boolean mIsJustNowIn;
    private ClickObserver mClickObserver;

    @Override
    protected boolean isNeedHeadView() {
        return false;
    }

    @Override
    protected int getRootViewLayout() {
        return R.layout.layout_self_appraise_dialog;
    }

    @Override
    protected void initView() {
        if (getArguments() != null) {
            mTimerIsShow = getArguments().getBoolean("timer_is_show");
            mIsJustNowIn = getArguments().getBoolean("is_just_now_in");
        }
        mBtnSelfAppraiseItem1 = mRootView.findViewById(R.id.btn_self_appraise_item1);
        mBtnSelfAppraiseItem2 = mRootView.findViewById(R.id.btn_self_appraise_item2);
        mBtnSelfAppraiseItem3 = mRootView.findViewById(R.id.btn_self_appraise_item3);
        mBtnSelfAppraiseItem4 = mRootView.findViewById(R.id.btn_self_appraise_item4);
        mCountdownView = mRootView.findViewById(R.id.count_down_view_self_comment);
        // Tags 3, 2 and 1 become the type passed to onConfirmClick; item4 has no tag because it
        // only cancels.
        mBtnSelfAppraiseItem1.setTag(3);
        mBtnSelfAppraiseItem2.setTag(2);
        mBtnSelfAppraiseItem3.setTag(1);
        mBtnSelfAppraiseItem1.setOnClickListener(this);
        mBtnSelfAppraiseItem2.setOnClickListener(this);
        mBtnSelfAppraiseItem3.setOnClickListener(this);
        mBtnSelfAppraiseItem4.setOnClickListener(this);
        // This runs after the arguments are read, because it depends on mTimerIsShow.
        setTimerVisibility();
    }

    @Override
    protected int getDialogWidth() {
        return Utils.getDimension(R.dimen.dp_320);
    }

    @Override
    protected void netWorkChange(boolean haveNetWork, int type) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_self_appraise_item1 || id == R.id.btn_self_appraise_item2
                || id == R.id.btn_self_appraise_item3) {
            if (null != mClickObserver) {
                // The int cast relies on the Integer tags set in initView.
                mClickObserver.onConfirmClick(mIsJustNowIn, mTimerIsShow, (int) v.getTag());
            }
        } else if (id == R.id.btn_self_appraise_item4) {
            if (null != mClickObserver) {
                mClickObserver.onCancelClick(mIsJustNowIn);
            }
        }
        // Any click closes the dialog. The allowing-state-loss form also works after the host's
        // state has been saved.
        dismissAllowingStateLoss();
    }


    private void setTimerVisibility() {
        // setTimerIsShow can run before initView or before the dialog exists; any exception is
        // printed.
        try {
            if (mTimerIsShow) {
                mCountdownView.setVisibility(View.VISIBLE);
                mBtnSelfAppraiseItem4.setVisibility(View.GONE);
                mCountdownView.start(6000);
                mCountdownView.setOnCountdownEndListener(cv -> {
                    if (null != mClickObserver) {
                        mClickObserver.onUnFeedBackClick(mIsJustNowIn, mTimerIsShow);
                        dismissAllowingStateLoss();
                    }
                });
            } else {
                mCountdownView.setVisibility(View.GONE);
                mBtnSelfAppraiseItem4.setVisibility(View.VISIBLE);
            }
            // While the timer shows, back and outside touches can't close the dialog.
            getDialog().setCanceledOnTouchOutside(!mTimerIsShow);
            setCancelable(!mTimerIsShow);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the base class the same cancel rule that setTimerVisibility applies.
     */
    @Override
    protected boolean getOnCancelTouchOutside() {
        return !mTimerIsShow;
    }

    @Override
    protected boolean getOnCancelEnable() {
        return !mTimerIsShow;
    }

    public void registerClickObserver(ClickObserver observer) {
        mClickObserver = observer;
    }

    /**
     * onConfirmClick carries the tapped button's type, onCancelClick fires for the cancel button,
     * and onUnFeedBackClick fires when the countdown ends.
     */
    public interface ClickObserver {
        void onConfirmClick(boolean isJustNowIn, boolean isTimer, int type);

        void onCancelClick(boolean isJustNowIn);

        void onUnFeedBackClick(boolean isJustNowIn, boolean isTimer);
    }

    @Override
    public void dismiss() {
        // An explicit dismiss also stops the countdown.
        super.dismiss();
        if (mCountdownView != null) {
            mCountdownView.stop();
        }
    }


    /**
     * This reapplies visibility and cancel rules, and restarts the 6-second countdown when true.
     */
    public void setTimerIsShow(boolean timerIsShow) {
        mTimerIsShow = timerIsShow;
        setTimerVisibility();
    }

    public boolean isTimerIsShow() {
        return mTimerIsShow;
    }
}
