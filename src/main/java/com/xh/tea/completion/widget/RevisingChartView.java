/*
 * Draws a pie chart of submitted versus unsubmitted counts, centred in the view. setAngle stores
 * both counts, turns the submitted share into a whole-degree sweep and schedules a redraw;
 * onSizeChanged records the size that onDraw uses to move the origin to the centre. With both
 * counts present, the submitted slice sweeps counterclockwise from the top with a label line to
 * the left, and the unsubmitted slice is pushed 15 px out along its bisector with a label line to
 * the right. When either count is zero, a single full circle with one centred label is drawn.
 */
package com.xh.tea.completion.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.xh.business_module.R;

public class RevisingChartView extends View {

    private int width;

    private int height;

    //提交的人数
    private int mSubmitNum;
    //未提交的人数
    private int mUnSubmitNum;
    //已订正人数画笔
    private Paint mSubmitPaint;
    //未订正人数画笔
    private Paint mUnSubmitPaint;
    // 起始角度
    private float mStartAngle;
    // 已完成的角度
    private int mAngle;
    // 绘制扇形区域矩形
    private RectF mSubmitRectf;
    private RectF mUnSubmitRectf;

    //完成人数画笔
    private Paint mTextPaint;

    private Paint mLinePaint;

    private Context mContext;

    /**
     * Comes from the dp_150 dimension, so the chart does not scale with the view size.
     */
    private float mRadius;


    public void setAngle(int mSubmitNum, int mUnSubmitNum) {
        this.mSubmitNum = mSubmitNum;
        this.mUnSubmitNum = mUnSubmitNum;
        // Truncated to whole degrees: 3 submitted and 1 unsubmitted give 270. When both counts are
        // zero the float division yields NaN and the cast gives 0, but onDraw then takes its
        // both-zero branch and never reads mAngle.
        mAngle = (int)(360F * ((float)mSubmitNum / (mSubmitNum +mUnSubmitNum)));
        postInvalidate();
    }

    public RevisingChartView(Context context) {
        this(context, null);
    }

    public RevisingChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RevisingChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initPaint();
    }

    private void initPaint() {
        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setColor(getResources().getColor(R.color.color_979797));
        mLinePaint.setStyle(Paint.Style.FILL);
        mLinePaint.setTextSize(mContext.getResources().getDimension(R.dimen.dp_10));

        mSubmitPaint = new Paint();
        mSubmitPaint.setAntiAlias(true);
        mSubmitPaint.setColor(getResources().getColor(R.color.comm_btn_menu_text_color));
        mSubmitPaint.setStyle(Paint.Style.FILL);
        mSubmitPaint.setTextSize(mContext.getResources().getDimension(R.dimen.dp_30));

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(getResources().getColor(R.color.color_666666));
        mTextPaint.setTextSize(mContext.getResources().getDimension(R.dimen.dp_20));
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        mUnSubmitPaint = new Paint();
        mUnSubmitPaint.setAntiAlias(true);
        mUnSubmitPaint.setColor(getResources().getColor(R.color.chart_unsubmit_color));
        mUnSubmitPaint.setTextSize(mContext.getResources().getDimension(R.dimen.dp_30));
        mUnSubmitPaint.setStyle(Paint.Style.FILL);

        mSubmitRectf = new RectF();
        mUnSubmitRectf = new RectF();
        // Canvas angles run clockwise from 3 o'clock, so -90 starts both slices at 12 o'clock.
        mStartAngle = -90;
        mRadius = mContext.getResources().getDimension(R.dimen.dp_150);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 平移画布到 View 的中心点
        canvas.translate(width / 2, height / 2);
        // The branch is picked by which counts are zero; each single-slice branch switches the
        // shared text paint to white so its label shows on the filled circle.
        if (mSubmitNum == 0 && mUnSubmitNum == 0) {
            mSubmitRectf.set(-mRadius, -mRadius, mRadius, mRadius);
            canvas.drawArc(mSubmitRectf, 0, 360, true, mSubmitPaint);
            mTextPaint.setColor(getResources().getColor(R.color.color_ffffff));
            canvas.drawText("没有学生需要订正" + " ", 0, 0, mTextPaint);
        } else if (mSubmitNum == 0) {
            mSubmitRectf.set(-mRadius, -mRadius, mRadius, mRadius);
            canvas.drawArc(mSubmitRectf, 0, 360, true, mUnSubmitPaint);
            mTextPaint.setColor(getResources().getColor(R.color.color_ffffff));
            canvas.drawText(mUnSubmitNum + "人未完成", 0, 0, mTextPaint);
        } else if (mUnSubmitNum == 0) {
            mSubmitRectf.set(-mRadius, -mRadius, mRadius, mRadius);
            canvas.drawArc(mSubmitRectf, 0, 360, true, mSubmitPaint);
            mTextPaint.setColor(getResources().getColor(R.color.color_ffffff));
            canvas.drawText(mSubmitNum + "人已完成", 0, 0, mTextPaint);
        } else {
            // Reset to grey because an earlier draw in a single-slice branch may have left the
            // shared paint white.
            mTextPaint.setColor(getResources().getColor(R.color.color_666666));
            // 设置绘制区域为居中的矩形区域
            mSubmitRectf.set(-mRadius, -mRadius, mRadius, mRadius);
            mUnSubmitRectf.set(-mRadius, -mRadius, mRadius, mRadius);
            // 从起始位置开始绘制
            canvas.drawArc(mSubmitRectf, mStartAngle, -mAngle, true, mSubmitPaint);
            //已完成的角平分线 半角
            int halfAngle = mAngle <= 180 ? mAngle / 2 : 180 - mAngle / 2;
            // halfAngle is folded to at most 90 so sin and cos give the label anchor's offset from
            // the vertical axis. Example: mAngle 270 gives 180 - 135 = 45, and since the sweep
            // passes 180 the anchor is below the centre at (-h·sin45, +h·cos45), the lower left,
            // the middle of a 270 degree counterclockwise sweep.
            double angle = halfAngle * Math.PI / 180.0;
            //hypotenuse  斜边
            double hypotenuse = mRadius + mContext.getResources().getDimension(R.dimen.dp_10);
            //原点x轴反向一半的距离
            float dx = -(float) (hypotenuse * Math.sin(angle));
            float dy = (float) (hypotenuse * Math.cos(angle));
            // Sweeps up to 180 have their bisector in the upper half, so y is negated there
            // because canvas y grows downward.
            if (mAngle <= 180) {
                // Text is centre-aligned, so x at dx - dp_60 centres the label over the dp_120
                // line, dp_10 above it.
                canvas.drawLine(dx, -dy, dx - mContext.getResources().getDimension(R.dimen.dp_120), -dy, mLinePaint);
                canvas.drawText((mSubmitNum) + "人已完成", dx - mContext.getResources().getDimension(R.dimen.dp_60),
                        -dy - mContext.getResources().getDimension(R.dimen.dp_10), mTextPaint);
            } else {
                canvas.drawLine(dx, dy, dx - mContext.getResources().getDimension(R.dimen.dp_120), dy, mLinePaint);
                canvas.drawText((mSubmitNum) + "人已完成", dx - mContext.getResources().getDimension(R.dimen.dp_60),
                        dy - mContext.getResources().getDimension(R.dimen.dp_10), mTextPaint);
            }

            canvas.save();

            // 未完成扇形的半角，用于把该扇形沿角平分线方向错开
            int unhalfAngle = (360 - mAngle) / 2;
            // Same folding as halfAngle, applied to the unsubmitted sweep.
            if (unhalfAngle > 90) {
                unhalfAngle = 180 - unhalfAngle;
            }
            double angle2 = unhalfAngle * Math.PI / 180.0;
            // A 15 px shift along the unsubmitted bisector, truncated toward zero. Example: mAngle
            // 270 leaves a 90 degree sweep, folded half 45, shift (10, 10), and y is negated
            // because the sweep is under 180, moving the slice up and to the right.
            int unDispleX = (int) (Math.sin(angle2) * 15);
            int unDispleY = (int) (Math.cos(angle2) * 15);
            unDispleY = 360 - mAngle < 180 ? -unDispleY : unDispleY;

            // The translation also moves the unsubmitted label line and text drawn after it,
            // keeping them aligned with the shifted slice.
            canvas.translate(unDispleX, unDispleY);
            // The positive sweep runs clockwise from the top and fills what the counterclockwise
            // submitted slice left.
            canvas.drawArc(mUnSubmitRectf, mStartAngle, 360 - mAngle, true, mUnSubmitPaint);

            // Positive x places this label on the right, mirroring the submitted label.
            float dx2 = (float) (hypotenuse * Math.sin(angle2));
            float dy2 = (float) (hypotenuse * Math.cos(angle2));
            if ((360 - mAngle) <= 180) {
                canvas.drawLine(dx2, -dy2, dx2 + mContext.getResources().getDimension(R.dimen.dp_120), -dy2, mLinePaint);
                canvas.drawText(mUnSubmitNum + "人未完成", dx2 + mContext.getResources().getDimension(R.dimen.dp_60),
                        -dy2 - mContext.getResources().getDimension(R.dimen.dp_10), mTextPaint);
            } else {
                canvas.drawLine(dx2, dy2, dx2 + mContext.getResources().getDimension(R.dimen.dp_120), dy2, mLinePaint);
                canvas.drawText(mUnSubmitNum + "人未完成", dx2 + mContext.getResources().getDimension(R.dimen.dp_60),
                        dy2 - mContext.getResources().getDimension(R.dimen.dp_10), mTextPaint);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // onDraw translates by half of these; they stay 0 until the first size change.
        width = w;
        height = h;
    }
}
