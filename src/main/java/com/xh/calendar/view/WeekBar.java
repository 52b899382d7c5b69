/*
 * Draws a row of seven weekday labels across the view's padded width, each centered in an
 * equal-width cell, with thin translucent dividers between cells. The firstDayOfWeek attribute
 * read at construction decides whether the row starts with the first entry of days or with the
 * second, wrapping the first to the end.
 */
package com.xh.calendar.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatTextView;

import com.xh.R;

/**
 * 显示周
 */

public class WeekBar extends AppCompatTextView {

    private static final String TAG = "WeekBar";

    private Paint textPaint;
    private Paint linePaint;

    private int lineWidth;
    private int lineHeight;
    /**
     * Holds the firstDayOfWeek attribute; onDraw compares it with 301 on every draw to choose the
     * label order.
     */
    private int type;

    /**
     * Index 0 is the Sunday label; onDraw rotates the order rather than the array.
     */
    public String[] days = {"日", "一", "二", "三", "四", "五", "六"};

    /**
     * One rectangle is reused for every cell and divider, so onDraw allocates no rectangles per
     * frame.
     */
    private Rect mRect = new Rect();

    public WeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.AbstractCalendar);

        // 301: week starts on Monday
        type = mTypedArray.getInt(R.styleable.AbstractCalendar_firstDayOfWeek, 301);
        mTypedArray.recycle();

        lineWidth = (int) context.getResources().getDimension(R.dimen.dp_1);
        lineHeight = (int) context.getResources().getDimension(R.dimen.dp_18);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setDither(true);
        // ARGB color: white at alpha 0x33, so dividers are faint.
        linePaint.setColor(0x33FFFFFF);

        // Uses the TextView's own paint, so text size and color from the layout apply; center
        // alignment makes the x passed to drawText the cell's horizontal center.
        textPaint = getPaint();
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        int contentWidth = getMeasuredWidth() - paddingRight - paddingLeft;
        int contentHeight = getMeasuredHeight() - paddingTop - paddingBottom;

        for (int i = 0; i < days.length; i++) {
            // Multiplying before dividing makes the cell edges tile with no gaps; e.g. content
            // width 700 and no padding gives cell 2 the span 200 to 300.
            mRect.left = contentWidth * i / days.length + paddingLeft;
            Log.d(TAG, "onDraw: mRect.left1: " + mRect.left);
            mRect.top = paddingTop;
            mRect.right = contentWidth * (i + 1) / days.length + paddingLeft;
            mRect.bottom = paddingTop + contentHeight;

            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // fm.top is negative and fm.bottom positive, so subtracting their average from centerY
            // centers the glyph box vertically.
            int baseline = (int) (mRect.centerY() - fm.top / 2 - fm.bottom / 2);

            String showDay = "";
            // Monday-first order: i = 0 shows days[1] and i = 6 wraps to days[0].
            if (type == 301) {
                showDay = i + 1 > days.length - 1 ? days[0] : days[i + 1];
            } else {
                showDay = days[i];
            }
            canvas.drawText(showDay, mRect.centerX(), baseline, textPaint);

            // A divider sits on every cell boundary except after the last cell; e.g. content
            // height 40 and line height 18 put its top 11 px below the top padding.
            if (i != days.length - 1) {
                mRect.left = contentWidth * (i + 1) / days.length + paddingLeft;
                mRect.top = (contentHeight - lineHeight) / 2 + paddingTop;
                mRect.right = mRect.left + lineWidth;
                mRect.bottom = mRect.top + lineHeight;
                canvas.drawRect(mRect, linePaint);
            }
        }
    }
}
