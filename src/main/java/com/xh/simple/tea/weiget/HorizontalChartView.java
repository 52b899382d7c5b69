/*
 * Draws one horizontal bar split into coloured segments, one per non-zero self-comment count, with
 * a semicircle at each end. setChartViewItemList reads counts from a map keyed by 3, 2, 1, 0 and
 * -1, stores them in fields, builds the segment list in a fixed order and requests a redraw.
 * onDraw then gives each segment a width proportional to its share of the total.
 * querySelfCommentData returns the stored counts.
 */
package com.xh.simple.tea.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.xh.business_module.R;
import com.xh.common.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HorizontalChartView extends View {

    private final Paint mPaint;
    private Rect mChartViewRect;


    /**
     * Holds only non-zero segments, in the order all, half, zero, none, so its first and last
     * entries form the bar's two rounded ends.
     */
    private List<ChartViewItem> mChartViewItemList = new ArrayList<>();
    /**
     * The sum of all counts, used as the divisor in onDraw. It is zero only when the segment list
     * is empty, and then onDraw returns before dividing.
     */
    private float totalValue;
    private int selfCommentAll;
    private int selfCommentHalf;
    private int selfCommentNone;
    private int selfCommentZero;
    private RectF mChartViewRectF;

    public static class ChartViewItem {
        float value;
        int colorRes;

        public ChartViewItem(float value, int colorRes) {
            this.value = value;
            this.colorRes = colorRes;
        }

        public float getValue() {
            return value;
        }

        public void setValue(float value) {
            this.value = value;
        }

        public int getColorRes() {
            return colorRes;
        }

        public void setColorRes(int colorRes) {
            this.colorRes = colorRes;
        }
    }

    public HorizontalChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        // getWidth and getHeight are still zero during construction. onDraw overwrites every
        // coordinate of both rectangles before drawing.
        mChartViewRect = new Rect(0, 0, getWidth(), getHeight());
        mChartViewRectF = new RectF(0, 0, getWidth(), getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode()) {
            return;
        }
        if (mChartViewItemList.size() == 0) {
            return;
        }
        int left = 0;
        // Example with width 400, height 20 and counts 3 and 1. The first segment ends at 3 * 400
        // / 4 = 300; its left semicircle fills 0..20 and its rectangle runs 10..300. The second
        // ends at 300 + 100 = 400; its right semicircle fills 380..400 and its rectangle runs
        // 300..390. A lone segment gets both semicircles.
        for (int i = 0; i < mChartViewItemList.size(); i++) {
            int right;
            ChartViewItem chartViewItem = mChartViewItemList.get(i);
            float value = chartViewItem.getValue();
            if (value == 0) {
                continue;
            }
            mPaint.setColor(Utils.getColor(chartViewItem.getColorRes()));
            // right starts as this segment's width, cast to int, and becomes an absolute x
            // position once left is added.
            right = (int) (value * getWidth() / totalValue);
            right += left;
            if (i == 0) {
                //画左半圆
                mChartViewRectF.left = 0;
                mChartViewRectF.top = 0;
                mChartViewRectF.right = getHeight();
                mChartViewRectF.bottom = getHeight();
                canvas.drawArc(mChartViewRectF, 90, 180, true, mPaint);
                left += getHeight() / 2;
            }
            if (i == mChartViewItemList.size() - 1) {
                //画右半圆
                mChartViewRectF.left = right - getHeight();
                mChartViewRectF.top = 0;
                mChartViewRectF.right = right;
                mChartViewRectF.bottom = getHeight();
                canvas.drawArc(mChartViewRectF, -90, 180, true, mPaint);
                right -= getHeight() / 2;
            }
            mChartViewRect.left = left;
            mChartViewRect.top = 0;
            mChartViewRect.right = right;
            mChartViewRect.bottom = getHeight();
            mPaint.setColor(Utils.getColor(chartViewItem.getColorRes()));
            canvas.drawRect(mChartViewRect, mPaint);
            left = right;
        }
    }

    /**
     * The returned order is all, half, zero, none, which differs from the order in which the
     * fields are declared.
     */
    public int[] querySelfCommentData() {
        return new int[]{
                selfCommentAll,
                selfCommentHalf,
                selfCommentZero,
                selfCommentNone
        };
    }

    public void setChartViewItemList(Map<Integer, Integer> selfCommentMap) {
        totalValue = 0;
        selfCommentNone = 0;
        mChartViewItemList.clear();
        // Keys 3, 2 and 1 map to all, half and zero; a missing key counts as 0.
        selfCommentAll = selfCommentMap.get(3) == null ? 0 : selfCommentMap.get(3);
        selfCommentHalf = selfCommentMap.get(2) == null ? 0 : selfCommentMap.get(2);
        selfCommentZero = selfCommentMap.get(1) == null ? 0 : selfCommentMap.get(1);
        // Keys 0 and -1 are both counted as none, each added only when present. For example, {0:
        // 2, -1: 3} gives none = 5.
        if (selfCommentMap.get(0) != null) {
            selfCommentNone = selfCommentMap.get(0);
        }
        if (selfCommentMap.get(-1) != null) {
            selfCommentNone += selfCommentMap.get(-1);
        }
        totalValue = selfCommentAll + selfCommentHalf + selfCommentZero + selfCommentNone;
        if (selfCommentAll != 0) {
            mChartViewItemList.add(new ChartViewItem(selfCommentAll, R.color.color_53B450));
        }
        if (selfCommentHalf != 0) {
            mChartViewItemList.add(new ChartViewItem(selfCommentHalf, R.color.color_DFBB81));
        }
        if (selfCommentZero != 0) {
            mChartViewItemList.add(new ChartViewItem(selfCommentZero, R.color.color_DB8282));
        }
        if (selfCommentNone != 0) {
            mChartViewItemList.add(new ChartViewItem(selfCommentNone, R.color.color_D8D8D8));
        }
        // A redraw is requested even when every count is zero, so an earlier bar is cleared.
        invalidate();
    }
}
