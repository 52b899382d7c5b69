/*
 * Draws a live volume meter as a row of vertical bars on a transparent surface placed above other
 * views. drawVolume stores the latest level and queues run on a single worker thread that exists
 * only between surfaceCreated and surfaceDestroyed. Calls made outside that window are ignored or
 * discarded. run scales and smooths the level, appends it to a history of at most eleven samples,
 * and redraws every sample as a vertically centred bar, oldest on the left. The height used for
 * centring comes from surfaceChanged.
 */
package com.xh.sign.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.xh.sign_module_new.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 音量波浪控制器
 */
public class VolumeWaveSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    private Context mContext;
    /**
     * SurfaceHolder
     */
    private SurfaceHolder mSurfaceHolder;

    /**
     * A single-thread pool, so run never executes concurrently and mVolumeList is only touched on
     * that worker thread.
     */
    private ThreadPoolExecutor executorService;

    private float mWaveWidth;

    private Paint mPaint;

    /**
     * 音量缩放的除数
     */
    int step = 6;

    /**
     * 每根线之间的距离
     */
    private int offset = 3;

    /**
     * 音量波浪最大值
     */
    private int maxVolume = 40;

    private int lastVolume = 0;
    private static final float PI = 3.14f;
    /**
     * Five phases of a sine cycle, used in turn so a maxed-out meter wobbles instead of sitting
     * flat.
     */
    private static final float[] ARRAY = {0, PI / 2, PI, (PI + PI / 2), (PI + PI)};
    private int currentIndex = 0;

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

    private int height = 0;

    private void initView() {
        mSurfaceHolder = this.getHolder();
        mSurfaceHolder.addCallback(this);
        setZOrderOnTop(true);
        mSurfaceHolder.setFormat(PixelFormat.TRANSLUCENT);

        mWaveWidth = mContext.getResources().getDimensionPixelSize(R.dimen.dp_1);
        offset = mContext.getResources().getDimensionPixelSize(R.dimen.dp_3);
        // The resource dimensions, in pixels, replace the three field defaults above.
        maxVolume = mContext.getResources().getDimensionPixelSize(R.dimen.dp_40);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.parseColor("#ffffff"));
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setStrokeWidth(mWaveWidth);
        mPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.dp_18));
        // Normally 0 here because layout has not happened yet; surfaceChanged supplies the real
        // value.
        height = getHeight();

    }

    /**
     * Written by the calling thread and read on the worker. Only the latest value is kept, so two
     * rapid calls can draw the same level twice.
     */
    private volatile int volume = 0;

    public void drawVolume(int vol) {
        this.volume = vol;
        try {
            if (executorService != null) {
                executorService.execute(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        executorService = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
        // The fixed pool's queue is unbounded, so this policy applies only after shutdown, where
        // CallerRunsPolicy discards the task instead of running it.
        executorService.setRejectedExecutionHandler(new ThreadPoolExecutor.CallerRunsPolicy());
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        this.height = height;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (executorService != null) {
            if (!executorService.isShutdown()) {
                executorService.shutdown();
            }
        }


    }

    @Override
    public void run() {
        try {
            // Example with maxVolume 40: an input of 180 scales to 30. If the previous sample was
            // 2, the jump of 28 is more than 20, so 16 is drawn instead.
            int volume = this.volume / step;
            //与上次音量相差超过最大值的一半时取两者平均值，使波动平滑
            if (volume < maxVolume) {
                if (((volume - lastVolume) > maxVolume / 2) || (lastVolume - volume > maxVolume / 2)) {
                    volume = (volume + lastVolume) / 2;
                }
            } else {
                // At or above maxVolume the level cycles through the ARRAY phases. This gives
                // about maxVolume - 3, maxVolume, maxVolume - 3, maxVolume - 6 and maxVolume - 3,
                // each truncated by the int cast.
                volume = (int) (maxVolume - 3 + (3 * Math.sin(ARRAY[currentIndex++])));
                if (currentIndex > 4) {
                    currentIndex = 0;
                }
            }

            // Removing only when more than ten samples are stored lets the list reach eleven after
            // the add, so eleven bars are drawn.
            if (mVolumeList.size() > 10) {
                mVolumeList.remove(0);
            }
            lastVolume = volume;
            mVolumeList.add(volume);
            // A null canvas skips drawing, but the sample is already stored and will appear in the
            // next frame.
            Canvas canvas = mSurfaceHolder.lockCanvas();
            if (null == canvas) {
                return;
            }
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            //偏移到中心点，就是垂直居中
            canvas.translate(0, (float) ((double) height / 2.0));
            int size = mVolumeList.size();
            for (int i = 0; i < size; i++) {
                Integer point = mVolumeList.get(i);
                //前面有个负号是为了把线转到中心点以上
                int top = -(point / 2);
                int bottom = point / 2;
                // Bars shorter than about 4 pixels are widened to span -2 to 2, so silence still
                // shows a small mark.
                if (top <= 0 && top >= -2) {
                    top = -2;
                }
                if (bottom >= 0 && bottom <= 2) {
                    bottom = 2;
                }
                // Bar i sits at x = offset * i + stroke width. With a 3px offset the bars are 3px
                // apart, starting one stroke width from the left.
                float mWaveWidth = offset * i + this.mWaveWidth;
                canvas.drawLine(mWaveWidth, top, mWaveWidth, bottom, mPaint);
            }
            mSurfaceHolder.unlockCanvasAndPost(canvas);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private List<Integer> mVolumeList = new ArrayList<>();

    public void setPaintColor(String color) {
        mPaint.setColor(Color.parseColor(color));
    }


}
