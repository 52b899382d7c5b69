/*
 * Draws a pie of coloured wedges with a white bubble in the centre that shows the elapsed time as
 * mm:ss and redraws itself once a second. Callers pass a CircularData holding the per-level
 * counts, their total and one pair of gradient colours per level, then set or reset the start
 * time. Each setCircularData call and start() clears any pending refresh and starts a new
 * one-second Handler loop. onDetachedFromWindow stops that loop.
 */
package com.xh.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.xh.ztkt.R;
import com.zalnerex.provider.core.font.FontProvider;
import com.zalnerex.provider.core.font.FontType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 课堂表现预览界面：有时间 跟循环小气泡
 */
public class CircularChartView extends View {

    private static String TAG = "CircularChartView";


    /**
     * Source of the wedges. When it is null, onDraw skips the arcs but still draws the timer
     * bubble.
     */
    private CircularData circularData;

    private Paint circlePaint = new Paint();
    private Paint circleTextPaint = new Paint();
    private Paint arcPaint = new Paint();

    /**
     * Epoch milliseconds that elapsed time is counted from. It stays 0 until setStartTime or start
     * is called.
     */
    private long startTime = 0;


    private static final int REFRESH_TIME_LABEL = 1;

    /**
     * Chooses the padding around the timer text: 3dp when true, 17dp when false.
     */
    private boolean isStu;

    /**
     * 每秒刷新一次计时
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == REFRESH_TIME_LABEL) {
                invalidate();
                // Each refresh posts the next one, so the loop keeps running until
                // removeCallbacksAndMessages is called.
                handler.sendEmptyMessageDelayed(REFRESH_TIME_LABEL, 1000);

            }

        }
    };


    /**
     * Digit lookup: a value from 0 to 9 indexes its own character.
     */
    private char[] minArray = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};

    /**
     * One reused buffer holding five characters laid out as mm:ss. The array returned by
     * getFormatTime is overwritten on the next call.
     */
    private char[] timeArray = new char[5];


    public CircularChartView(Context context) {
        super(context);


    }

    public CircularChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CircularChartView);
        // Falls back to 8 px when the layout does not set the attribute.
        int circleTextSize = array.getDimensionPixelSize(R.styleable.CircularChartView_circle_text_size, 8);

        array.recycle();

        // A software layer lets the shadow layer on circlePaint show on the circle shape, which
        // hardware rendering does not draw on older platform versions.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        circlePaint.setTextSize(circleTextSize);
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(Color.WHITE);
        arcPaint.setAntiAlias(true);
        circleTextPaint.setTextSize(circleTextSize);
        circleTextPaint.setColor(Color.parseColor("#333333"));
        circleTextPaint.setAntiAlias(true);
        circleTextPaint.setTextAlign(Paint.Align.CENTER);
        circleTextPaint.setTypeface(FontProvider.getTypeface(FontType.DIN_BOLD));

    }

    /**
     * 老师班级 全校
     *
     * @param circularData
     * @param isStu       是否是个人 还是班级 全校
     */
    public void setCircularData(CircularChartView.CircularData circularData, boolean isStu) {
        this.isStu = isStu;
        this.circularData = circularData;
        // Clearing pending messages before sending a new one keeps a single refresh chain, so
        // repeated calls do not speed up the redraw rate.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(REFRESH_TIME_LABEL);

    }

    /**
     * 给班级的人用的
     *
     * @param circularData
     */
    public void setCircularData(CircularChartView.CircularData circularData) {
        this.circularData = circularData;
        this.isStu = false;
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(REFRESH_TIME_LABEL);
    }


    public void setStartTime(long startTime) {
        long curTime = System.currentTimeMillis();
        // A start time in the future is clamped to now, so the elapsed time is never negative.
        if (startTime > curTime) {
            this.startTime = curTime;
        } else {

            this.startTime = startTime;
        }

    }

    public void start() {
        startTime = System.currentTimeMillis();
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(REFRESH_TIME_LABEL);
    }


    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthSize = 0;
        int heightSize = 0;

        // A non-exact spec is turned into EXACTLY with the same size, so the default
        // measurement takes the offered size rather than a minimum.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            widthSize = MeasureSpec.getSize(widthMeasureSpec);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
        }

        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightSize = MeasureSpec.getSize(heightMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing uses the shorter side as a square anchored at the top-left. In a non-square view
        // the pie sits against the left or top edge.
        int diameter = getWidth() > getHeight() ? getHeight() : getWidth();
        int center = diameter / 2;


        // Both arrays are needed because drawArcs indexes the colour list with each level index.
        if (circularData != null && circularData.levelNumList != null && circularData.levelArcColorList != null) {

            drawArcs(canvas, diameter, center);
        }


        // Drawn after the arcs so the bubble sits on top of them. It is drawn whether or not there
        // is data.
        drawUpdateTime(canvas, center);


    }

    private void drawUpdateTime(Canvas canvas, int center) {
        long totalTime = System.currentTimeMillis() - startTime;


        char[] chars = getFormatTime(totalTime);

        circlePaint.setShadowLayer(3, 0, 1, Color.parseColor("#20000000"));

        // Width is measured with circlePaint, which has the same text size as circleTextPaint but
        // a different typeface.
        float textWidth = circlePaint.measureText(chars, 0, chars.length);

        // For example, 40 px of text with isStu false gives a radius of 20 px plus 17dp converted
        // to pixels.
        float radius = textWidth / 2 + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, isStu ? 3 : 17, getResources().getDisplayMetrics());

        canvas.drawCircle(center, center, radius, circlePaint);

        Paint.FontMetrics fontMetrics = circleTextPaint.getFontMetrics();

        // Moves the baseline so the glyph box, from top to bottom, is centred vertically on
        // center.
        float baseLine = center + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;


        canvas.drawText(chars, 0, chars.length, center, baseLine, circleTextPaint);
    }

    private void drawArcs(Canvas canvas, int diameter, int center) {
        float startAngle = -90;
        for (int i = 0; i < circularData.levelNumList.length; i++) {

            // Sweep is proportional to the level's share of totalNum, so totalNum must be nonzero.
            // For counts {5,3,2} with totalNum 10 the sweeps are 180, 108 and 72 degrees, starting
            // at -90 (twelve o'clock) and running clockwise.
            float arcAngle = 360.0f * circularData.levelNumList[i] / circularData.totalNum;

            int[] colors = circularData.levelArcColorList.get(i);


            // The gradient runs from colors[0] at the centre to colors[1] at the rim, with radius
            // equal to center, and is clamped beyond the rim.
            RadialGradient radialGradient = new RadialGradient(center, center, center, colors[0], colors[1], Shader.TileMode.CLAMP);

            arcPaint.setShader(radialGradient);


            // Passing true for useCenter closes each arc to the centre, so the levels draw as pie
            // wedges rather than rim strokes.
            canvas.drawArc(0, 0, diameter, diameter, startAngle, arcAngle, true, arcPaint);


            // Each wedge starts where the previous one ended. When the counts add up to totalNum,
            // the wedges close the full circle.
            startAngle = startAngle + arcAngle;
        }
    }


    public long getStartTime() {
        return startTime;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dropping the data and stopping the loop leaves no pending refresh that would redraw a
        // detached view.
        circularData = null;
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    private char[] getFormatTime(long totalTime) {
        // Truncates to whole seconds, so 61,999 ms formats as 01:01.
        totalTime = 1000 * (totalTime / 1000);

        long hour = totalTime / (60 * 60 * 1000);

        // Hours are subtracted out, so only the minute within the current hour (0 to 59) is shown.
        // For example, 3,725,000 ms gives hour 1, minute 2 and sec 5, which formats as "02:05".
        byte minute = (byte) ((totalTime - hour * 60 * 60 * 1000) / (60 * 1000));

        byte sec = (byte) ((totalTime - hour * 60 * 60 * 1000 - minute * 60 * 1000) / 1000);
        // These two values are the tens and ones digits of the minute.
        byte hourTen = (byte) (minute / 10);
        byte hourOne = (byte) (minute % 10);

        timeArray[0] = minArray[hourTen];
        timeArray[1] = minArray[hourOne];

        // These two values are the tens and ones digits of the second.
        byte minTen = (byte) (sec / 10);
        byte minOne = (byte) (sec % 10);

        timeArray[2] = ':';
        timeArray[3] = minArray[minTen];
        timeArray[4] = minArray[minOne];


        return timeArray;
    }

    public static class CircularData {

        /**
         * Denominator for every wedge's sweep angle.
         */
        private int totalNum;

        /**
         * Count for each level, in drawing order, starting from twelve o'clock.
         */
        private int[] levelNumList;

        /**
         * One {centre colour, rim colour} pair per level index. The default holds three pairs, so
         * a longer levelNumList needs a replacement list.
         */
        private List<int[]> levelArcColorList = new ArrayList<>();

        private long startTime;


        public CircularData() {
            levelArcColorList.add(new int[]{Color.parseColor("#9FE36C"), Color.parseColor("#66C23A")});
            levelArcColorList.add(new int[]{Color.parseColor("#F4CF6D"), Color.parseColor("#E6A23B")});
            levelArcColorList.add(new int[]{Color.parseColor("#FBA5A5"), Color.parseColor("#F56C6C")});
        }


        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }


        /**
         * @param levelNumList 和怎么分级有关 一般 3 4 5 个级别 默认3
         */
        public void setLevelNumList(int[] levelNumList) {
            this.levelNumList = levelNumList;
        }

        /**
         * Replaces the default pairs. The new list needs at least as many entries as levelNumList.
         */
        public void setLevelArcColorList(List<int[]> levelArcColorList) {
            this.levelArcColorList = levelArcColorList;
        }

        @Override
        public String toString() {
            return "CircularData{" +
                    "totalNum=" + totalNum +
                    ", levelNumList=" + Arrays.toString(levelNumList) +
                    ", levelArcColorList=" + levelArcColorList +
                    ", startTime=" + startTime +
                    '}';
        }
    }
}
