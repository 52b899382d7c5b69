/*
 * Draws a ticking elapsed-time label: the text is currentTime minus startTime, shown as two-digit
 * minutes and seconds, with hours in front once an hour has passed, and centred horizontally.
 * While the view is attached to a window, onResume starts a Handler loop that adds the elapsed
 * real time to currentTime every second and redraws. onPause, which also runs on detach, removes
 * every pending message and so stops the loop. setStartTime sets the reference point and zeroes
 * the shown duration; setCurrentTime moves the clock directly.
 */
package com.xh.quickchoice.tea.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.xh.ztkt.R;

/**
 * 说明：时间展示
 */
public class TimeStatisticsView extends View {
    private float subNum = 0;
    private float totalNum = 0;
    private int startColor = Color.parseColor("#81D76D");
    private int endColor = Color.parseColor("#26AF86");
    /**
     * Wall-clock milliseconds at construction; only its difference to currentTime is drawn, so
     * both must share one time base.
     */
    private long startTime = System.currentTimeMillis();
    private long currentTime;
    /**
     * SystemClock.elapsedRealtime() at the previous tick or at onResume; the next tick adds the
     * gap since this value.
     */
    private long lastTickTime;
    private Path path = new Path();
    private Paint textPaint = new Paint();
    private Paint pathPaint = new Paint();
    private float pathPaintSize = 0;

    private static final int REFRESH_TIME_LABEL = 1;
    /**
     * Built with the no-argument Handler constructor, so it uses the Looper of the constructing
     * thread, which must have one (such as the UI thread) for invalidate() in the tick to be
     * allowed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == REFRESH_TIME_LABEL) {
                // Adds the real time since the last tick, so late ticks do not make the label fall
                // behind; time while paused (onPause) is not counted.
                long now = SystemClock.elapsedRealtime();
                currentTime += now - lastTickTime;
                lastTickTime = now;
                invalidate();
                // Each tick schedules the next one, so a single message chain runs until onPause
                // removes it.
                handler.sendEmptyMessageDelayed(REFRESH_TIME_LABEL, 1000);
            }
        }
    };

    public TimeStatisticsView(Context context) {
        super(context);
    }

    /**
     * Reads the text size (default 20 px) and colour from the CircleStatisticsView styleable and
     * sets up both paints; the other two constructors do not do this setup.
     */
    public TimeStatisticsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        //文本操作
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleStatisticsView);
        int textSize = a.getDimensionPixelSize(R.styleable.CircleStatisticsView_text_size, 20);
        int textColor = a.getColor(R.styleable.CircleStatisticsView_text_color, context.getResources().getColor(R.color.comm_btn_menu_text_color));
        a.recycle();

        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);

        //圆弧操作
        pathPaintSize = dp2px(6);
        pathPaint.setStrokeWidth(pathPaintSize);
        pathPaint.setAntiAlias(true);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setStyle(Paint.Style.STROKE);
    }

    public TimeStatisticsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
        // Setting currentTime to the same value makes the label read "00:00" until the next tick
        // adds time.
        this.currentTime = startTime;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Stores the counts and requests a redraw.
     */
    public void updateStatistics(float subNum, float totalNum) {
        this.subNum = subNum;
        this.totalNum = totalNum;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);

        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Any non-EXACTLY mode is turned into UNSPECIFIED with the same size, so View's default
        // measuring falls back to the suggested minimum size instead of filling an AT_MOST bound.
        if (modeWidth != MeasureSpec.EXACTLY) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(sizeWidth, MeasureSpec.UNSPECIFIED);
        }
        if (modeHeight != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(sizeHeight, MeasureSpec.UNSPECIFIED);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The label's vertical centre is half the smaller side, e.g. y 50 for a 200x100 view.
        int widthCircular = getWidth() > getHeight() ? getHeight() : getWidth();//获取圆的直径
        //绘制更新时间
        drawUpdateTime(canvas, widthCircular / 2);
    }

    private void drawUpdateTime(Canvas canvas, int y) {
        char[] text = getFormatTime(currentTime - startTime);

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Offset from the vertical centre to the baseline, so the glyph box is centred on y; with
        // top -20 and bottom 5, dy is 25/2 - 5 = 7.5, so the box spans y-12.5 to y+12.5.
        float dy = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        float baseLineY = y + dy;

        // With Align.CENTER, an x of half the width centres the text horizontally.
        canvas.drawText(text, 0, text.length, getWidth() * 1.0f / 2, baseLineY, textPaint);
    }
    /**
     * Digit lookup: the index is the digit value.
     */
    private char[] minArray = new char[]{'0','1','2','3','4','5','6','7','8','9'};
    /**
     * Reused for every call; when no hours are shown, the same array is returned, so each draw
     * overwrites the previous result.
     */
    private char[] timeArray = new char[5];
    //将毫秒转成 时间
    private char[] getFormatTime( long time) {
        // Past 60 minutes the hours are shown in front of the minutes. For example, 3 725 000 ms
        // gives hour 1, minute 2 and second 5, shown as "1:02:05".
        long hour = time / (60 * 60 * 1000);
        // Example under an hour: 125 000 ms gives hour 0 and range 0, then minute 2, range 120 000
        // and second 5, shown as "02:05".
        long range = hour * 60 * 60 * 1000L;
        byte minute = (byte) ((time - range) / (60 * 1000));
        range = minute * 60 * 1000L;
        byte second = (byte) ((time - range) / 1000);

        // Despite their names, hourTen and hourUnit hold the tens and units digits of the minute,
        // and minTen and minUnit hold those of the second.
        int hourTen = minute/10;
        int hourUnit = minute%10;
        timeArray[0] = minArray[hourTen];
        timeArray[1] = minArray[hourUnit];

        int minTen = second/10;
        int minUnit = second%10;
        timeArray[2] = ':';
        timeArray[3] = minArray[minTen];
        timeArray[4] = minArray[minUnit];
        if (hour > 0) {
            // Builds a new array with the hour prefix, so timeArray keeps exactly five characters
            // for the next call.
            return (hour + ":" + new String(timeArray)).toCharArray();
        }
        return timeArray;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts ticking whenever the view gains a window.
        onResume();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the tick loop before the view leaves the window, so no invalidate is queued for a
        // detached view.
        onPause();
        super.onDetachedFromWindow();
    }
    public void onPause() {
        handler.removeCallbacksAndMessages(null);
    }

    public void onResume() {
        // Clearing first keeps repeated onResume calls from stacking several tick chains.
        handler.removeCallbacksAndMessages(null);
        // Ticks measure from this moment, so time spent paused is never added.
        lastTickTime = SystemClock.elapsedRealtime();
        handler.sendEmptyMessageDelayed(REFRESH_TIME_LABEL, 1000);
    }
    private float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }
}
