/*
 * A FrameLayout that paints ruled paper behind its children: light grey horizontal rows spaced
 * mLineSpacing apart and inset from both sides, plus darker lines along the top and bottom edges.
 * Spacing, stroke width and inset come from dimension resources when the view is constructed, and
 * only the spacing can be changed afterwards.
 */
package com.xh.answersheet.common.widget.simple.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.xh.answersheet.R;
import com.xh.common.util.Utils;

/**
 * 画纸 自定义FrameLayout，下划线
 */
public class FrameLayoutUnderLine extends FrameLayout {
    private float mLineSpacing;//行间距
    private float mStrokeHeight;
    private float mPaddingLeftAndRight;
    private Paint mPaint;

    public FrameLayoutUnderLine(Context context) {
        super(context);
        initUnderLine();
    }


    public FrameLayoutUnderLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUnderLine();
    }

    public FrameLayoutUnderLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUnderLine();
    }

    /**
     * 画纸参数初始化
     */
    private void initUnderLine() {
        mLineSpacing = Utils.getDimension(R.dimen.dp_80);//行间距
        mStrokeHeight = Utils.getDimension(R.dimen.dp_1);//线宽
        mPaddingLeftAndRight = Utils.getDimension(R.dimen.dp_24);//左右缩进

        mPaint = new Paint();
        mPaint.setAntiAlias(true);//抗锯齿
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.FILL); // 画笔风格为充满
        mPaint.setStrokeWidth(mStrokeHeight); // 画笔宽度
        // A ViewGroup skips onDraw by default, so without this call none of the lines would
        // appear.
        setWillNotDraw(false);
    }

    /**
     * Nothing is invalidated here, so the new spacing shows up at the next draw pass.
     */
    public void setLineSpacing(float lineSpacing) {
        mLineSpacing = lineSpacing;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (width > 0 && height > 0) {
            mPaint.setColor(Utils.getColor(R.color.color_EEEEEE));//浅灰色内线条
            // Float row count, so a partial last row still gets a line: height 250 and spacing 80
            // give 3.125, and the loop draws rows at y 0, 80, 160 and 240.
            float drawLine = height / mLineSpacing;//根据行间距，绘制行数
            for (int i = 0; i < drawLine; i++) {
                // Each row is drawn from one stroke height above the row position down to the row
                // position, between the left and right insets.
                canvas.drawLine(mPaddingLeftAndRight, mLineSpacing * i - mStrokeHeight, width - mPaddingLeftAndRight, mLineSpacing * i, mPaint);
            }
            mPaint.setColor(Utils.getColor(R.color.color_E0E0E0));//深灰色外线条
            // Top and bottom borders start at x 0 and end at twice the width, well past the right
            // edge, instead of stopping at the insets.
            canvas.drawLine(0, 0, width * 2, 0, mPaint);
            canvas.drawLine(0, height, width * 2, height, mPaint);
        }
        // Children are drawn after onDraw, so the ruled lines sit beneath them.
        super.onDraw(canvas);
    }

}
