/*
 * Base FrameLayout for the sync widgets that only stores an online count, a maximum and a
 * start-click listener, for subclasses to render or use. setProgress and setOnlineNum write the
 * same field, as do setMax and setMaxNum. Subclasses override these setters to drive their own
 * views.
 */
package com.xh.stusynplayer.synchronizer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 同屏布局
 * */
public class CommonSynLayout extends FrameLayout {

    /**
     * Current online count, written by both setProgress and setOnlineNum.
     */
    protected int onlineNum;

    /**
     * Upper bound for the count, written by both setMax and setMaxNum.
     */
    protected int maxNum;

    protected OnStartViewClickListener mOnStartViewClickListener;

    /**
     * Callback for a start action; this class only stores it and never calls it.
     */
    public interface OnStartViewClickListener {
        void onStartClick();
    }

    public CommonSynLayout(Context context) {
        this(context, null);
    }

    public CommonSynLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonSynLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setOnStartViewClickListener(OnStartViewClickListener onStartViewClickListener) {
        mOnStartViewClickListener = onStartViewClickListener;
    }

    public void setMax(int num) {
        maxNum = num;
    }

    public void setProgress(int num) {
        onlineNum = num;
    }

    public int getOnlineNum() {
        return onlineNum;
    }

    public void setOnlineNum(int onlineNum) {
        this.onlineNum = onlineNum;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }
}
