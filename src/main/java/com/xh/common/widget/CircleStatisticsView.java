/*
 * Draws a circular progress stroke and, at its centre, an elapsed-time label counting from
 * startTime. The stroke sweeps subNum/totalNum of a full turn clockwise from twelve o'clock. It
 * uses a radial gradient and a glow from a shadow layer, which is why the constructor switches the
 * view to a software layer. While the view is attached, a Handler on the creating thread
 * invalidates it once a second, so onDraw re-reads the clock and redraws the label.
 * updateStatistics changes only the arc, and setStartTime sets where the timer counts from.
 */
package com.xh.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.xh.ztkt.R;
import com.zalnerex.provider.core.font.FontProvider;
import com.zalnerex.provider.core.font.FontType;

public class CircleStatisticsView extends View {

    /**
     * The only message code the handler reacts to.
     */
    private final static int REFRESH_TIME_LABEL = 1;

    //对比需要更新的数量
    private float subNum = 0;

    //总数量
    private float totalNum = 0;

    //起始颜色
    private int startColor = Color.parseColor("#81D76D");

    //结束颜色
    private int endColor = Color.parseColor("#26AF86");

    //起始时间
    private long startTime = System.currentTimeMillis();

    /**
     * Reused for each draw and reset before the arc is added, so no Path is allocated per frame.
     */
    private Path path = new Path();

    private Paint textPaint = new Paint();
    private Paint pathPaint = new Paint();

    /**
     * The stroke width in pixels, set to 6 dp in the constructor. drawArc also uses it to inset
     * the arc.
     */
    private float pathPaintSize = 0;

    /**
     * With no Looper argument, this Handler binds to the constructing thread's looper. Each
     * message invalidates the view and schedules the next one a second later, giving a loop that
     * runs until the messages are removed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REFRESH_TIME_LABEL:
                    invalidate();
                    handler.sendEmptyMessageDelayed(REFRESH_TIME_LABEL, 1000);
                    break;
            }
        }
    };

    /**
     * Digit lookup: index n holds the character for the digit n.
     */
    private char[] minArray = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
    /**
     * A shared mm:ss buffer that each format call overwrites.
     */
    private char[] timeArray = new char[5];

    public CircleStatisticsView(Context context) {
        this(context, null);
    }

    public CircleStatisticsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors delegate here to set up the paints and text size.
     */
    public CircleStatisticsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayerType(LAYER_TYPE_SOFTWARE, null);//关闭硬件加速,否则阴影不生效
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleStatisticsView);
        // Falls back to 20 px when the text_size attribute is not set.
        int textSize = typedArray.getDimensionPixelSize(R.styleable.CircleStatisticsView_text_size, 20);
        typedArray.recycle();

        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(FontProvider.getTypeface(FontType.DIN_BOLD));

        pathPaintSize = dp2px(6);

        pathPaint.setStrokeWidth(pathPaintSize);
        pathPaint.setAntiAlias(true);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * A start in the future or a zero start becomes now, so the label begins at 00:00 rather than
     * from a negative elapsed time.
     */
    public void setStartTime(long startTime) {
        long currentTime = System.currentTimeMillis();
        if (startTime > currentTime || startTime == 0) {
            startTime = currentTime;
        }
        this.startTime = startTime;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * For example, subNum 3 with totalNum 4 sweeps 360*3/4 = 270 degrees on the next draw.
     */
    public void updateStatistics(float subNum, float totalNum) {
        this.subNum = subNum;
        this.totalNum = totalNum;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A size that is not EXACTLY is turned into UNSPECIFIED. View's default measuring then
        // uses the suggested minimum size instead of the offered size.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.UNSPECIFIED);
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.UNSPECIFIED);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size;
        // The circle fits the shorter side. The arc sits in the top-left size-by-size square, and
        // the label sits at (radius, radius).
        if (getWidth() > getHeight()) {
            size = getHeight();
        } else {
            size = getWidth();
        }
        int radius = size / 2;
        drawArc(canvas, size, radius);
        drawUpdateTime(canvas, radius);
    }

    private void drawArc(Canvas canvas, int size, int radius) {
        // Skips only the arc. A zero total would divide by zero below, and the time label is still
        // drawn.
        if (totalNum <= 0 || subNum < 0) {
            return;
        }
        RadialGradient radialGradient = new RadialGradient(radius, radius, radius, startColor, endColor, Shader.TileMode.CLAMP);
        //渐变色
        pathPaint.setShader(radialGradient);
        //设置阴影
        pathPaint.setShadowLayer(9, 0, 0, Color.parseColor("#50C179"));
        float padding = dp2px(4);
        // Insets by half the stroke plus 4 dp so the rounded stroke and its shadow stay inside the
        // view. At density 2, for example, (12/2)+8 = 14 px, so a 200 px view gets an oval from 14
        // to 186.
        float temp = pathPaintSize / 2f + padding;
        path.reset();
        // A start angle of -90 is twelve o'clock, and a positive sweep runs clockwise.
        path.addArc(temp, temp, size - temp, size - temp, -90, 360 * subNum / totalNum);
        canvas.drawPath(path, pathPaint);
    }

    private void drawUpdateTime(Canvas canvas, int radius) {
        long currentTime = System.currentTimeMillis();
        char[] formatTime = getFormatTime(currentTime - startTime);
        //根据textView中心点坐标计算drawText的绘制坐标
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Moves the baseline so the text is centred on the centre point. For example, top -30 and
        // bottom 8 give 38/2 - 8 = 11, so the baseline is at radius + 11.
        float offset = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        canvas.drawText(formatTime, 0, formatTime.length, radius, radius + offset, textPaint);
    }


    /**
     * Formats elapsed ms as mm:ss into a shared 5-char buffer; past an hour the hours go in
     * front, so 1 h 2 min 5 s shows 1:02:05. Negative input would index the digit table with a
     * negative value.
     */
    private char[] getFormatTime(long time) {
        byte hour = (byte) (time / (60 * 60 * 1000));
        time -= hour * (60 * 60 * 1000);
        byte min = (byte) (time / (60 * 1000));
        time -= min * (60 * 1000);
        byte second = (byte) (time / 1000);

        int i_min = min / 10;
        int j_min = min % 10;
        timeArray[0] = minArray[i_min];
        timeArray[1] = minArray[j_min];
        int i_second = second / 10;
        int j_second = second % 10;
        timeArray[2] = ':';
        timeArray[3] = minArray[i_second];
        timeArray[4] = minArray[j_second];
        // With hours, a new array is returned. Otherwise the shared buffer is returned.
        if (hour > 0) {
            return (hour + ":" + new String(timeArray)).toCharArray();
        }
        return timeArray;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clears any earlier loop so reattaching does not start a second one-second chain.
        handler.removeCallbacksAndMessages(null);
        // The first refresh happens at once rather than a second after attach.
        handler.sendEmptyMessage(REFRESH_TIME_LABEL);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop so a detached view is no longer invalidated each second.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    private float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
