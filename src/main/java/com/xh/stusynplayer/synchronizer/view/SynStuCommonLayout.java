/*
 * Sync widget that shows the online count on a circular progress bar whose centre text is just the
 * progress number. On creation the start button is hidden and the other-students label is shown.
 * setMax accepts only the first positive value, and setProgress and setOnlineNum both move the
 * bar. A tap on the start button passes a quick-click check and then goes to a listener of this
 * class's own OnStartViewClickListener type.
 */
package com.xh.stusynplayer.synchronizer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.xh.common.circleprogressbar.CircleProgressBar;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.Utils;
import com.xh.stusynplayer_module.R;

import java.util.Locale;

/**
 * 同屏布局
 * */
public class SynStuCommonLayout extends CommonSynLayout implements View.OnClickListener {

    private View mContentView;
    /**
     * 进度条
     */
    private CircleProgressBar mCircleProgressBar;

    /**
     * 开启同屏按钮
     */
    private TextView mStartTv;

    /**
     * 其他同屏同学按钮
     */
    private TextView mOtherStuTv;

    /**
     * 最大值
     */
    private int mMax;

    /**
     * This field and interface hide the same-named ones in CommonSynLayout, and onClick reads only
     * this field, so only a listener given to this class's setter is called.
     */
    private OnStartViewClickListener mOnStartViewClickListener;

    public interface OnStartViewClickListener{
        void onStartClick();
    }

    public void setOnStartViewClickListener(OnStartViewClickListener onStartViewClickListener){
        mOnStartViewClickListener = onStartViewClickListener;
    }

    public SynStuCommonLayout(Context context) {
        this(context,null);
    }

    public SynStuCommonLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SynStuCommonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    public void setMax(int num){
        // Once mMax is positive, later calls are ignored: setMax(30) then setMax(50) leaves the
        // bar at 30. A call with 0 leaves mMax at 0, so the next call still applies.
        if (mMax > 0){
            return;
        }
        mMax = num;
        mCircleProgressBar.setMax(num);
    }

    @Override
    public void setProgress(int num){
        // Moves only the bar; unlike setOnlineNum, it leaves onlineNum unchanged.
        mCircleProgressBar.setProgress(num);
    }

    /**
     * 设置当前在线的值
     * */
    @Override
    public void setOnlineNum(int num) {
        onlineNum = num;
        mCircleProgressBar.setProgress(num);
    }

    private void initView(){
        // Inflated with this as parent, so the lookups below search this widget's own children.
        mContentView = LayoutInflater.from(Utils.getContext()).inflate(R.layout.syn_stu_common_layout, this);
        mCircleProgressBar = (CircleProgressBar) findViewById(R.id.progress_bar);
        mStartTv = (TextView) findViewById(R.id.syn_common_start_tv);
        mStartTv.setOnClickListener(this);
        mOtherStuTv = (TextView) findViewById(R.id.syn_common_other_stu_tv);
        mOtherStuTv.setVisibility(View.VISIBLE);
        // With the start button gone, it cannot be tapped until something makes it visible again.
        mStartTv.setVisibility(View.GONE);

        // An empty listener that makes the content clickable so taps do not fall through.
        mContentView.setOnClickListener(v -> {

        });
        mCircleProgressBar.setSetCenterProText(true);

        // The formatter ignores max: progress 7 of 30 shows "7".
        mCircleProgressBar.setProgressFormatter((progress,max) -> String.format(Locale.getDefault(),"%d",progress));
    }

    public void setStuState(){

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.syn_common_start_tv) {//开启同屏
            // When the helper intercepts the tap as a quick repeat, it is dropped before the
            // listener is called.
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }
            if (mOnStartViewClickListener != null){
                mOnStartViewClickListener.onStartClick();
            }
        }
    }
}
