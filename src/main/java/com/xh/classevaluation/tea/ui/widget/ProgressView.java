/*
 * Draws a rounded horizontal bar: a full-width track filled with repeating two-colour stripes, and
 * over it a green rounded rectangle whose width is the fraction current/total of the measured
 * width. setProgress only stores the value, and the fraction is recomputed in onDraw. The paints
 * and the stripe shader are built by init, after initAttrs has chosen the stripe colours.
 */
package com.xh.classevaluation.tea.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class ProgressView extends View {
    /**
     * 背景渐变色
     */
    private int[] mBackgroundColor;
    /**
     * 背景限制区域
     */
    private RectF mBackgroundBounds = new RectF();
    /**
     * 当前进度值区域
     */
    private RectF mCurrentBackgroundBounds = new RectF();
    /**
     * Corner radius for both rectangles. While it is zero, it is taken from half the height when
     * drawing.
     */
    private float mButtonRadius;
    private Paint mBackgroundPaint, progressPaint;
    private int mBackgroundSecondColor;
    /**
     * 当前进度
     */
    private float mProgressPercent;


    /**
     * Shader用来渲染图像，shader是为paint服务的，所以创建后一般都是直接调用paint.setShader(shader)
     * 在paint所绘制的范围内，shader变为实际的画笔颜色
     * 最常用的是LinearGradient(线性渲染)，RadialGradient(环形渲染)，SweepGradient(梯度渲染)
     */
    private LinearGradient mProgressBgGradient;

    /**
     * Denominator for the progress, so with 100 setProgress takes a percentage.
     */
    private int total = 100;
    private int current = 0;

    public ProgressView(Context context) {
        super(context);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        init();
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private void initAttrs(Context context, AttributeSet attrs) {
        // Sets the colour pair for the stripes. It must run before init, which hands
        // mBackgroundColor to the gradient.
        initGradientColor(Color.parseColor("#f5f5f5"), Color.parseColor("#ffffff"));
    }

    public void init() {
        mBackgroundPaint = new Paint();
        mBackgroundPaint.setAntiAlias(true);
        mBackgroundPaint.setStyle(Paint.Style.FILL);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(Color.parseColor("#22a565"));


        // The gradient runs diagonally over an 8dp square. Its stops at 0.5 and 0.5001 switch
        // colour almost at once halfway, so REPEAT tiles it into hard-edged diagonal stripes
        // rather than a smooth blend.
        mProgressBgGradient = new LinearGradient(0, 0, dip2px(8), dip2px(8), mBackgroundColor, new float[]{0.5f, 0.5001f}, Shader.TileMode.REPEAT);
        mBackgroundPaint.setShader(mProgressBgGradient);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The operands are promoted to double, so this is not integer division: current 40 over
        // total 100 gives 0.4 rather than 0.
        mProgressPercent = (float) (1.0*current/total * 1.0);
        drawBackground(canvas);
        super.onDraw(canvas);
    }

    /**
     * 初始化渐变颜色
     *
     * @param startColor
     * @param endColor
     */
    private void initGradientColor(int startColor, int endColor) {
        mBackgroundColor = new int[2];
        mBackgroundColor[0] = startColor;
        mBackgroundColor[1] = endColor;
    }

    /**
     * 绘制背景
     *
     * @param canvas
     */
    public void drawBackground(Canvas canvas) {
        // Computed on the first draw with a non-zero height and then kept, so a bar 20px tall gets
        // rounded ends of radius 10.
        if (mButtonRadius == 0) {
            mButtonRadius = getMeasuredHeight() / 2;
        }

        mBackgroundBounds.left = 0;
        mBackgroundBounds.top = 0;
        mBackgroundBounds.right = getMeasuredWidth();
        mBackgroundBounds.bottom = getMeasuredHeight();

        canvas.drawRoundRect(mBackgroundBounds, mButtonRadius, mButtonRadius, mBackgroundPaint);

        // 画当前的颜色条
        mCurrentBackgroundBounds.left = 0;
        mCurrentBackgroundBounds.top = 0;
        // With width 300 and fraction 0.4 the green bar ends at x = 120. A fraction of 0 gives an
        // empty rectangle.
        mCurrentBackgroundBounds.right = getMeasuredWidth() * mProgressPercent;
        mCurrentBackgroundBounds.bottom = getMeasuredHeight();

        canvas.drawRoundRect(mCurrentBackgroundBounds, mButtonRadius, mButtonRadius, progressPaint);
    }



    public int dip2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 8dp at density 1.5 is 12.5,
        // which gives 13.
        return (int) (dpValue * scale + 0.5f);
    }

    public void setProgress(int progress) {
        current = progress;
    }
}
