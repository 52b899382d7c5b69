/*
 * Draws a ring progress chart with a count in the middle. onDraw takes the smaller side as the
 * size of a square. It draws a colored arc clockwise from the top for subNum/totalNum of the
 * circle, a white arc for the rest, and subNum as an integer in the center. updateStatistics sets
 * both values and redraws. The paints are set up only in the two-argument constructor, the one
 * used when the view is inflated from XML.
 */
package com.xh.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.xh.business_module.R;
import com.zalnerex.provider.core.font.FontProvider;
import com.zalnerex.provider.core.font.FontType;

public class SmallStatisticView extends View {

    private static final int REFRESH_TIME_LABEL = 1;

    private float subNum = 0.0f;
    private float totalNum = 0.0f;

    private Path path = new Path();
    private Paint pathPaint = new Paint();
    private Paint textPaint = new Paint();
    private float pathPaintSize = 0;

    private float circleTextSize = dp2px(16);

    /**
     * Both gradient ends use the same color, so the finished arc draws as one solid color.
     */
    private int startColor = getResources().getColor(R.color.comm_btn_menu_text_color);
    private int endColor = getResources().getColor(R.color.comm_btn_menu_text_color);
    private int whiteColor = Color.parseColor("#ffffff");

    public SmallStatisticView(Context context) {
        super(context);
    }

    public SmallStatisticView(Context context, AttributeSet attrs) {
        super(context, attrs);

        textPaint.setTextSize(circleTextSize);
        textPaint.setColor(getResources().getColor(R.color.comm_btn_menu_text_color));
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(dp2px(17));
        textPaint.setTypeface(FontProvider.getTypeface(FontType.DIN_BOLD));


        pathPaintSize = dp2px(2);
        pathPaint.setStrokeWidth(pathPaintSize);
        pathPaint.setAntiAlias(true);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setStyle(Paint.Style.STROKE);

    }

    public SmallStatisticView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int viewSize;
        // Using the smaller side keeps the ring inside the view; it is drawn in the top-left
        // square of that size.
        if (getWidth() > getHeight()) {
            viewSize = getHeight();
        } else {
            viewSize = getWidth();
        }
        drawArc(canvas, viewSize);
        drawPeopleCount(canvas, viewSize);
    }

    private void drawPeopleCount(Canvas canvas, int viewSize) {
        int center = viewSize / 2;
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Moves the baseline down by half the text height minus the descent so the glyphs sit
        // centered; for example top -20 and bottom 5 give center + 7.5.
        float baseline = center + ((fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom);
        // The cast truncates toward zero, so 3.9 is shown as "3".
        canvas.drawText("" + (int) subNum, center, baseline, textPaint);
    }

    private void drawArc(Canvas canvas, int viewSize) {

        int centerX = viewSize / 2;

        // Writes the field itself, so the substitute total stays until updateStatistics is called
        // again; for example subNum 5 gives an angle of about 0.
        if (totalNum <= 0 || subNum < 0) {
            //总数无效时按极大值处理，弧度接近0
            totalNum = Integer.MAX_VALUE;

        }

        //已完成部分对应的角度
        float angle = (360 * subNum) / totalNum;

        // Example: subNum 3 and totalNum 12 give an angle of 90 degrees.
        RadialGradient radialGradient = new RadialGradient(centerX, centerX, centerX, startColor, endColor,
                Shader.TileMode.CLAMP);

        pathPaint.setShader(radialGradient);
        // Insets the arc by half the stroke width so the stroke is not clipped at the view's
        // edges.
        float sidePaddingLength = pathPaintSize / 2.0f;

        //已完成部分的弧
        path.reset();

        // A start of -90 is twelve o'clock, and a positive sweep runs clockwise.
        path.addArc(sidePaddingLength, sidePaddingLength, viewSize - sidePaddingLength, viewSize - sidePaddingLength, -90
                , angle);
        canvas.drawPath(path, pathPaint);

        RadialGradient rightRadialGradient = new RadialGradient(centerX, centerX, centerX, whiteColor, whiteColor,
                Shader.TileMode.CLAMP);
        pathPaint.setShader(rightRadialGradient);
        //剩余部分的白色弧
        path.reset();
        // Starts where the finished arc ends and covers the rest; with angle 90 it starts at 0
        // degrees and sweeps 270.
        path.addArc(sidePaddingLength, sidePaddingLength, viewSize - sidePaddingLength, viewSize - sidePaddingLength, -90
                + angle, 360 - angle);
        canvas.drawPath(path, pathPaint);





    }

    /**
     * Both values are kept as given, and invalidate schedules a redraw that recomputes the angle.
     */
    public void updateStatistics(float finishNum, float totalNum) {
        this.subNum = finishNum;
        this.totalNum = totalNum;
        invalidate();
    }

    //数值转像素
    private float dp2px(float value) {
        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, metrics);
    }

}
