/*
 * Custom view that draws three white dots in equal-width cells and enlarges them one after
 * another. startAnim runs a linear, endlessly repeating 0-to-1 animator over 1200 ms whose updates
 * store the value and invalidate the view, and onDraw sizes each dot from that stored value.
 * stopAnim cancels any running animator first, so startAnim may be called again safely and
 * detaching from the window ends the loop.
 */
package com.xh.sign.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 加载动画：三个圆点轮流放大缩小
 */
public class LvCircularZoom extends View {
    private static final int CIRCLE_COUNT = 3;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    private float mAnimatedValue;

    public LvCircularZoom(Context context) {
        this(context, null);
    }

    public LvCircularZoom(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellWidth = getWidth() / (float) CIRCLE_COUNT;
        float maxRadius = Math.min(cellWidth, getHeight()) / 4f;
        for (int i = 0; i < CIRCLE_COUNT; i++) {
            // 当前放大的圆点随动画值从左到右移动
            float distance = Math.abs(mAnimatedValue * CIRCLE_COUNT - i - 0.5f);
            // Scale falls by 0.7 per unit of distance from the dot's position and never goes below
            // 0.3; with value 0.5 the middle dot i=1 has distance 1.5-1-0.5=0 and scale 1, while
            // dots 0 and 2 have distance 1 and scale 0.3.
            float scale = Math.max(0.3f, 1f - Math.min(distance, 1f) * 0.7f);
            canvas.drawCircle(cellWidth * (i + 0.5f), getHeight() / 2f, maxRadius * scale, mPaint);
        }
    }

    public void startAnim() {
        stopAnim();
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(1200);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(animation -> {
            mAnimatedValue = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    private void stopAnim() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnim();
    }
}
