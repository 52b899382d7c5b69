/*
 * Draws a scrolling recording waveform on a transparent SurfaceView, one sample per horizontal
 * pixel, with an indicator bitmap, a centre line and mm'ss" time labels. Samples arrive through
 * drawDataBufferWave and are stored by position in sampleSparse (scaled half-height, negative when
 * a position is rewritten) and sampleTimeSparse (time). Once the wave passes the indicator, each
 * new sample advances mScrollX so the newest sample stays under it. mScrollX is the shared state:
 * drawing, touch drags through scrollBy, playback through drawScrollWave and setRecordStatus all
 * read or change it, and previewPointCallBack reports the sample under the indicator to the
 * OnScrollCallBack. Frames are drawn both on the caller's thread and on a one-thread executor
 * created in surfaceCreated, so the surface callbacks and setScrollCallBack must come before
 * samples, status changes or touches.
 */
package com.xh.tea.weiget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.xh.business_module.R;
import com.xh.common.log.HLog;
import com.xh.common.log.LLog;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 录音声波
 */
public class WaveSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    private static final String TAG = "WaveSurfaceView";
    private static final long HOUR = 1000 * 60 * 60;
    private static final long MINUTE = 1000 * 60;
    /**
     * Scroll offset at the last previewPointCallBack; drawScrollWave ignores positions behind it
     * so playback only moves the wave forward.
     */
    private int lastScrollX = 0;
    private SurfaceHolder mSurfaceHolder;
    /**
     * Reused for every callback: slot 0 is the 1-based number of the sample under the indicator,
     * slot 1 its stored time.
     */
    private int[] samplePointData = new int[2];
    /**
     * Spacing in samples between time labels, set to half the width in initParam.
     */
    private int drawTimeStep;
    /**
     * Screen x at which the indicator stops following the end of the wave, half the view width.
     */
    private int indicatorWidth = 0, mFinalIndicatorWidth;
    /**
     * Keyed by sample position; each value is half the drawn line length, made negative when a
     * position is written a second time so it is drawn with the cover colour.
     */
    private SparseIntArray sampleSparse = new SparseIntArray(); //仪器数据
    /**
     * Sample position to the time passed with it, read as milliseconds by getFormatTime.
     */
    private SparseIntArray sampleTimeSparse = new SparseIntArray();//仪器数据

    /**
     * Horizontal offset in samples: sample i appears at screen x i - mScrollX, so negative values
     * shift a short wave to the right.
     */
    private int mScrollX;
    private Paint mPaint, linePaint, midLinePaint, coverLinePaint;
    private Bitmap mBitmap;
    private int height;
    private int width;
    /**
     * recordStatus captured on ACTION_DOWN and handed back through onTouchFinished.
     */
    private int statusOnTouch = -1;
    //当前仪器的状态
    private int recordStatus = 1;


    private int lineColor, coverLineColor, indicatorLineColor, timeTextColor, midLineColor;

    private boolean scrollEnable;
    private Rect dirtyRect;
    private int backGroundColor;
    private int backGroundAlpha;
    private int backGroundRed;
    private int backGroundGreen;
    private int backGroundBlue;
    private ThreadPoolExecutor executorService;
    private boolean touchEnable;
    /**
     * Digit lookup used by getFormatTime to fill timeArray without allocating.
     */
    private char[] minArray = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
    /**
     * Shared output buffer of getFormatTime; each call overwrites it.
     */
    private char[] timeArray = new char[6];

    public WaveSurfaceView(Context context) {
        this(context, null);
    }

    public WaveSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public WaveSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        obtainParams(context, attrs);
        initView();
    }


    /**
     * 从xml中获取属性
     */
    private void obtainParams(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.WaveSurfaceView);
        backGroundColor = array.getColor(R.styleable.WaveSurfaceView_bgColor, Color.DKGRAY);
        lineColor = array.getColor(R.styleable.WaveSurfaceView_lineColor, Color.WHITE);
        coverLineColor = array.getColor(R.styleable.WaveSurfaceView_coverLineColor, Color.RED);
        indicatorLineColor = array.getColor(R.styleable.WaveSurfaceView_indicatorLineColor, Color.WHITE);
        timeTextColor = array.getColor(R.styleable.WaveSurfaceView_showTimeTextColor, Color.WHITE);
        midLineColor = array.getColor(R.styleable.WaveSurfaceView_midLineColor, Color.WHITE);
        array.recycle();

    }

    /**
     * 初始化paint和surfaceView
     */
    private void initView() {

        mSurfaceHolder = getHolder();//获得SurfaceHolder引用
        mSurfaceHolder.addCallback(this);//添加回调

        //使当前SurfaceView 背景透明
        setZOrderOnTop(true);
        // With Z-order on top and a translucent format, clearing to TRANSPARENT in clearDraw lets
        // the views behind show through.
        getHolder().setFormat(PixelFormat.TRANSLUCENT);

        //波形粗细和线的颜色
        //mPaint 用来设置文字画笔
        mPaint = new Paint();
        // mPaint draws both the time labels and the indicator bitmap.
        mPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.dp_16));
        //linePaint 用来设置波形画笔
        linePaint = new Paint();
        midLinePaint = new Paint();
        coverLinePaint = new Paint();
        initPaint(mPaint, indicatorLineColor);
        initPaint(linePaint, lineColor);
        linePaint.setDither(true);
        linePaint.setAntiAlias(false);

        initPaint(midLinePaint, lineColor);

        initPaint(coverLinePaint, coverLineColor);
        coverLinePaint.setDither(true);
        coverLinePaint.setAntiAlias(false);

        //backGround
        backGroundAlpha = Color.alpha(backGroundColor);
        backGroundRed = Color.red(backGroundColor);
        backGroundGreen = Color.green(backGroundColor);
        backGroundBlue = Color.blue(backGroundColor);
    }


    private void initPaint(Paint paint, int color) {
        paint.setColor(color);
        paint.setStrokeWidth(1);
        paint.setAntiAlias(true); // 去锯齿
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeCap(Paint.Cap.ROUND); //圆点
    }


    public void setScrollCallBack(OnScrollCallBack callBack) {
        scrollCallBack = callBack;
    }

    /**
     * Status 1 makes the whole view the redraw area, records mFinalIndicatorWidth and sets
     * linesTime to samples per unit of the last stored time, e.g. 3000 samples over 60000 give
     * 0.05. Status 3 restores every sample to the normal colour, and status 0 does so only after a
     * touch. Every status reports the current indicator sample.
     */
    public void setRecordStatus(int status) {
        recordStatus = status;
        switch (status) {
            case 1:
                changeIndicatorWidth();
                mFinalIndicatorWidth = getIndicatorIndex();
                // Reads key size-1, the last sample while positions run contiguously from 0; a
                // last time of 0 makes the float division give Infinity or NaN rather than throw.
                int maxTime = sampleTimeSparse.get(sampleTimeSparse.size() - 1);
                linesTime = (float) (sampleSparse.size()) / maxTime;
                break;
            case 3:
                changeIndicatorWidth();
                resetLineColors();
                break;
            case 0:
                if (hasMoved) {
                    resetLineColors();
                    hasMoved = false;
                }

                break;
        }
        previewPointCallBack();
    }

    private float linesTime;

    /**
     * Treats keys as 0 to size-1; absolute values undo the negation applied to rewritten
     * positions, so all lines return to linePaint.
     */
    private void resetLineColors() {
        for (int i = 0, size = sampleSparse.size(); i < size; i++) {
            int sample = sampleSparse.get(i);
            sampleSparse.put(i, Math.abs(sample));
        }
    }

    /**
     * Makes the wave span the full view width and extends the locked area one pixel past it, so
     * lockCanvas redraws everything.
     */
    private void changeIndicatorWidth() {
        drawWaveWidth = width;
        //在线开始与结束都要全部刷新
        dirtyRect = new Rect(0, 0, drawWaveWidth + 1, height);
    }


    /**
     * Canvas x of the indicator: the sample count while the wave fits in half the view, otherwise
     * indicatorWidth + mScrollX, which maps to screen centre. Example: width 1080 with 200 samples
     * gives 200; 800 samples with mScrollX 260 gives 800.
     */
    private int getIndicatorIndex() {
        int size = sampleSparse.size();
        if (size > indicatorWidth) {
            size = indicatorWidth + mScrollX;
        }
        return size;
    }


    /**
     * Needs scrollCallBack to be set; fills samplePointData with the sample under the indicator
     * and records the scroll position for drawScrollWave.
     */
    private void previewPointCallBack() {
        int indicatorPosition = getIndicatorSampleIndex();
        int sampleTime = sampleTimeSparse.get(indicatorPosition);
        samplePointData[0] = indicatorPosition + 1;
        samplePointData[1] = sampleTime;
        scrollCallBack.onWaveViewScrolled(samplePointData);
        lastScrollX = mScrollX;
    }


    /**
     * 0-based sample under the indicator: indicatorWidth or the sample count, whichever applies,
     * plus mScrollX, then minus one when above 1. Example: 100 samples, indicatorWidth 540,
     * mScrollX 0 gives 100, then 99.
     */
    private int getIndicatorSampleIndex() {
        int size = sampleSparse.size();
        int indicatorLinePosition;
        //有效波形长度大于指示器长度 表示正在录制
        if (size > indicatorWidth)
            indicatorLinePosition = indicatorWidth + mScrollX;
        else
            indicatorLinePosition = size + mScrollX;
        if (indicatorLinePosition > 1)
            indicatorLinePosition = indicatorLinePosition - 1;
        return indicatorLinePosition;
    }

    /**
     * Set by any handled touch event; status 0 uses and clears it.
     */
    private boolean hasMoved;


    /**
     * 初始化波形
     */
    public void scrollToFirstWave() {
        // Moves to the leftmost allowed offset, the same value getMinScrollX computes, without
        // redrawing or calling back.
        HLog.i(TAG, "scrollToFirstWave");
        if (enoughIndicatorLine()) {//波形长度大于指示器
            mScrollX = -width / 2;
        } else {
            mScrollX = -getIndicatorIndex();
        }
    }

    private boolean enoughIndicatorLine() {
        if (sampleSparse.size() > indicatorWidth)
            return true;
        return false;
    }

    /**
     * Jumps one past the maximum offset so that scrollBy clamps it back, which queues a redraw and
     * reports the indicator sample.
     */
    public void scrollToIndicator() {
        mScrollX = getMaxScrollX();
        scrollBy(1, 0);
    }

    //移动到最大值
    private int getMaxScrollX() {
        // The largest offset puts the newest sample at the indicator: size - indicatorWidth, or 0
        // while the wave is shorter.
        int size = sampleSparse.size();
        int max = 0;
        if (size - indicatorWidth > 0)
            max = size - indicatorWidth;
        return max;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        HLog.i(TAG, "surfaceCreated:" + getWidth());
        // One worker with an unbounded queue runs redraws in order; the caller-runs handler only
        // applies after shutdown, where it drops the task, so scrolls after surfaceDestroyed do
        // not redraw.
        executorService = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
        executorService.setRejectedExecutionHandler(new ThreadPoolExecutor.CallerRunsPolicy());
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, final int width, int height) {
        LLog.i(TAG, "surfaceChanged:" + width);

        // Stores the size, resets the indicator and redraw area, then queues one draw on the
        // executor.
        this.height = height;
        this.width = width;
        initParam(width);
        executeThreads();
    }

    private void initParam(int width) {
        // drawTimeStep must be non-zero before any sample is drawn, since drawSampleLines takes
        // Position % drawTimeStep.
        indicatorWidth = drawTimeStep = width / 2;
        dirtyRect = new Rect(0, 0, width, height);
        changeIndicatorWidth();
    }

    private void executeThreads() {
        executorService.execute(this);
    }


    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Shutdown lets a queued draw finish but rejects later ones.
        if (executorService != null && !executorService.isShutdown()) {
            executorService.shutdown();
        }
    }


    private OnScrollCallBack scrollCallBack;
    private int drawWaveWidth;

    /**
     * Re-runs initParam with the stored width, resetting the indicator and the redraw area.
     */
    public void setScrollEnable(boolean enable) {
        this.scrollEnable = enable;
        initParam(width);
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    public interface OnScrollCallBack {
        void onWaveViewScrolled(int[] positionS);

        void onTouchFinished(int statusOnTouch);

        void onTouchStarted();

    }

    /**
     * Scales amplitude with integer division by 3 and raises 0 to 2: 30 gives 10, 2 gives 2. A
     * position below the current count is a rewrite and is negated first, so 30 gives -10 and a
     * cover-coloured line, while 2 becomes 0 and then 2. Past the indicator, or while the offset
     * is negative, each sample advances mScrollX by one and reports, then the frame is drawn on
     * the calling thread.
     */
    public void drawDataBufferWave(int amplitude, int wavePosition, int sampleTime) {
        int sampleValue = Math.abs(amplitude);
        if (wavePosition < sampleSparse.size())
            sampleValue = -sampleValue;
        sampleTimeSparse.put(wavePosition, sampleTime);
        //此处修改线条高低
        sampleValue = sampleValue / 3;
        if (sampleValue == 0) {
            sampleValue = 2;
        }
        sampleSparse.put(wavePosition, sampleValue);
        //当前录制时间大于指示器长度
        if (sampleSparse.size() > indicatorWidth || mScrollX < 0) {
            mScrollX++;
            previewPointCallBack();
        }

        drawLines();
    }

    /**
     * 绘制
     */
    private void drawLines() {

        // lockCanvas can return null while there is no surface; then nothing is drawn.
        Canvas mCanvas = clearDraw();
        if (mCanvas == null) return;

        // drawMidLine must come first: it translates the canvas by -mScrollX and half the height,
        // and the indicator and samples are drawn in those coordinates.
        drawMidLine(mCanvas);

        drawIndicator(mCanvas);

        drawSampleLines(mCanvas, sampleSparse.size());
        mSurfaceHolder.unlockCanvasAndPost(mCanvas);
    }

    public Canvas clearDraw() {
        // Locks only dirtyRect, which changeIndicatorWidth makes the whole view.
        Canvas mCanvas = mSurfaceHolder.lockCanvas(dirtyRect);
        if (mCanvas != null)
            mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);//清屏
        return mCanvas;
    }

    private void drawMidLine(Canvas mCanvas) {
        mCanvas.translate(-mScrollX, height / 2);
        // Spans the visible width in translated coordinates, at the vertical centre.
        mCanvas.drawLine(mScrollX, 0, mScrollX + width, 0, midLinePaint);
    }

    /*
     * 绘制指示器
     */
    private void drawIndicator(Canvas mCanvas) {
        // Adding mScrollX while the wave is shorter than the indicator makes the bitmap follow the
        // newest sample; otherwise the index already includes mScrollX and stays at screen centre.
        int indicatorLinePosition = getIndicatorIndex();
        //不超过一个指示器的长度,指示器才移动
        if (!enoughIndicatorLine()) {
            indicatorLinePosition += mScrollX;
        }
        if (mBitmap == null) {
            mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.instructions_lines);
        }
        // The bitmap is vertically centred on the mid line.
        mCanvas.drawBitmap(mBitmap, indicatorLinePosition, -mBitmap.getHeight() / 2, mPaint);

    }

    /**
     * 绘制可见范围内的波形线和时间文字
     */
    private void drawSampleLines(Canvas mCanvas, int lastSample) {
        // Visible range runs from max(mScrollX, 0) to the smaller of the sample count and mScrollX
        // plus the view width.
        int Position = mScrollX >= 0 ? mScrollX : 0;
        int last = drawWaveWidth + mScrollX;
        int lastPosition = lastSample >= last ? last : lastSample;

        for (; Position < lastPosition; Position++) {
            if (Position % drawTimeStep == 0) { /*每隔 drawTimeStep 绘制一次时间文字*/
                char[] time = getFormatTime(sampleTimeSparse.get(Position));
                // A baseline at half the height in translated coordinates is the bottom edge of
                // the view.
                mCanvas.drawText(time, 0, time.length, Position, height / 2, mPaint);
            }

            // Only even positions get a line, from +value to -value around the centre; negative
            // values pick coverLinePaint.
            if (Position % 2 == 0) {
                int sperate = sampleSparse.get(Position);
                mCanvas.drawLine(Position, sperate, Position, -sperate, sperate < 0 ? coverLinePaint : linePaint);
            }
        }
    }

    public char[] getFormatTime(long time) {
        // Splits milliseconds into hours, minutes and seconds and writes mm'ss" into timeArray,
        // dropping hours. Example: 125000 gives 0 h, 2 min, 5 s, so 02'05". The shared array is
        // returned, so use it before the next call.
        long tempTime = time;
        byte hour = (byte) (tempTime / HOUR);
        tempTime -= hour * HOUR;
        byte minute = (byte) (tempTime / MINUTE);
        tempTime -= minute * MINUTE;
        byte second = (byte) (tempTime / 1000);
        int minTens = minute / 10;

        int minBits = minute % 10;
        timeArray[0] = minArray[minTens];
        timeArray[1] = minArray[minBits];
        int secondTens = second / 10;
        int secondBits = second % 10;
        timeArray[2] = '\'';
        timeArray[3] = minArray[secondTens];
        timeArray[4] = minArray[secondBits];
        timeArray[5] = '"';
        return timeArray;
    }

    public void drawScrollWave(int mPlayingTime, float posi) {
        // Maps a playback fraction onto offsets: width 1080 and 2000 samples give a minimum of
        // -540, so 0.5 gives -540 + 1000 = 460.
        mScrollX = (int) (getMinScrollX() + (posi * sampleSparse.size()));
        // Positions behind the last one are skipped and an equal one is nudged by one, so each
        // accepted call moves forward and draws on the calling thread.
        if (mScrollX < lastScrollX) return;
        if (mScrollX == lastScrollX) {
            mScrollX++;
        }
        lastScrollX = mScrollX;
        drawLines();
    }

    private int getMinScrollX() {
        int minScrollX;
        if (enoughIndicatorLine()) {//波形长度大于指示器
            minScrollX = -width / 2;
        } else {
            minScrollX = -getIndicatorIndex();
        }
        return minScrollX;
    }

    /**
     * X distance since the previous event; ACTION_DOWN seeds lastEvX.
     */
    private double computeEvX(MotionEvent event) {

        double offset = event.getX();
        offset -= lastEvX;
        lastEvX = event.getX();
        return offset;
    }

    private double lastEvX;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both flags are needed; otherwise View's default handling applies.
        if (!scrollEnable || !touchEnable)
            return super.onTouchEvent(event);
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastEvX = event.getX();
                statusOnTouch = recordStatus;
                scrollCallBack.onTouchStarted();
                break;
            case MotionEvent.ACTION_MOVE:
                int offsetX = (int) computeEvX(event);
                // Negated so that dragging right reveals earlier samples.
                scrollBy(-offsetX, 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scrollCallBack.onTouchFinished(statusOnTouch);
                break;
        }
        // Every handled event, down and up included, marks a move; returning true keeps the
        // gesture coming.
        hasMoved = true;
        return true;
    }

    @Override
    public void scrollBy(int x, int y) {
        // Clamps the offset to [-indicatorWidth, getMaxScrollX()], or to minus the sample count
        // while the wave is shorter. Only an unclamped move is passed on to View.scrollBy. A
        // redraw is queued and the indicator sample reported either way, so executorService and
        // scrollCallBack must already exist.
        int minScrollX = -indicatorWidth;
        int maxScrollX = getMaxScrollX();
        //不超过一个指示器的长度,指示器才移动
        if (!enoughIndicatorLine()) {
            minScrollX = -getIndicatorIndex();
        }
        mScrollX += x;
        if (mScrollX < minScrollX) {
            mScrollX = minScrollX;
        } else if (mScrollX > maxScrollX) {
            mScrollX = maxScrollX;
        } else {
            super.scrollBy(x, y);
        }
        executorService.execute(this);
        previewPointCallBack();
    }

    /**
     * Time stored for the sample under the indicator, or 0 if none.
     */
    private int getIndicatorTime() {
        int indicatorLinePosition = getIndicatorSampleIndex();
        return sampleTimeSparse.get(indicatorLinePosition);
    }

    public boolean isOnIndicatorLine() {
        // True when the newest sample sits at the indicator: a short wave with no negative offset,
        // or a long one scrolled to getMaxScrollX().
        if (!enoughIndicatorLine() && mScrollX < 0)
            return false;
        int indiactorIndx = getIndicatorIndex();
        if (sampleSparse.size() == indiactorIndx)
            return true;
        return false;
    }

    public int getSampleDataSize() {
        return sampleSparse.size();
    }

    public long getAudioLength() {
        // Time at key size-1; 0 when empty, since key -1 is absent.
        return sampleTimeSparse.get(sampleTimeSparse.size() - 1);
    }

    @Override
    public void run() {
        // Executor task: draws only in status 0 or when scrolling is enabled.
        if (drawEnable() || scrollEnable) {
            drawLines();
        }

    }

    private boolean drawEnable() {
        if (recordStatus == 0)
            return true;
        return false;
    }

    public void clearDrawData() {
        // Clears samples and times and hides the view; mScrollX and lastScrollX keep their values.
        sampleTimeSparse.clear();
        sampleSparse.clear();
        this.setVisibility(View.GONE);
    }
}
