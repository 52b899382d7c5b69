/*
 * Draws a pie chart of self-assessment counts, centred in the view. setData turns each count into
 * a sweep angle proportional to its share of the sum and asks for a redraw. onDraw then walks
 * those angles clockwise from the 3 o'clock direction, filling one sector per non-zero count with
 * the colour at the same position. When the sccv_show_text attribute is true, drawChartText places
 * a formatted label for each sector just outside the circle. It uses the running start angle that
 * onDraw keeps in mAngle.
 */
package com.xh.simple.tea.weiget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.xh.common.log.HLog;
import com.xh.common.util.Utils;
import com.xh.simple_module.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自评统计图表
 */
public class SelfCommentChartView extends View {
    private final String TAG = SelfCommentChartView.class.getSimpleName();

    private RectF mRectF;
    private Paint mPaint;
    private Paint mTextPaint;
    private int mDimension10;
    private int mDimension40;
    /**
     * Sector radius in pixels, taken from sccv_radius_of_circle and truncated to a whole number;
     * it defaults to 0, which leaves every sector empty.
     */
    private float mRadiusOfCircle;

    private int width, height;
    /**
     * Start angle of the next sector; onDraw resets it to 0 and adds each drawn sweep, and
     * drawChartText reads it before that addition.
     */
    private float mAngle;
    private boolean mIsShowText;

    /**
     * Sweep angles in degrees, one per entry of stuList in the same order, including 0 for zero
     * counts.
     */
    private List<Float> angleList;
    private ArrayList<Integer> stuList;
    private List<String> textStrList;

    /**
     * 四种扇形颜色
     */
    private int[] angleColorId = {
            R.color.color_7ED17C,
            R.color.color_DFBB81,
            R.color.color_DB8282,
            R.color.color_D8D8D8};
    /**
     * Label colours, matched by position to angleColorId and to the label strings.
     */
    private int[] textColorId = {
            R.color.color_499348,
            R.color.color_977640,
            R.color.color_A85050,
            R.color.color_666666};
    /**
     * 四种文字内容字符串id
     */
    private int[] textResId = {
            R.string.self_assess_one,
            R.string.self_assess_two,
            R.string.self_assess_three,
            R.string.self_assess_four};

    public SelfCommentChartView(Context context) {
        super(context);
        init(context, null);

    }

    public SelfCommentChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SelfCommentChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Converts each count to count / sum × 360 degrees; for counts 2, 1, 1, 0 with sum 4 the
     * angles are 180, 90, 90 and 0. The list is kept as given and read again when labels are
     * drawn.
     */
    public void setData(ArrayList<Integer> stuList, int sum) {
        // An empty or null list clears angleList and redraws, so an earlier chart is removed.
        angleList.clear();
        if (Utils.isListEmpty(stuList)) {
            this.stuList = new ArrayList<>();
            invalidate();
            return;
        }
        this.stuList = stuList;
        for (Integer count : stuList) {
            // Zero counts get angle 0 without dividing, and onDraw skips them, so they keep their
            // slot and colour but draw nothing.
            if (count == 0) {
                angleList.add(0f);
            } else {
                float angle = count / (float) sum * 360;
                angleList.add(angle);
            }
        }
        // Refills the default labels only if the list has been emptied; init already fills it with
        // the same four strings.
        if (Utils.isListEmpty(textStrList)) {
            textStrList.add(Utils.getString(R.string.self_assess_one));
            textStrList.add(Utils.getString(R.string.self_assess_two));
            textStrList.add(Utils.getString(R.string.self_assess_three));
            textStrList.add(Utils.getString(R.string.self_assess_four));
        }

        invalidate();
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SelfCommentChartView);
            mIsShowText = typedArray.getBoolean(R.styleable.SelfCommentChartView_sccv_show_text, false);
            mRadiusOfCircle = (int) typedArray.getDimension(R.styleable.SelfCommentChartView_sccv_radius_of_circle, 0);

            typedArray.recycle();
        }

        mDimension10 = Utils.getDimension(R.dimen.dp_10);
        mDimension40 = Utils.getDimension(R.dimen.dp_40);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Utils.getColor(R.color.color_7ED17C));
        mPaint.setStyle(Paint.Style.FILL);
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(context.getResources().getDimension(R.dimen.dp_20));
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        mAngle = 0;
        mRectF = new RectF();
        // The bounding square is centred on the origin because onDraw moves the origin to the view
        // centre. It is set only here, so the radius is fixed after construction.
        mRectF.set(-mRadiusOfCircle,
                -mRadiusOfCircle, mRadiusOfCircle, mRadiusOfCircle);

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
        // Keeps the current size so onDraw can find the centre.
        width = w;
        height = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Reset on every draw so sectors start at 0 degrees each frame instead of continuing from
        // the previous one.
        mAngle = 0;

        /**
         * 视图默认left，top为视图左上角
         * 这里设置全视图画布的左上角在上下左右中点
         * 那么视图画布中点作为中心点
         */
        canvas.translate(width / 2, height / 2);


        for (int i = 0; i < angleList.size(); i++) {
            float angle = angleList.get(i);
            if (angle == 0) {
                continue;
            }
            // The colour index is the position in the data, not the number of sectors drawn, so a
            // skipped zero entry does not shift later colours.
            mPaint.setColor(Utils.getColor(angleColorId[i]));
            canvas.drawArc(mRectF, mAngle, angle, true, mPaint);
            // The label is drawn before mAngle advances, so drawChartText sees this sector's start
            // angle.
            if (mIsShowText) {
                drawChartText(canvas, i, angle);
            }
            mAngle += angle;
        }

    }

    /**
     * 绘制文字
     *
     * @param canvas
     * @param position
     * @param angle
     */
    private void drawChartText(Canvas canvas, int position, float angle) {
        // Each branch picks the point at radius r + 10dp on the sector's mid angle, then moves x
        // 40dp further from the centre and y 10dp further from the centre. The branch only chooses
        // the signs. With r = 100, 10dp = 10, 40dp = 40 and a mid angle of 45: x = 110·sin 45 + 40
        // ≈ 117.8 and y = 110·cos 45 + 10 ≈ 87.8. That is below and to the right, since canvas y
        // grows downward.
        mTextPaint.setColor(Utils.getColor(textColorId[position]));
        String textStr = textStrList.get(position);
        // The label string at this position is used as a format pattern, with the count at the
        // same position as its argument.
        String text = String.format(textStr, stuList.get(position));
        //当前处理弧形取圆心角度值，弧形开始角度（顺时针从水平向右方向开始)+弧形角度/2
        float rotationAngle = mAngle + angle / 2;

        float off = mDimension10;
        // Angles are degrees clockwise from the positive x axis, so 0 to 90 is the lower right
        // quarter on screen.
        if (rotationAngle <= 90) {
            double hypotenuseX = mRadiusOfCircle + off;
            float pointX = (float) (hypotenuseX * Math.sin((90 - rotationAngle) * Math.PI / 180)) + mDimension40;

            double hypotenuseY = mRadiusOfCircle + off;
            float pointY = (float) (hypotenuseY * Math.cos((90 - rotationAngle) * Math.PI / 180)) + off;
            canvas.drawText(text, pointX, pointY, mTextPaint);
            HLog.d(TAG, "文字2： " + text);
        } else if (rotationAngle <= 180) {
            double hypotenuseX = mRadiusOfCircle + off;
            float pointX = (float) (hypotenuseX * Math.sin((rotationAngle - 90) * Math.PI / 180));
            pointX = -pointX - mDimension40;

            double hypotenuseY = mRadiusOfCircle + off;
            float pointY = (float) (hypotenuseY * Math.cos((rotationAngle - 90) * Math.PI / 180)) + off;
            canvas.drawText(text, pointX, pointY, mTextPaint);
            HLog.d(TAG, "文字3： " + text);
        } else if (rotationAngle <= 270) {
            double hypotenuseX = mRadiusOfCircle + off;
            float pointX = (float) (hypotenuseX * Math.sin((270 - rotationAngle) * Math.PI / 180));
            pointX = -pointX - mDimension40;

            double hypotenuseY = mRadiusOfCircle + off;
            float pointY = (float) (hypotenuseY * Math.cos((270 - rotationAngle) * Math.PI / 180));
            pointY = -pointY - off;

            canvas.drawText(text, pointX, pointY, mTextPaint);
            HLog.d(TAG, "文字4： " + text);
        } else if (rotationAngle <= 360) {
            double hypotenuseX = mRadiusOfCircle + off;
            float pointX = (float) (hypotenuseX * Math.sin((rotationAngle - 270) * Math.PI / 180));
            pointX = pointX + mDimension40;

            double hypotenuseY = mRadiusOfCircle + off;
            float pointY = (float) (hypotenuseY * Math.cos((rotationAngle - 270) * Math.PI / 180));
            pointY = -pointY - off;
            canvas.drawText(text, pointX, pointY, mTextPaint);
            HLog.d(TAG, "文字1： " + text);
        } else {
            HLog.d(TAG, "mAngle: " + mAngle);
        }

    }

    /**
     * Returns the list last passed to setData, a new empty list after an empty call, or null
     * before any call.
     */
    public ArrayList<Integer> getStuList() {
        return stuList;
    }
}
