/*
 * A full-screen dialog fragment for self-appraisal with three rating buttons and a fourth cancel
 * button. It reads two flags from its arguments, tags the rating buttons with 3, 2 and 1, reports
 * a click to the registered ClickObserver, then dismisses itself. With the timer flag set, it
 * shows a six-second countdown in place of the cancel button, blocks outside-touch and back
 * cancellation, and reports no feedback when the countdown ends. registerClickObserver must be
 * called before the user acts, or the callbacks are skipped.
 */
package com.xh.stu.weiget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cn.iwgang.countdownview.CountdownView;

import com.xh.business_module.R;
import com.xh.comm.weiget.CommonShapeButton;
import com.xh.common.widget.CommonDialogFragment;

/**
 * function: 自我评价Dialog
 */
public class SelfAppraiseDialog extends CommonDialogFragment implements View.OnClickListener {
    private CommonShapeButton mBtnSelfAppraiseItem1;
    private CommonShapeButton mBtnSelfAppraiseItem2;
    private CommonShapeButton mBtnSelfAppraiseItem3;
    private CommonShapeButton mBtnSelfAppraiseItem4;
    private CountdownView mCountdownView;
    /**
     * Checked for null at each use. A click without an observer still dismisses, but a countdown
     * end without one does not.
     */
    private ClickObserver mClickObserver;
    private boolean mTimerIsShow; // 是否显示自我评价倒计时
    private boolean mIsJustNowIn; // 是否为刚刚加入按钮

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setFullScreen();
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A missing arguments bundle leaves both flags false, so there is no timer and the cancel
        // button shows.
        if (getArguments() != null) {
            mTimerIsShow = getArguments().getBoolean("timer_is_show");
            mIsJustNowIn = getArguments().getBoolean("is_just_now_in");
        }
        View view = inflater.inflate(R.layout.layout_self_appraise_dialog, container, false);
        mBtnSelfAppraiseItem1 = view.findViewById(R.id.btn_self_appraise_item1);
        mBtnSelfAppraiseItem2 = view.findViewById(R.id.btn_self_appraise_item2);
        mBtnSelfAppraiseItem3 = view.findViewById(R.id.btn_self_appraise_item3);
        mBtnSelfAppraiseItem4 = view.findViewById(R.id.btn_self_appraise_item4);
        mCountdownView = view.findViewById(R.id.count_down_view_self_comment);
        // Each tag is the rating passed to onConfirmClick. The fourth button has no tag because
        // onClick never reads it.
        mBtnSelfAppraiseItem1.setTag(3);
        mBtnSelfAppraiseItem2.setTag(2);
        mBtnSelfAppraiseItem3.setTag(1);
        mBtnSelfAppraiseItem1.setOnClickListener(this);
        mBtnSelfAppraiseItem2.setOnClickListener(this);
        mBtnSelfAppraiseItem3.setOnClickListener(this);
        mBtnSelfAppraiseItem4.setOnClickListener(this);
        // getDialog() already exists here because DialogFragment creates the dialog before
        // inflating the content view.
        setTimerVisibility();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Only the width is forced to the dp_320 dimension; the current height attribute is
            // passed back unchanged.
            layoutParams.width = (int) getResources().getDimension(R.dimen.dp_320);
            window.setLayout(layoutParams.width, layoutParams.height);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Matching by view id means only the three tagged buttons reach the Integer cast of the
        // tag.
        if (id == R.id.btn_self_appraise_item1
                || id == R.id.btn_self_appraise_item2
                || id == R.id.btn_self_appraise_item3) {
            if (mClickObserver != null) {
                mClickObserver.onConfirmClick(mIsJustNowIn, mTimerIsShow, (Integer) v.getTag());
            }
        } else if (id == R.id.btn_self_appraise_item4) {
            if (mClickObserver != null) {
                mClickObserver.onCancelClick(mIsJustNowIn);
            }
        }
        dismissAllowingStateLoss();
    }

    private void setTimerVisibility() {
        if (mTimerIsShow) {
            mCountdownView.setVisibility(View.VISIBLE);
            mBtnSelfAppraiseItem4.setVisibility(View.GONE);
            // 6 * 1000 is the countdown length in milliseconds, which is six seconds.
            mCountdownView.start(6*1000);
            mCountdownView.setOnCountdownEndListener(cv -> {
                if (mClickObserver != null) {
                    mClickObserver.onUnFeedBackClick(mIsJustNowIn, mTimerIsShow);
                    dismissAllowingStateLoss();
                }
            });
        } else {
            mCountdownView.setVisibility(View.GONE);
            mBtnSelfAppraiseItem4.setVisibility(View.VISIBLE);
        }
        // While the timer runs, the dialog cannot be dismissed by an outside touch or back press,
        // so it ends only through a button or the countdown.
        getDialog().setCanceledOnTouchOutside(!mTimerIsShow);
        setCancelable(!mTimerIsShow);
    }

    public void registerClickObserver(ClickObserver clickObserver) {
        mClickObserver = clickObserver;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The null check covers a dismissal before onCreateView has run.
        if (mCountdownView != null) {
            mCountdownView.stop();
        }
    }

    /**
     * This touches views and the dialog, so it may only be called after onCreateView.
     */
    public void setTimerIsShow(boolean timerIsShow) {
        mTimerIsShow = timerIsShow;
        setTimerVisibility();
    }

    public boolean isTimerIsShow() {
        return mTimerIsShow;
    }

    public interface ClickObserver {
        /**
         * comment is the button tag: 3, 2 or 1.
         */
        void onConfirmClick(boolean isJustNowIn, boolean timerIsShow, int comment);

        void onCancelClick(boolean isJustNowIn);

        void onUnFeedBackClick(boolean isJustNowIn, boolean timerIsShow);
    }
}
