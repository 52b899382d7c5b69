/*
 * Shows a fixed-size centred dialog whose button displays a countdown; the dialog closes itself
 * when the count reaches zero or when the button is tapped. initView, called from onCreateView,
 * shows the starting value and posts the first tick. The Handler then counts down once per second
 * and updates the text until the count hits zero, at which point it dismisses. onDestroy clears
 * pending ticks so that none runs after the fragment is gone.
 */
package com.xh.business_module.synplayer.common.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.common.base.BaseDialogFragment;

public class BeginToExplainDialog extends BaseDialogFragment {
    protected View mRootView;
    /**
     * Seconds shown on the button. Starting at 3, the text reads 3, 2, 1, and the dialog closes on
     * the third tick, about three seconds after initView.
     */
    private int countDownTime = 3;
    private TextView mTextView;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                countDownTime--;
                if (countDownTime == 0) {
                    hideDialog();
                } else {
                    setCountDownText(countDownTime);
                    mHandler.sendEmptyMessageDelayed(0, 1000);
                }
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(getRootViewLayout(), container, false);
        initView();
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // The size comes from dimension resources and is applied through both setLayout and
            // setAttributes.
            params.height = (int) getContext().getResources().getDimension(R.dimen.dp_400);
            params.width = (int) getContext().getResources().getDimension(R.dimen.dp_320);
            // FLAG_NOT_FOCUSABLE keeps key focus on the window behind the dialog while it is
            // shown.
            params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            window.getAttributes().windowAnimations = R.style.image_folder_dialog_fragment;
            window.setLayout(params.width, params.height);
            window.setGravity(Gravity.CENTER);
            window.setAttributes(params);
            // Touches outside do not close the dialog, but back can still cancel it because
            // cancelable is true.
            getDialog().setCanceledOnTouchOutside(false);
            this.setCancelable(true);
        }
    }

    @Override
    protected int getRootViewLayout() {
        return R.layout.dialog_begin_to_explain;
    }

    @Override
    protected void initView() {
        mTextView = mRootView.findViewById(R.id.tv_got_it);
        // Tapping dismisses early, and onDestroy then drops the pending tick.
        mTextView.setOnClickListener(v -> this.dismissAllowingStateLoss());
        mHandler.sendEmptyMessageDelayed(0, 1000);
        setCountDownText(countDownTime);
    }

    private void setCountDownText(long time) {
        mTextView.setText("知道了 " + time);
    }

    /**
     * Uses the dismiss that tolerates state loss because it is reached from a delayed message,
     * which may arrive after the host has saved its state.
     */
    public void hideDialog() {
        dismissAllowingStateLoss();
    }

    @Override
    protected void netWorkChange(boolean isConnection, int type) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending message and callback, which ends the countdown chain.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected boolean isNeedHeadView() {
        return false;
    }
}
