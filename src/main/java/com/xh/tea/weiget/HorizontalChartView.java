/*
 * Draws one horizontal bar split into coloured segments, one per self-assessment bucket, with each
 * length proportional to its count. setChartViewItemList turns a map from grade key to count into
 * four counters, their sum in totalValue and a list of non-zero items, then requests a redraw.
 * onDraw walks that list from left to right and rounds the outer ends with half circles whose
 * diameter is the view height. querySelfCommentData hands the four counters back as an array.
 */
package com.xh.tea.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.xh.business_module.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HorizontalChartView extends View {

    /**
     * onDraw overwrites every edge of both rectangles before it draws, so the zero size they get
     * in the constructor has no effect.
     */
    private Rect mChartViewRect;
    private RectF mChartViewRectF;

    private int selfCommentAll;
    private int selfCommentHalf;
    private int selfCommentZero;
    private int selfCommentNone;

    private float totalValue;

    private List<ChartViewItem> mChartViewItemList = new ArrayList<>();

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

    private final Paint mPaint = new Paint();


    public HorizontalChartView(Context context, AttributeSet attrs) {
        super(context, attrs);


        mPaint.setAntiAlias(true);
        mPaint.setDither(true);


        mChartViewRect = new Rect(0, 0, getWidth(), getHeight());
        mChartViewRectF = new RectF(0, 0, getWidth(), getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // An empty list also covers a totalValue of zero, so the width division below never
        // divides by zero.
        if (isInEditMode() || mChartViewItemList.size() == 0) {
            return;
        }
        int left = 0;
        int bottom = getHeight();
        int getCircleWidth = bottom;
        int getHalfCircleWidth = getCircleWidth / 2;
        for (int i = 0; i < mChartViewItemList.size(); i++) {
            ChartViewItem item = mChartViewItemList.get(i);
            float value = item.getValue();
            if (value == 0) {
                continue;
            }
            mPaint.setColor(getResources().getColor(item.getColorRes()));
            // This is the segment's right edge before any trim for a cap. Example with width 400,
            // height 20 and values 3 and 1 (total 4): the first item gives right 300, draws its
            // cap over 0 to 20, and its rectangle spans 10 to 300. The second gives right 400,
            // draws its cap over 380 to 400, and its rectangle spans 300 to 390.
            int right = (int) (value * getWidth() / totalValue) + left;
            // The first item moves the left edge in by half a diameter, so its rectangle starts at
            // the centre of the left cap. With a single item, this branch and the last-item branch
            // both run.
            if (i == 0) {
                mChartViewRectF.left = 0;
                mChartViewRectF.top = 0;
                mChartViewRectF.right = bottom;
                mChartViewRectF.bottom = bottom;
                canvas.drawArc(mChartViewRectF, 90, 180, true, mPaint);
                left += getHalfCircleWidth;
            }
            if (i == mChartViewItemList.size() - 1) {
                //最后一个评估项的array 替换为圆弧
                mChartViewRectF.left = right - getCircleWidth;
                mChartViewRectF.top = 0;
                mChartViewRectF.right = right;
                mChartViewRectF.bottom = bottom;
                canvas.drawArc(mChartViewRectF, -90, 180, true, mPaint);
                // Trimming to the cap's centre makes the bar end on the arc's curve.
                right = right - getHalfCircleWidth;
            }
            mChartViewRect.left = left;
            mChartViewRect.top = 0;
            mChartViewRect.right = right;
            mChartViewRect.bottom = bottom;
            mPaint.setColor(getResources().getColor(item.getColorRes()));
            canvas.drawRect(mChartViewRect, mPaint);

            left = right;

        }

    }

    /**
     * Returns a new array ordered as grade 3, grade 2, grade 1, then keys 0 and -1 combined. The
     * values come from the last setChartViewItemList call and are all zero before the first one.
     */
    public int[] querySelfCommentData() {
        int[] chartData = new int[4];
        chartData[0] = selfCommentAll;
        chartData[1] = selfCommentHalf;
        chartData[2] = selfCommentZero;
        chartData[3] = selfCommentNone;
        return chartData;
    }


    /**
     * 设置item
     * 0 或者-1是未评价要放一块
     * 优 3
     * 中 2
     * 零 1
     * 未评价 0
     */

    public void setChartViewItemList(Map<Integer, Integer> chartViewItemList) {
        // Resetting first makes each call replace the previous data rather than add to it. A null
        // map throws on the first get.
        totalValue = 0;
        selfCommentNone = 0;
        mChartViewItemList.clear();
        selfCommentAll = chartViewItemList.get(3) == null ? 0 : chartViewItemList.get(3);
        selfCommentHalf = chartViewItemList.get(2) == null ? 0 : chartViewItemList.get(2);
        selfCommentZero = chartViewItemList.get(1) == null ? 0 : chartViewItemList.get(1);
        if (chartViewItemList.get(0) != null) {
            selfCommentNone = chartViewItemList.get(0);
        }
        if (chartViewItemList.get(-1) != null) {
            selfCommentNone = selfCommentNone + chartViewItemList.get(-1);
        }

        totalValue = selfCommentAll + selfCommentHalf + selfCommentZero + selfCommentNone;

        // Only non-zero counts become items, in the fixed order 3, 2, 1, then unevaluated, so the
        // caps always land on the first and last non-empty buckets. Example: {3:5, 0:1, -1:2}
        // gives counts 5, 0, 0 and 3, a total of 8, and two items.
        if (selfCommentAll != 0) {
            ChartViewItem all = new ChartViewItem(selfCommentAll, R.color.color_53B450);
            mChartViewItemList.add(all);
        }
        if (selfCommentHalf != 0) {
            ChartViewItem middle = new ChartViewItem(selfCommentHalf, R.color.color_DFBB81);
            mChartViewItemList.add(middle);
        }
        if (selfCommentZero != 0) {
            ChartViewItem passed = new ChartViewItem(selfCommentZero, R.color.color_DB8282);
            mChartViewItemList.add(passed);
        }
        if (selfCommentNone != 0) {
            ChartViewItem none = new ChartViewItem(selfCommentNone, R.color.color_D8D8D8);
            mChartViewItemList.add(none);
        }

        // A redraw is requested even for an empty map, so the last bar drawn is cleared.
        invalidate();
    }

}
