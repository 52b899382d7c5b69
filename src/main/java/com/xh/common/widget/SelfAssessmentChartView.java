/*
 * Draws a pie chart of student groups with a label outside each slice. setData turns each count
 * into a sweep angle of count / total * 360 degrees and requests a redraw. onDraw moves the origin
 * to the view centre and draws the slices one after another, clockwise from the three o'clock
 * direction. It places each label beyond the rim on the line that bisects its slice. The i-th
 * count is tied to the i-th slot of the slice colour, label colour and label string lists, which
 * hold four entries each, so counts must arrive in that fixed order.
 */
package com.xh.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.xh.business_module.R;
import com.xh.common.util.Utils;
import com.xh.xhcore.common.util.XHLog;

import java.util.ArrayList;
import java.util.List;

public class SelfAssessmentChartView extends View {
    private final String TAG = SelfAssessmentChartView.class.getSimpleName();
    private Context mContext;
    private Paint mPaint;
    private Paint mTextPaint;
    /**
     * Start angle of the next slice; onDraw resets it to 0 on every pass and advances it by each
     * sweep it draws.
     */
    private float mAngle;
    private int width, height;
    private float mRadius;
    private RectF mRectF;
    /**
     * Sweep angles in degrees, parallel to stuList by index; a zero count still stores 0 so
     * indices stay aligned with the colour arrays.
     */
    private List<Float> angleList;
    private List<Integer> stuList;
    private List<String> textStrList;
    /**
     * Slice i is filled with angleColorId[i] and its label is drawn in textColorId[i], so both
     * arrays are indexed by slice position.
     */
    private int[] angleColorId = new int[]{R.color.color_7ED17C, R.color.color_DFBB81, R.color.color_DB8282, R.color.color_D8D8D8};
    private int[] textColorId = new int[]{R.color.color_499348, R.color.color_977640, R.color.color_A85050, R.color.color_666666};

    private int[] textResId = new int[]{R.string.self_assess_one, R.string.self_assess_two, R.string.self_assess_three, R.string.self_assess_four};

    public SelfAssessmentChartView(Context context) {
        super(context);
        init(context);
    }

    public SelfAssessmentChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SelfAssessmentChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * @param stuList
     * @param total   总人数
     */
    public void setData(List<Integer> stuList, int total) {
        // An empty or null list only resets stuList and does not redraw; angleList is cleared
        // first, so each call replaces the previous angles instead of appending to them.
        angleList.clear();
        if (Utils.isListEmpty(stuList)) {
            this.stuList = new ArrayList<>();
        } else {
            this.stuList = stuList;
            for (int i : stuList) {
                if (i == 0) {
                    angleList.add(0f);
                } else {
                    // The cast makes the division float rather than integer: 5 students out of 20
                    // give 5f / 20 * 360 = 90 degrees, where integer division would give 0.
                    float angle = (float) i / total * 360;
                    angleList.add(angle);
                }
            }
            // Puts back the four default label formats if the list has been emptied; init already
            // fills it, so normally this is skipped.
            if (Utils.isListEmpty(textStrList)) {
                textStrList.add(mContext.getResources().getString(R.string.self_assess_one));
                textStrList.add(mContext.getResources().getString(R.string.self_assess_two));
                textStrList.add(mContext.getResources().getString(R.string.self_assess_three));
                textStrList.add(mContext.getResources().getString(R.string.self_assess_four));
            }
            invalidate();
        }
    }

    private void init(Context context) {
        mContext = context;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // Initial colour only; onDraw sets each slice's colour before drawing it.
        mPaint.setColor(getResources().getColor(R.color.color_7ED17C));
        mPaint.setStyle(Paint.Style.FILL);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(context.getResources().getDimension(R.dimen.dp_20));
        // Centre alignment makes the x given to drawText the middle of the label, which is why
        // onDraw shifts labels sideways by dp_40 away from the circle.
        mTextPaint.setTextAlign(Paint.Align.CENTER);


        mAngle = 0f;

        mRadius = context.getResources().getDimension(R.dimen.dp_180);
        mRectF = new RectF();
        // The circle's bounds are centred on (0, 0), which lines up with the view only because
        // onDraw translates the canvas to the view centre first.
        mRectF.set(-mRadius, -mRadius, mRadius, mRadius);


        angleList = new ArrayList<>();
        textStrList = new ArrayList<>();


        textStrList.add(context.getResources().getString(R.string.self_assess_one));
        textStrList.add(context.getResources().getString(R.string.self_assess_two));
        textStrList.add(context.getResources().getString(R.string.self_assess_three));
        textStrList.add(context.getResources().getString(R.string.self_assess_four));

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mAngle = 0f;
        // Moves the origin to the centre so the arc rectangle and the label trigonometry work
        // relative to it; the integer halves drop an odd pixel.
        canvas.translate(width / 2, height / 2);
        for (int i = 0; i < angleList.size(); i++) {
            float angle = angleList.get(i);
            // Empty groups draw neither slice nor label and leave mAngle unchanged.
            if (angle != 0) {
                mPaint.setColor(mContext.getResources().getColor(angleColorId[i]));
                mTextPaint.setColor(mContext.getResources().getColor(textColorId[i]));
                // The label string is used as a format filled with this slice's count.
                String textStr = String.format(textStrList.get(i), stuList.get(i));
                canvas.drawArc(mRectF, mAngle, angle, true, mPaint);
                // Bisector of the slice in canvas degrees, clockwise from the positive x axis with
                // y pointing down; a first slice of 90 degrees has its bisector at 45.
                float centerAngle = mAngle + (angle / 2);
                // Every branch computes the same anchor, (r cos c, r sin c) with r = mRadius +
                // dp_10, written with non-negative sin and cos terms per quadrant, then pushes the
                // label a further dp_40 outward horizontally and dp_10 vertically. This branch is
                // the lower right: at c = 45 both lengths are r * 0.707 and the label moves right
                // and down.
                if (centerAngle <= 90f) {
                    double x2Length = (mRadius + mContext.getResources().getDimension(R.dimen.dp_10)) * Math.sin((90 - centerAngle) * Math.PI / 180);
                    double y2Length = (mRadius + mContext.getResources().getDimension(R.dimen.dp_10)) * Math.cos((90 - centerAngle) * Math.PI / 180);
                    canvas.drawText(textStr, (float) x2Length + mContext.getResources().getDimension(R.dimen.dp_40), (float) y2Length + mContext.getResources().getDimension(R.dimen.dp_10), mTextPaint);
                    XHLog.d(TAG, "文字2： " + textStr);
                } else if (centerAngle <= 180f) {
                    double x2Length = (mRadius + mContext.getResources().getDimension(R.dimen.dp_10)) * Math.sin((centerAngle - 90) * Math.PI / 180);
                    double y2Length = (mRadius + mContext.getResources().getDimension(R.dimen.dp_10)) * Math.cos((centerAngle - 90) * Math.PI / 180);
                    canvas.drawText(textStr, - (float) x2Length - mContext.getResources().getDimension(R.dimen.dp_40), (float) y2Length + mContext.getResources().getDimension(R.dimen.dp_10), mTextPaint);
                    XHLog.d(TAG, "文字3： " + textStr);
                } else if (centerAngle <= 270f) {
                    double x2Length = (mRadius + mContext.getResources().getDimension(R.dimen.dp_10)) * Math.sin((270 - centerAngle) * Math.PI / 180);
                    double y2Length = (mRadius + mContext.getResources().getDimension(R.dimen.dp_10)) * Math.cos((270 - centerAngle) * Math.PI / 180);
                    canvas.drawText(textStr, - (float) x2Length - mContext.getResources().getDimension(R.dimen.dp_40), - (float)y2Length - mContext.getResources().getDimension(R.dimen.dp_10), mTextPaint);
                    XHLog.d(TAG, "文字4： " + textStr);
                } else if (centerAngle <= 360f) {
                    double x2Length = (mRadius + mContext.getResources().getDimension(R.dimen.dp_10)) * Math.sin((centerAngle - 270) * Math.PI / 180);
                    double y2Length = (mRadius + mContext.getResources().getDimension(R.dimen.dp_10)) * Math.cos((centerAngle - 270) * Math.PI / 180);
                    canvas.drawText(textStr, (float) x2Length + mContext.getResources().getDimension(R.dimen.dp_40), - (float) y2Length - mContext.getResources().getDimension(R.dimen.dp_10), mTextPaint);
                    XHLog.d(TAG, "文字1： " + textStr);
                } else {
                    XHLog.d(TAG, "mAngle: " + mAngle);
                }
                // The next slice starts where this one ended.
                mAngle += angle;
            }
        }
    }
}
