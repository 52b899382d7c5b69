/*
 * Custom FrameLayout that inflates a layout with a circular progress bar, a start text and a
 * second text that starts hidden. Clicks on the start text go to an optional
 * OnStartViewClickListener, and setStuState swaps the start text for the other text. The progress
 * maximum takes effect only until a positive value has been set, and the bar's centre label shows
 * the raw progress number.
 */
package com.xh.business_module.synplayer.common.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.common.circleprogressbar.CircleProgressBar;
import com.xh.common.util.Utils;

import java.util.Locale;

public class SynCommonLayout extends FrameLayout implements View.OnClickListener {

    private View mContentView;
    private CircleProgressBar mCircleProgressBar;
    private TextView mStartTv;
    private TextView mOtherStuTv;
    private OnStartViewClickListener mOnStartViewClickListener;
    /**
     * Zero until the first positive setMax; every call after that is ignored.
     */
    private int mMax;

    public void setOnStartViewClickListener(OnStartViewClickListener onStartViewClickListener) {
        mOnStartViewClickListener = onStartViewClickListener;
    }

    public SynCommonLayout(@NonNull Context context) {
        this(context, null);
    }

    public SynCommonLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SynCommonLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Once called, the start text is gone, so onStartClick can no longer be triggered by tapping
     * it; this class has no method to reverse it.
     */
    public void setStuState() {
        mOtherStuTv.setVisibility(VISIBLE);
        mStartTv.setVisibility(GONE);
    }

    /**
     * Example: setMax(0) stores 0 and still allows a later call, then setMax(100) locks the max at
     * 100, so setMax(200) does nothing. A negative value is also stored and does not lock.
     */
    public void setMax(int max) {
        if (mMax > 0) {
            return;
        }
        mMax = max;
        mCircleProgressBar.setMax(mMax);
    }

    public void setProgress(int progress) {
        mCircleProgressBar.setProgress(progress);
    }

    private void initView() {
        // Inflates with the context from Utils rather than this view's context and attaches the
        // result to this layout, so mContentView is this layout itself.
        mContentView = LayoutInflater.from(Utils.getContext()).inflate(R.layout.syn_common_layout, this);
        mCircleProgressBar = findViewById(R.id.progress_bar);
        mStartTv = findViewById(R.id.syn_common_start_tv);
        mStartTv.setOnClickListener(this);
        mOtherStuTv = findViewById(R.id.syn_common_other_stu_tv);
        mOtherStuTv.setVisibility(GONE);
        // An empty listener makes the whole layout clickable, so it consumes taps instead of
        // passing them to views underneath.
        mContentView.setOnClickListener(v -> {
        });
        mCircleProgressBar.setSetCenterProText(true);
        // Formats progress as a plain integer in the default locale, ignoring max.
        mCircleProgressBar.setProgressFormatter((progress, max) -> {
            return String.format(Locale.getDefault(), "%d", progress);
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        // Only a click on the start text triggers the callback, and nothing happens when no
        // listener is set.
        if (v.getId() == R.id.syn_common_start_tv) {
            if (mOnStartViewClickListener != null) {
                mOnStartViewClickListener.onStartClick();
            }
        }
    }

    public interface OnStartViewClickListener {
        void onStartClick();
    }
}
