/*
 * Draws a small live volume meter of six vertical bars on a transparent SurfaceView. drawVolume
 * writes each sample into a six-slot ring buffer and, once per six samples, queues run on a
 * single-thread executor. run clears the surface and draws all six bars centred vertically. The
 * surface callbacks own that executor: surfaceCreated starts it and draws once, surfaceChanged
 * records the height used for centring, and surfaceDestroyed shuts it down.
 */
package com.xh.business_module.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.Nullable;

import com.xh.business_module.R;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class VolumeWaveSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable{

    private Context mContext;
    private SurfaceHolder mSurfaceHolder;

    /**
     * 柱线的宽度
     */
    private float mWaveWidth;
    /**
     * 两根柱线的间距
     */
    private int offset = 3;
    private Paint mPaint;
    private ThreadPoolExecutor executorService;
    private int height = 0;

    public VolumeWaveSurfaceView(Context context) {
        this(context, null);
    }


    public VolumeWaveSurfaceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VolumeWaveSurfaceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        mSurfaceHolder = getHolder();
        mSurfaceHolder.addCallback(this);
        setZOrderOnTop(true);//设置画布 背景透明
        mSurfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
        mWaveWidth = mContext.getResources().getDimensionPixelSize(R.dimen.dp_1);
        // offset is the horizontal step between bars and replaces the default of 3. mWaveWidth is
        // both the stroke width and the x position of the first bar.
        offset = mContext.getResources().getDimensionPixelSize(R.dimen.dp_4);

        mPaint = new Paint();
        // 抗锯齿
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.parseColor("#ffffff"));
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // 设置空心的线宽
        mPaint.setStrokeWidth(mWaveWidth);
        mPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.dp_18));
        // getHeight() is normally 0 during construction; surfaceChanged later sets the real
        // height.
        height = getHeight();
    }

    private int volumeIndex = 0;
    private float[] volumeList = new float[6];
    /**
     * The slot is the pre-incremented counter modulo 6, so the first sample lands in slot 1. Each
     * sample is scaled by height/255: at height 100, volume 128 becomes about 50.2. Before layout
     * getHeight() is 0, so the divisor is infinite and the stored value is 0.
     */
    public void drawVolume(int volume){
        int index = (++volumeIndex) % volumeList.length;
        volumeList[index] = volume / (255.0f/getHeight());

        // A redraw is queued only when slot 5 is written, which happens once every six samples.
        if (index == volumeList.length - 1) {
            try {
                if(executorService != null){
                    executorService.execute(this);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * SurfaceView 被创建 的时候回调
     *
     * @param holder
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        executorService = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
        // The fixed pool's queue is unbounded, so tasks are rejected only after shutdown, and
        // CallerRunsPolicy then discards them. Samples that arrive after surfaceDestroyed draw
        // nothing.
        executorService.setRejectedExecutionHandler(new ThreadPoolExecutor.CallerRunsPolicy());
        executorService.execute(this);
    }

    /**
     * SurfaceView 尺寸发生了变化回调
     *
     * @param holder
     * @param format
     * @param width
     * @param height
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        this.height = height;
    }

    /**
     * SurfaceView 销毁的时候 回调
     *
     * @param holder
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (executorService != null && !executorService.isShutdown()) {
            executorService.shutdown();
        }
    }

    /**
     * 画波形图
     */
    @Override
    public void run() {
        try {
            Canvas canvas = mSurfaceHolder.lockCanvas();
            if (canvas == null) {
                return;
            }
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            // Each bar is drawn symmetric about the vertical centre, with half its value above and
            // half below.
            float centerY = (float) (height / 2.0);
            canvas.translate(0,centerY);
            for (int i = 0, j = volumeList.length; i < j; i++) {
                float up = -volumeList[i]/2;
                float down = volumeList[i]/2;
                // Each half has a minimum length of 2px, so a silent bar still shows as a 4px
                // dash. For example, a value of 3 gives -1.5, which is raised to -2.
                if(up <=0 && up >=-2) up = -2;
                if(down>=0 && down<=2) down = 2;

                canvas.drawLine(offset * i + mWaveWidth, up, offset * i + mWaveWidth, down, mPaint);
            }
            mSurfaceHolder.unlockCanvasAndPost(canvas);
        }catch (IllegalStateException e){
            e.printStackTrace();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Color.parseColor throws IllegalArgumentException on an unrecognized string. The new color
     * takes effect from the next redraw.
     */
    public void setPaintColor(String color){
        mPaint.setColor(Color.parseColor(color));
    }

}
