/*
 * Draws a bar chart of answer counts per option and lets a tap on a bar select it. setData stores
 * the option list and picks an initial selection. Each onDraw rescans the counts for the maximum,
 * then draws a baseline and one bar per option scaled against that maximum. Each bar gets a count
 * label above it and the option text below it, the correct option gets a marker bitmap, and the
 * selected one gets a small triangle. onSizeChanged fixes the vertical layout used by both drawing
 * and hit testing, so onClick tests taps against the positions the last draw used.
 */
package com.xh.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.xh.business_module.R;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.tea.choice.bean.responsebean.ChoiceDetailAnswerDataBean;
import com.xh.xhcore.common.http.strategy.LogUtils;
import com.xh.xhcore.common.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public final class AnswerChartView extends AnswerChartClickActionView {
    public final String TAG = getClass().getSimpleName();
    /**
     * Bar width is the view width / 1.5 * 0.1, so a 1200-pixel view gives 80-pixel bars.
     */
    public final float WIDTH_CUT_RATIO = 1.5f;
    public final float HISTOGRAM_WIDTH_RATIO = 0.1f;
    /**
     * The baseline sits at 90% of the height and the tallest bar reaches 10% from the top. With
     * height 500, bars rise from y 450 to at most y 50.
     */
    public final float LEADING_LINE_TOP_RATIO = 0.9f;
    public final float CHART_TOP_RATIO = 0.1f;
    public final float PAINT_STROKE_WIDTH = 0.5f;
    public final int OFFSET_10 = 10;
    public final int OFFSET_1 = 1;
    /**
     * Compared with each option's status; an option whose status equals 1 is shown as the correct
     * one and gets the marker bitmap.
     */
    public final float RIGHT_ANSWER = 1.0f;
    /**
     * Option contents equal to these codes are shown as the words for correct and wrong instead of
     * the raw letter.
     */
    public final String JUDGE_RIGHT = "r";
    public final String JUDGE_WRONG = "w";
    private int mWidth;
    private int mHeight;
    private float mGap;
    private List<ChoiceDetailAnswerDataBean.OptionsBean> mData;
    private float mChartTop;
    private float mLeadingLineTop;
    private float mTextTop;
    private Paint mHistogramPaint;
    private TextPaint mBottomTextPaint;
    private TextPaint mTopPaint;
    private float mTopTextSize = 16;
    private float mBottomTextSize = 22;
    private float mMaxValue;
    private float mHistogramWidth;
    private Bitmap mExactBitmap;
    private Paint mTrianglePaint;
    private int mTriangleBottomLength = 26;
    private int mTriangleHeight = 16;
    private Path mTrianglePath;
    /**
     * Index into mData of the highlighted option; 0 by default.
     */
    private int mSelectIndex = 0;
    /**
     * While true, setData moves the selection to the first correct option. A tap on a bar clears
     * it, so later data updates keep the tapped index.
     */
    private boolean isSwitchChoice = true;

    public AnswerChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mData = new ArrayList<>();
        // Sizes are given in dp and sp and converted to pixels in place here, so init must run
        // only once per instance.
        mTriangleBottomLength = DensityUtil.dp2px(mTriangleBottomLength);
        mTriangleHeight = DensityUtil.dp2px(mTriangleHeight);
        mTopTextSize = DensityUtil.sp2px(mTopTextSize);
        mBottomTextSize = DensityUtil.sp2px(mBottomTextSize);
        mHistogramPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHistogramPaint.setColor(ContextCompat.getColor(getContext(), R.color.comm_btn_menu_text_color));
        mBottomTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mBottomTextPaint.setTextAlign(Paint.Align.CENTER);
        mBottomTextPaint.setStrokeWidth(PAINT_STROKE_WIDTH);
        mBottomTextPaint.setColor(Color.parseColor("#dddddd"));
        mBottomTextPaint.setTextSize(mBottomTextSize);
        mTopPaint = new TextPaint();
        // The count-label paint copies the bottom paint's center alignment and stroke, then takes
        // its own smaller size. The triangle paint in turn copies it and only changes color.
        mTopPaint.set(mBottomTextPaint);
        mTopPaint.setTextSize(mTopTextSize);
        mTrianglePaint = new Paint();
        mTrianglePaint.set(mTopPaint);
        mTrianglePaint.setColor(Color.parseColor("#F1F2F3"));
        mExactBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.exact_answer);
        mTrianglePath = new Path();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mWidth = w;
        mHeight = h;
        mHistogramWidth = w / WIDTH_CUT_RATIO * HISTOGRAM_WIDTH_RATIO;
        mLeadingLineTop = h * LEADING_LINE_TOP_RATIO;
        mChartTop = h * CHART_TOP_RATIO;
        // The bottom label's baseline is 10 pixels below the chart baseline plus one text size.
        mTextTop = mLeadingLineTop + OFFSET_10 + mBottomTextSize;
        mHistogramPaint.setStrokeWidth(mHistogramWidth);
        // When the view is too short for baseline, label, gap and triangle, the baseline moves up
        // so they fit exactly. For h 100, text size 30 and triangle 20, it goes to 100 - (30 + 10
        // + 10 + 20) = 30. The chart top is not moved.
        if (h < mTextTop + OFFSET_10 + mTriangleHeight) {
            mLeadingLineTop = h - (mBottomTextSize + OFFSET_10 + OFFSET_10 + mTriangleHeight);
            mTextTop = mLeadingLineTop + OFFSET_10 + mBottomTextSize;
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.size() == 0) {
            return;
        }

        // The maximum is recomputed from the current list on every draw, and onClick reuses it.
        findMaxValue();
        drawChart(canvas);
    }

    private void drawChart(Canvas canvas) {
        mBottomTextPaint.setColor(Color.parseColor("#dddddd"));
        canvas.drawLine(0, mLeadingLineTop, mWidth, mLeadingLineTop, mBottomTextPaint);
        // Options are spaced evenly with one gap of margin at each end. The division is integer,
        // so a 1000-pixel view with 6 options gives a gap of 142, not 142.86.
        mGap = mWidth / (mData.size() + 1);
        for (int i = 0; i < mData.size(); i++) {
            ChoiceDetailAnswerDataBean.OptionsBean familyResultBean = mData.get(i);
            int number = familyResultBean.getNumber();
            String content = familyResultBean.getContent();
            float x = mGap + i * mGap;
            float y;
            // If every count is 0 the maximum is 0, and this branch keeps all bars on the baseline
            // instead of dividing by zero.
            if (mMaxValue <= 0) {
                y = mLeadingLineTop;
            } else {
                // Height is proportional to count over maximum. With baseline 450, top 50 and a
                // count of 5 against a maximum of 10, the bar ends at 450 - 0.5 * 400 = 250.
                y = mLeadingLineTop - number / mMaxValue * (mLeadingLineTop - mChartTop);
            }
            float textY = y - mTopTextSize / 2;
            LogUtils.d(TAG, "x:" + x + " mLeadingLineTop:" + mLeadingLineTop + " y:" + y + " mMaxValue:" + mMaxValue + " mChartTop:" + mChartTop);
            // A zero count still draws a 1-pixel stub, so every option shows a mark.
            if (number == 0) {
                float v = mLeadingLineTop - OFFSET_1;
                canvas.drawLine(x, mLeadingLineTop, x, v, mHistogramPaint);
            } else {
                // The bar is a line whose stroke width is the bar width, centered on x.
                canvas.drawLine(x, mLeadingLineTop, x, y, mHistogramPaint);
            }

            if (JUDGE_RIGHT.equals(content)) {
                content = "正确";
            } else if (JUDGE_WRONG.equals(content)) {
                content = "错误";
            }
            // The selected option gets dark labels and the triangle, and the others get grey.
            // Because mBottomTextPaint is recolored here, drawChart resets it to the baseline
            // color at its start.
            if (mSelectIndex == i) {
                mTopPaint.setColor(Color.parseColor("#FF333333"));
                mBottomTextPaint.setColor(Color.parseColor("#FF333333"));
                drawTriangle(canvas);
            } else {
                mTopPaint.setColor(Color.parseColor("#FF999999"));
                mBottomTextPaint.setColor(Color.parseColor("#FF999999"));
            }
            canvas.drawText(String.valueOf(number) + "人", x, textY, mTopPaint);
            canvas.drawText(content, x, mTextTop, mBottomTextPaint);
            if (familyResultBean.getStatus() == RIGHT_ANSWER) {
                Paint.FontMetrics fontMetrics = mBottomTextPaint.getFontMetrics();
                // The marker's left edge sits at the right end of the centered label, and its top
                // lines up with the top of the label's font box.
                float bitmapX = x + mBottomTextPaint.measureText(content) / 2;
                float bitmapY = mTextTop + fontMetrics.top;
                canvas.drawBitmap(mExactBitmap, bitmapX, bitmapY, mBottomTextPaint);
            }
        }
    }

    private void drawTriangle(Canvas canvas) {
        float x = mGap + mSelectIndex * mGap;
        // The triangle's apex is mTriangleHeight above the view's bottom edge and its base lies on
        // that edge, centered on the selected bar.
        float y = mHeight - mTriangleHeight;
        mTrianglePath.reset();
        mTrianglePath.moveTo(x, y);
        float v = mHeight;
        mTrianglePath.lineTo(x - mTriangleBottomLength / 2, v);
        mTrianglePath.lineTo(x + mTriangleBottomLength / 2, v);
        mTrianglePath.close();
        canvas.drawPath(mTrianglePath, mTrianglePaint);
    }

    private void findMaxValue() {
        // Starting from 0, a list of only zero counts leaves the maximum at 0.
        mMaxValue = 0;
        for (ChoiceDetailAnswerDataBean.OptionsBean familyResultBean : mData) {
            mMaxValue = Math.max(familyResultBean.getNumber(), mMaxValue);
        }
    }

    /**
     * The list reference is kept, not copied. While isSwitchChoice is set, the first correct
     * option becomes selected. If none is correct, the previous index stays unless it is past
     * the end of the new list, in which case it resets to 0.
     */
    public void setData(List<ChoiceDetailAnswerDataBean.OptionsBean> answerResponseBeans) {
        mData = answerResponseBeans;
        if (isSwitchChoice) {
            for (int i = 0; i < mData.size(); i++) {
                ChoiceDetailAnswerDataBean.OptionsBean optionsBean = mData.get(i);
                if (optionsBean.getStatus() == RIGHT_ANSWER) {
                    mSelectIndex = i;
                    break;
                }
            }
        }
        if (mData != null && mSelectIndex >= mData.size()) {
            mSelectIndex = 0;
        }
        invalidate();
    }

    @Override
    public void onClick(float clickX, float clickY) {
        // The tap is dropped when either helper check returns true.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent() || NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
            LogUtils.d("cb", "点击太频繁啦");
            return;
        }
        RectF rectF = new RectF();
        for (int i = 0; i < mData.size(); i++) {
            ChoiceDetailAnswerDataBean.OptionsBean optionsBean = mData.get(i);
            float centerX = mGap + i * mGap;

            float centerY;
            int number = optionsBean.getNumber();
            if (optionsBean.getNumber() == 0) {
                centerY = mLeadingLineTop - OFFSET_1;
            } else {
                // Same bar-top formula as drawChart, using the maximum found in the last draw.
                centerY = mLeadingLineTop - number / mMaxValue * (mLeadingLineTop - mChartTop);
            }

            float l = centerX - (mHistogramWidth / 2);
            // Font metrics top is negative, so the hit area starts one text ascent above the bar
            // top to take in the count label.
            float t = centerY + mBottomTextPaint.getFontMetrics().top;
            float r = centerX + (mHistogramWidth / 2);
            // The bottom reaches the triangle's apex, so the option text under the bar is also
            // part of the hit area.
            float b = getHeight() - mTriangleHeight;

            LogUtils.d("cb", "clickX:" + clickX + "clickY:" + clickY);
            LogUtils.d("cb", "l:" + l + "t:" + t + "r:" + r + "b:" + b);
            rectF.set(l, t, r, b);
            // A hit selects the option, notifies the listener and requests a redraw. mListener is
            // non-null here because the base class calls onClick only when a listener is set.
            if (rectF.contains(clickX, clickY)) {
                mSelectIndex = i;
                isSwitchChoice = false;
                mListener.onClick(i, optionsBean);
                postInvalidate();
            }
        }
    }

    /**
     * Does not redraw; the new index shows on the next draw.
     */
    public void resetSelectIndex() {
        mSelectIndex = 0;
    }

    public ChoiceDetailAnswerDataBean.OptionsBean getCurrentOptions() {
        // Returns null for an empty list; otherwise mSelectIndex must lie within the list.
        if (mData.size() == 0) return null;
        return mData.get(mSelectIndex);
    }

    public int getCurrentNumber() {
        ChoiceDetailAnswerDataBean.OptionsBean currentOptions = getCurrentOptions();
        if (currentOptions == null) return 0;
        return currentOptions.getNumber();
    }

    public void setSwitchChoice(boolean switchChoice) {
        isSwitchChoice = switchChoice;
    }

    public boolean isSwitchChoice() {
        return isSwitchChoice;
    }

    public int getSelectIndex() {
        return mSelectIndex;
    }

    /**
     * The synced student chart follows the option the teacher picked; redrawn at once.
     */
    public void setSelectIndex(int selectIndex) {
        mSelectIndex = selectIndex;
        invalidate();
    }
}
