/*
 * Draws evenly spaced horizontal ruled lines behind a FrameLayout's children. The constructor
 * prepares a stroke paint of strokeHeight pixels. onDraw asks initLineHeight for a spacing and a
 * line count sized to the current height, then draws the lines before normal drawing.
 */
package com.xh.simple.stu.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Pair;
import android.widget.FrameLayout;

import com.xh.comm.utils.SimpleCommonUtils;
import com.xh.common.log.HLog;
import com.xh.common.util.Utils;
import com.xh.simple_module.R;

public class SimpleUnderLineFrameLayout extends FrameLayout {
    private static final String TAG = "SimpleUnderLineFrameLay";

    public SimpleUnderLineFrameLayout(Context context) {
        this(context, null);
    }

    public SimpleUnderLineFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private int strokeHeight = 1;
    private Paint mPaint = new Paint();

    public SimpleUnderLineFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(strokeHeight);
        mPaint.setColor(Utils.getColor(R.color.color_F3F6FA));

        // FrameLayout skips onDraw when it has no background, so without this the lines would
        // never be drawn.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int width = getWidth();
        final int height = getHeight();
        // Before layout the size is zero, and drawing is skipped rather than computing lines for
        // an empty area.
        if (width > 0 && height > 0) {
            Pair<Float, Integer> lineHeight = initLineHeight(height);
            final float lineHeightF = lineHeight.first;
            final int lines = lineHeight.second;
            HLog.d(TAG, "initLineHeight: lineHeight=" + lineHeightF + " lines=" + lines);
            for (int i = 0; i < lines; i++) {
                canvas.drawLine(0,
                        lineHeightF * i + i * strokeHeight - strokeHeight,
                        width * 2, i * strokeHeight + i * lineHeightF, mPaint);
            }
        }

        super.onDraw(canvas);
    }

    // Uses 8, 16 or 24 lines so that no line is taller than 2/3 of the screen height divided by 8
    private Pair<Float, Integer> initLineHeight(int areaHeight) {
        float maxLineHeight = SimpleCommonUtils.getRealHeight() * 2f / 3 / 8;
        HLog.d(TAG, "initLineHeight: 开始计算行高 areaHeight=" + areaHeight + " maxLineHeight=" + maxLineHeight);
        int lines = 8;
        // Worked example with stroke 1 and a 1920 px screen, so maxLineHeight is 160: an area of
        // 400 gives (400+1-8)/8 = 49.125 with 8 lines. An area of 3000 gives 374.125, too tall, so
        // the code tries 16 lines, which gives 186.6. That is still too tall, so it settles on 24
        // lines at 124.125.
        float lineHeight = (areaHeight + strokeHeight - lines * strokeHeight) * 1f / 8;
        if (lineHeight > maxLineHeight) {
            lines = 16;
            lineHeight = (areaHeight / 2f + strokeHeight - 8 * strokeHeight) * 1f / 8;
            if (lineHeight > maxLineHeight) {
                lines = 24;
                // The 24-line height is returned even if it is still above maxLineHeight.
                lineHeight = (areaHeight / 3f + strokeHeight - 8 * strokeHeight) * 1f / 8;
            }
        }
        return new Pair<>(lineHeight, lines);
    }
}
