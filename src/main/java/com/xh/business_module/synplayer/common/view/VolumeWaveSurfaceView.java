/*
 * Draws a row of vertical bars on a transparent surface, one per stored volume sample, centred on
 * the view's middle line. drawVolume records samples into a six-slot ring buffer and, when the
 * last slot is written, asks a single-thread executor to redraw. The executor exists from
 * surfaceCreated until surfaceDestroyed shuts it down. run locks the canvas, clears it and draws
 * each slot as a line whose length follows the sample, with a minimum length so quiet samples stay
 * visible.
 */
package com.xh.business_module.synplayer.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.xh.business_module.R;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 音频分贝值图像显示
 */
public class VolumeWaveSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    private SurfaceHolder mSurfaceHolder;
    private ThreadPoolExecutor executorService;
    private int offset = 3;// 每条线之间的偏移量
    /**
     * Drawing height, updated from surfaceChanged; run uses it to centre the bars.
     */
    private int height = 0;

    private float mWaveWidth;
    private Paint mPaint;

    private int volumeIndex = 0;
    /**
     * Ring buffer of scaled samples. Its length also sets how many bars are drawn and how often a
     * redraw is queued.
     */
    private float[] volumeList = new float[6];
    private Context mContext;


    public VolumeWaveSurfaceView(Context context) {
        this(context, null);
    }

    public VolumeWaveSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VolumeWaveSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        //回调
        mSurfaceHolder = this.getHolder();
        mSurfaceHolder.addCallback(this);
        setZOrderOnTop(true);//使surface处于顶层

        mSurfaceHolder.setFormat(PixelFormat.TRANSLUCENT);//设置背景透明
        mWaveWidth = mContext.getResources().getDimensionPixelSize(R.dimen.dp_1);
        // Replaces the initial 3 with 4dp in pixels; each bar's x position is index * offset +
        // mWaveWidth.
        offset = mContext.getResources().getDimensionPixelSize(R.dimen.dp_4);
        //画笔
        mPaint = new Paint();
        mPaint.setAntiAlias(true);//抗锯齿
        mPaint.setColor(Color.parseColor("#ffffff"));//设置默认画笔颜色
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);//设置画笔风格
        mPaint.setStrokeWidth(mWaveWidth);
        mPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.dp_18));

        // getHeight() is still 0 during construction, so the real value arrives later through
        // surfaceChanged.
        height = getHeight();
    }

    /**
     * The index is incremented before use, so the first call writes slot 1 and slot 0 is first
     * filled on the sixth call. A redraw is queued only when slot 5 is written, which happens on
     * calls 5, 11, 17 and so on.
     */
    public void drawVolume(int volume) {
        volumeIndex++;
        int position = volumeIndex % volumeList.length;
        // 根据屏幕实际高度，调整voice高度，系数volume最大值和屏幕高度的比例
        volumeList[position] = volume / (255f / getHeight());
        if (position == volumeList.length - 1) {
            try {
                // The executor is null before the surface exists, so samples are stored but not
                // drawn. After shutdown, CallerRunsPolicy discards the task instead of running it.
                if (executorService != null) {
                    executorService.execute(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        //创建单线程的线程池
        executorService = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
        // A fixed pool has an unbounded queue, so rejection happens only after shutdown.
        executorService.setRejectedExecutionHandler(new ThreadPoolExecutor.CallerRunsPolicy());
        executorService.execute(this);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Keeps the surface height for centring, while drawVolume's scaling reads getHeight()
        // directly.
        this.height = height;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // shutdown still lets queued draws run, and run returns early when lockCanvas gives null
        // for a surface that is gone.
        if (executorService != null && !executorService.isShutdown()) {
            executorService.shutdown();
        }
    }

    @Override
    public void run() {
        Canvas canvas = null;
        try {
            // Null when the surface is not ready. Returning here skips unlockCanvasAndPost, which
            // pairs only with a successful lock.
            canvas = mSurfaceHolder.lockCanvas();
            if (canvas == null) {
                return;
            }
            //清除画布
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            //中心Y
            float centerY = (float) (height / 2.0);
            //画布移动到中心
            canvas.translate(0, centerY);
            for (int index = 0, len = volumeList.length; index < len; index++) {
                float y = (volumeList[index] / 2f);//音频分贝值的一半
                float startY = -y;
                float stopY = y;
                // Bars shorter than 4px in total are widened to span -2..2. A value of 3 gives a
                // half-height of 1.5 and is drawn from -2 to 2, while a value of 10 is drawn from
                // -5 to 5 unchanged.
                if (startY <= 0 && startY >= -2) {//分贝值过小时至少画一条高度为2的线
                    startY = -2;
                }
                if (stopY >= 0 && stopY <= 2) {
                    stopY = 2;
                }
                // With an offset of 4px and a width of 1px, the six bars sit at x = 1, 5, 9, 13,
                // 17 and 21.
                canvas.drawLine(index * offset + mWaveWidth, startY, index * offset + mWaveWidth, stopY, mPaint);
            }
            mSurfaceHolder.unlockCanvasAndPost(canvas);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse. The new
     * colour appears on the next redraw.
     */
    public void setPaintColor(String color) {
        mPaint.setColor(Color.parseColor(color));
    }
}
