/*
 * Draws a two-state switch as a rounded track with a white knob, and leaves the state change to
 * its listener. A click only reports the opposite of the current state, and the view redraws when
 * setChecked is called.
 */
package com.xh.simple.stu.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮（作答列表"按点赞数排序"）。点击时不自己切换，只把想要的新状态交给监听者，
 * 由监听者决定是否 setChecked。
 */
public class SwitchButton extends View implements View.OnClickListener {

    private static final int TRACK_ON = Color.parseColor("#14C49B");
    private static final int TRACK_OFF = Color.parseColor("#CCCCCC");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /**
     * Only setChecked changes this; clicks never do.
     */
    private boolean mChecked;
    private OnClickCheckedListener mOnClickCheckedListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The view registers itself as its own click listener, so calling setOnClickListener with
        // another listener would stop onClickChanged from firing.
        setOnClickListener(this);
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
        invalidate();
    }

    public void setOnClickCheckedListener(OnClickCheckedListener listener) {
        mOnClickCheckedListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mOnClickCheckedListener != null) {
            // Sends the flipped state, so a click on a checked switch reports false. With no
            // listener set, a click does nothing.
            mOnClickCheckedListener.onClickChanged(!mChecked);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default size is 44 by 24 dp plus padding, which is 88 by 48 px at density 2 with no
        // padding. An exact parent size replaces it and an at-most size caps it.
        int width = (int) (44 * density) + getPaddingLeft() + getPaddingRight();
        int height = (int) (24 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        // The radius is half the inner height, so the track ends are half circles; an inner height
        // of 48 px gives a radius of 24.
        float radius = mRect.height() / 2;
        mPaint.setColor(mChecked ? TRACK_ON : TRACK_OFF);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        mPaint.setColor(Color.WHITE);
        // The knob's centre sits one radius in from the right end when checked and from the left
        // end when not. Its radius is 2 px smaller than the track's, so a rim of track colour
        // shows around it.
        float cx = mChecked ? mRect.right - radius : mRect.left + radius;
        canvas.drawCircle(cx, mRect.centerY(), radius - 2, mPaint);
    }

    /**
     * 点击后想要切换到的状态
     */
    public interface OnClickCheckedListener {
        void onClickChanged(boolean isCheck);
    }
}
