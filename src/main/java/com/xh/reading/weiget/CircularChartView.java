/*
 * Draws a round chart into the square at the view's top-left. Coloured wedges, one per level, are
 * sized by each level's share of the total. Over them sits a white inner circle, sized from the
 * measured width of the elapsed minutes:seconds text. Unless the student view is paused, the
 * circle also shows the first and third level counts with marker icons and a divider. A Handler
 * re-posts itself every second to redraw, the setters and start() restart that loop, and detaching
 * stops it. The precent field scales most inner-circle sizes.
 */
package com.xh.reading.weiget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.xh.common.util.Utils;
import com.xh.reading.R;
import com.zalnerex.provider.core.font.FontProvider;
import com.zalnerex.provider.core.font.FontType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CircularChartView extends View {
    private static String TAG = "CircularChartView";
    /**
     * 圆绘制画笔
     */
    private Paint circlePaint = new Paint();
    /**
     * 圆圈内容绘制画笔
     */
    private Paint circleTextPaint = new Paint();
    /**
     * 数量文案绘制画笔
     */
    private Paint centerTextPaint = new Paint();
    /**
     * 分隔线绘制画笔
     */
    private Paint linePain = new Paint();

    /**
     * 弧形绘制画笔
     */
    private Paint arcPaint = new Paint();

    public CircularChartView(Context context) {
        super(context);
    }

    /**
     * Only the set methods assign this, and detaching from the window clears it; onDraw skips the
     * wedges while it is null.
     */
    private CircularData circularData;

    /**
     * Epoch milliseconds that the elapsed time is measured from (elapsed = now - startTime).
     */
    private long startTime = 0;

    /**
     * Scale factor, 1 by default, multiplied into the inner circle radius, text sizes, offsets and
     * icon sizes.
     */
    private float precent = 1;

    private static final int REFRESH_TIME_LABEL = 1;

    private Bitmap bitmapGreen;
    private Bitmap bitmapRed;

    private Paint mBitPaint;

    /**
     * Each REFRESH_TIME_LABEL message invalidates the view and posts the next one 1000 ms later.
     * The chart redraws once a second until removeCallbacksAndMessages(null) empties the queue.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.d(TAG, "handleMessage: msg.what: " + msg.what);
            if (msg.what == REFRESH_TIME_LABEL) {
                invalidate();
                handler.sendEmptyMessageDelayed(REFRESH_TIME_LABEL, 1000);
            }
        }
    };

    /**
     * isPause is left as it is. The queue is cleared before sending, so only one refresh chain
     * runs at a time.
     */
    public void setCircularData(CircularData circularData) {
        this.circularData = circularData;
        isStu = false;
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(REFRESH_TIME_LABEL);
    }


    /**
     * Only the two-argument setter assigns this, always to true; together with isStu it hides the
     * counts.
     */
    private boolean isPause = false;//是否暂停

    public void setCircularData(CircularData circularData, boolean isStu) {
        this.isStu = isStu;
        isPause = true;
        this.circularData = circularData;
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(REFRESH_TIME_LABEL);
    }

    /**
     * A start time in the future is clamped to now, so the elapsed time is never negative:
     * now=1000 and startTime=5000 gives startTime 1000 and 00:00.
     */
    public void setStartTime(long startTime) {
        long now = System.currentTimeMillis();
        if (startTime > now) {
            this.startTime = now;
        } else {
            this.startTime = startTime;
        }
    }

    /**
     * Restarts the clock from now and restarts the once-per-second refresh chain.
     */
    public void start() {
        this.startTime = System.currentTimeMillis();
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(REFRESH_TIME_LABEL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Any size mode other than EXACTLY becomes EXACTLY, keeping the given size value, so the
        // chart takes the offered size rather than collapsing to the minimum.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec
                    .getSize(widthMeasureSpec), MeasureSpec.EXACTLY);
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec
                    .getSize(heightMeasureSpec), MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * Chooses 3dp instead of 17dp of padding around the timer text when sizing the inner circle,
     * and with isPause hides the counts.
     */
    private boolean isStu = false;

    public CircularChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // circle_text_size defaults to 8 px and is applied to both circlePaint and
        // circleTextPaint.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircularChartView);
        int circleTextSize = typedArray.getDimensionPixelSize(R.styleable.CircularChartView_circle_text_size, 8);
        typedArray.recycle();
        // Software rendering lets the shadow layer set on circlePaint appear on the drawn circle,
        // not only on text.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // 绘制圆圈
        circlePaint.setTextSize(circleTextSize);
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(Color.WHITE);
        // 绘制圆弧
        arcPaint.setAntiAlias(true);
        // 绘制圆圈文字
        circleTextPaint.setTextSize(circleTextSize);
        circleTextPaint.setColor(Color.parseColor("#333333"));
        circleTextPaint.setAntiAlias(true);
        circleTextPaint.setTextAlign(Paint.Align.CENTER);
        circleTextPaint.setTypeface(FontProvider.getTypeface(FontType.DIN_BOLD));
        // 绘制数量文案
        centerTextPaint.setColor(Color.parseColor("#76CB48"));
        centerTextPaint.setAntiAlias(true);
        centerTextPaint.setTextAlign(Paint.Align.CENTER);
        centerTextPaint.setFakeBoldText(true);
        // 绘制分隔线
        linePain.setColor(Color.parseColor("#14000000"));
        // Bitmap
        mBitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBitPaint.setFilterBitmap(true);
        mBitPaint.setDither(true);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = System.currentTimeMillis();

        // The diameter is the smaller side, and the chart is centred at (radius, radius). A
        // 300x200 view gives diameter 200, centred at (100,100).
        int viewWidth = 0;
        if (getWidth() > getHeight()) {
            viewWidth = getHeight();
        } else {
            viewWidth = getWidth();
        }
        int radius = viewWidth / 2;

        if (this.circularData != null && this.circularData.levelNumList != null && this.circularData.levelArcColorList != null) {
            drawArcs(canvas, viewWidth, radius);
        }
        drawUpdateTime(canvas, radius);
        Log.d(TAG, "onDraw: time: " + (System.currentTimeMillis() - now));
    }


    /**
     * 绘制内圈及数量文案
     * <p>
     * 学生端暂停状态下只绘制内圈
     *
     * @param canvas 画布
     * @param radius 半径
     */
    private void drawUpdateTime(Canvas canvas, int radius) {
        // 内圈绘制
        long now = System.currentTimeMillis();
        long time = now - startTime;
        char[] array = getFormatTime(time);
        // 绘制圆圈
        circlePaint.setShadowLayer(3, 0f, 1f, Color.parseColor("#20000000"));
        float width = circlePaint.measureText(array, 0, array.length);
        // The inner radius is half the text width plus this padding, times precent. With a 40px
        // text, density 2 and isStu false: 20 + 34 = 54px.
        float fixWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, isStu ? 3 : 17, this.getResources().getDisplayMetrics());
        float radisWidth = width / 2 + fixWidth;
        canvas.drawCircle(radius, radius, radisWidth * precent, circlePaint);
        Paint.FontMetrics fontMetrics = circleTextPaint.getFontMetrics();
        float arcBottom = fontMetrics.bottom;
        float arcTop = fontMetrics.top;
        float arcDescent = fontMetrics.bottom;


        // The size is set before the early return, so it tracks precent even when the counts are
        // not drawn.
        centerTextPaint.setTextSize(Utils.getPixelsFromDp(20) * precent);
        if (isStu && isPause) {
            return;
        }

        drawGreenText(canvas, radius);
        drawRedText(canvas, radius);
        // 绘制分隔线
        canvas.drawLine(radius - (Utils.getPixelsFromDp(40) * precent), radius, radius + (Utils.getPixelsFromDp(40) * precent), radius, linePain);

        // 绘制绿色点点
        drawGreen(canvas, radius);

        // 绘制红色点点
        drawRed(canvas, radius);


    }

    /**
     * Zero-pads 0..9 to two digits: 7 gives "07", 12 gives "12", and -3 stays "-3".
     */
    private String int2String(int test) {
        if (test >= 0 && test < 10) {
            return "0" + test;
        }
        return "" + test;
    }


    /**
     * 绘制绿色说明文案
     *
     * @param canvas 画布
     * @param radius 半径
     */
    private void drawGreenText(Canvas canvas, int radius) {
        centerTextPaint.setColor(Color.parseColor("#76CB48"));
        String test1 = "00";
        // The count is read only when the array has at least three entries; otherwise "00" is
        // shown.
        if (this.circularData != null && this.circularData.levelNumList != null && this.circularData.levelNumList.length >= 3) {
            test1 = int2String(this.circularData.levelNumList[0]);
        }
        // The text shifts left by 7dp per character: "07" starts 14dp (times precent) left of
        // centre, with its baseline 10dp above centre.
        int i = test1.length() * 7;
        canvas.drawText(test1, 0, test1.length(), radius - (Utils.getPixelsFromDp(i) * precent), radius - (Utils.getPixelsFromDp(10) * precent), centerTextPaint);
    }

    /**
     * 绘制红色说明文案
     *
     * @param canvas 画布
     * @param radius 半径
     */
    private void drawRedText(Canvas canvas, int radius) {
        centerTextPaint.setColor(Color.parseColor("#F77C7C"));
        String test2 = "00";
        if (this.circularData != null && this.circularData.levelNumList != null && this.circularData.levelNumList.length >= 3) {
            // Shows the third level (index 2); the second level appears only as a wedge. Its
            // baseline is 26dp below centre.
            test2 = int2String(this.circularData.levelNumList[2]);
        }
        int i = test2.length() * 7;
        canvas.drawText(test2, 0, test2.length(), radius - (Utils.getPixelsFromDp(i) * precent), radius + (Utils.getPixelsFromDp(26) * precent), centerTextPaint);
    }

    /**
     * 绘制绿色点点标志
     *
     * @param canvas 画布
     * @param radius 半径
     */
    private void drawGreen(Canvas canvas, int radius) {
        if (bitmapGreen == null) {
            // The resource is decoded once. After that, each draw rescales whatever bitmap is
            // held, which is the previous scaled copy.
            bitmapGreen = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_green);
        }
        bitmapGreen = Bitmap.createScaledBitmap(bitmapGreen, (int) (Utils.getPixelsFromDp(18) * precent), (int) (Utils.getPixelsFromDp(18) * precent),
                true);
        Rect rect1 = new Rect(0, 0, bitmapGreen.getWidth(), bitmapGreen.getHeight());
        // The icon's left edge is 3dp right of centre (not scaled), and its bottom is 8dp times
        // precent above centre. The width is reused for the height because the icon is square.
        Rect rect2 = new Rect(radius + Utils.getPixelsFromDp(3), (int) (radius - (Utils.getPixelsFromDp(8) * precent) - bitmapGreen.getHeight()), radius + Utils.getPixelsFromDp(3) + bitmapGreen.getWidth(), (int) (radius - (Utils.getPixelsFromDp(8) * precent) - bitmapGreen.getHeight()) + bitmapGreen.getWidth());
        canvas.drawBitmap(bitmapGreen, rect1, rect2, mBitPaint);
    }

    /**
     * 绘制红色点点标志
     *
     * @param canvas 画布
     * @param radius 半径
     */
    private void drawRed(Canvas canvas, int radius) {
        if (bitmapRed == null) {
            bitmapRed = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_red);
        }
        bitmapRed = Bitmap.createScaledBitmap(bitmapRed, (int) (Utils.getPixelsFromDp(18) * precent), (int) (Utils.getPixelsFromDp(18) * precent),
                true);
        Rect rect1 = new Rect(0, 0, bitmapRed.getWidth(), bitmapRed.getHeight());
        // The red icon's top edge sits 10dp times precent below centre, mirroring the green icon
        // above the divider.
        Rect rect2 = new Rect(radius + Utils.getPixelsFromDp(3), (int) (radius + (Utils.getPixelsFromDp(10) * precent)), radius + Utils.getPixelsFromDp(3) + bitmapRed.getWidth(), (int) (radius + (Utils.getPixelsFromDp(10) * precent)) + bitmapRed.getHeight());
        canvas.drawBitmap(bitmapRed, rect1, rect2, mBitPaint);
    }

    /**
     * 绘制彩色背景
     *
     * @param canvas   画布
     * @param diameter 直径
     * @param radius   半径
     */
    private void drawArcs(Canvas canvas, int diameter, int radius) {
        // -90 degrees is the 12 o'clock position, and wedges run clockwise. Levels {3,1,4} with
        // total 8 sweep 135, 45 and 180 degrees.
        float startArcAngle = -90f; // 起始角度
        for (int i = 0; i < circularData.levelNumList.length; i++) {
            float sweepArcAngle = circularData.levelNumList[i] * 360f / circularData.totalNum;
            // The colour list needs a pair for every level index; the default list holds three.
            int[] colorArray = circularData.levelArcColorList.get(i);

            //渐变
            RadialGradient shader = new RadialGradient(radius, radius,radius,
                    colorArray[0], colorArray[1], Shader.TileMode.CLAMP);
            arcPaint.setShader(shader);
            // useCenter=true draws filled pie wedges rather than outline arcs.
            canvas.drawArc(0, 0, diameter, diameter, startArcAngle, sweepArcAngle, true, arcPaint);
            startArcAngle += sweepArcAngle;
        }

    }

    public long getStartTime() {
        return startTime;
    }


    @Override
    protected void onDetachedFromWindow() {
        // Dropping the data and the queued messages stops the refresh chain once the view leaves
        // the window.
        circularData = null;
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    private char[] minArray = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
    /**
     * One shared buffer is overwritten and returned on every call, so callers must use it before
     * the next format.
     */
    private char[] timeArray = new char[5];

    /**
     * 获取格式化后的时间字符数组
     * 包含 分:秒
     *
     * @param time 时长
     * @return 时间字符数组
     */
    private char[] getFormatTime(long time) {
        // Whole hours are removed, so only minutes and seconds within the hour remain. For 3725000
        // ms: hour 1, remainder 125000, minute 2, second 5, giving "02:05".
        long hour = time / 1000 / 60 / 60;
        long nextTime = time - (hour * 1000 * 60 * 60);
        byte minute = (byte) (nextTime / 1000 / 60);
        nextTime = nextTime - minute * 1000 * 60;
        byte second = (byte) (nextTime / 1000);
        //分
        int min1 = minute / 10;
        int min2 = minute % 10;
        char am1 = minArray[min1];
        char am2 = minArray[min2];
        timeArray[0] = am1;
        timeArray[1] = am2;
        //秒
        int as1 = second / 10;
        int as2 = second % 10;
        char as11 = minArray[as1];
        char as22 = minArray[as2];
        timeArray[2] = ':';
        timeArray[3] = as11;
        timeArray[4] = as22;
        return timeArray;
    }

    /**
     * The timer text paint is rescaled only when the current factor is still 1. From 1,
     * setPrecent(0.5) turns size 24 into 12, and a later call made while precent is 0.5 leaves it
     * unchanged.
     */
    public void setPrecent(float precent) {
        if (this.precent == 1) {
            circleTextPaint.setTextSize(circleTextPaint.getTextSize() * precent);
        }
        this.precent = precent;

    }

    /**
     * Plain holder filled through setters; the outer view reads its fields directly when drawing.
     */
    public static class CircularData {

        /**
         * 总值
         */
        private int totalNum;

        /**
         * 各等级数值
         */
        private int[] levelNumList;

        /**
         * 各个等级彩圈颜色
         */
        private List<int[]> levelArcColorList;
        /**
         * 开始时间
         */
        private long startTime;

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getStartTime() {
            return startTime;
        }

        /**
         * Starts with three start/end gradient pairs, one for each of level indexes 0, 1 and 2.
         */
        public CircularData() {
            levelArcColorList = new ArrayList<>();
            levelArcColorList.add(new int[]{Color.parseColor("#9FE36C"), Color.parseColor("#66C23A")});
            levelArcColorList.add(new int[]{Color.parseColor("#F4CF6D"), Color.parseColor("#E6A23B")});
            levelArcColorList.add(new int[]{Color.parseColor("#FBA5A5"), Color.parseColor("#F56C6C")});
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }


        /**
         * The array is stored by reference, not copied.
         */
        public void setLevelNumList(int[] levelNumList) {
            this.levelNumList = levelNumList;
        }


        /**
         * Replaces the default pairs and must hold at least as many entries as the level array.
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
