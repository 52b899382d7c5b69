/*
 * A TextureView that draws a six-bar volume waveform on a single background thread. drawVolume
 * scales each sample to the view height into a circular array and queues a redraw after writing
 * the last slot. The executor exists only from onSurfaceTextureAvailable to
 * onSurfaceTextureDestroyed, so samples given outside that span are stored but do not trigger
 * drawing. run locks the canvas, clears it, and draws vertical bars symmetric about the vertical
 * middle.
 */
package com.xh.comm.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

import com.xh.business_module.R;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 音量波形视图<br/>
 */
public class VolumeWaveSurfaceView extends TextureView
        implements Runnable, TextureView.SurfaceTextureListener {

    private Context mContext;
    private Paint mPaint;
    /**
     * Horizontal spacing between bars; initView replaces the 3 with the dp_4 dimension.
     */
    private int offset = 3;
    /**
     * getHeight is still 0 in the constructor, so the real value comes from the surface callbacks.
     */
    private int height = 0;
    private float mWaveWidth;

    private int volumeIndex = 0;
    /**
     * One slot per bar. run draws all six, using whatever values are present, including zeros
     * before any sample arrives.
     */
    private float[] volumeList = new float[6];
    private ThreadPoolExecutor executorService;

    public VolumeWaveSurfaceView(Context context) {
        this(context, null);
    }

    public VolumeWaveSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VolumeWaveSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        setOpaque(false);
        setSurfaceTextureListener(this);
        mWaveWidth = mContext.getResources().getDimensionPixelSize(R.dimen.dp_1);
        offset = mContext.getResources().getDimensionPixelSize(R.dimen.dp_4);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.parseColor("#ffffff"));
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setStrokeWidth(mWaveWidth);
        mPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.dp_18));
        height = getHeight();
    }

    /**
     * 绘制音量波形
     *
     * @param volume 音量大小
     */
    public void drawVolume(int volume) {
        // The index is advanced before use, so the first sample lands in slot 1 and the slots
        // cycle 1..5, 0, 1...
        volumeIndex += 1;
        int index = volumeIndex % volumeList.length;
        // This equals volume * height / 255; for example, height 60 and volume 51 give 12. Before
        // layout getHeight() is 0, so 255f/0 is infinity and the stored value is 0.
        volumeList[index] = volume / (255f / getHeight());
        // A redraw is queued only when slot 5 is written, which is once per six samples.
        if (index == volumeList.length - 1) {
            try {
                if (null != executorService) {
                    executorService.execute(VolumeWaveSurfaceView.this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        this.height = height;
        // A single thread means redraws never overlap on the canvas.
        executorService = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
        // Rejected tasks run on the caller's thread; once the pool is shut down, this policy drops
        // them instead.
        executorService.setRejectedExecutionHandler(new ThreadPoolExecutor.CallerRunsPolicy());
        // The first frame is drawn as soon as the surface exists.
        executorService.execute(VolumeWaveSurfaceView.this);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        this.height = height;
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (executorService != null && !executorService.isShutdown()) {
            executorService.shutdown();
        }
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * 绘制
     */
    @Override
    public void run() {
        Canvas canvas = null;
        try {
            canvas = lockCanvas();
            if (canvas == null) {
                return;
            }
            // Clearing with CLEAR mode leaves transparent pixels, which pairs with
            // setOpaque(false).
            canvas.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
            // Moving the origin to mid-height makes negative Y the upper half of each bar.
            canvas.translate(0, (float) (height / 2.0));
            int len = volumeList.length;
            for (int i = 0; i < len; i++) {
                float value = volumeList[i];
                //波峰（value * 3 / 2）
                float startY = -(value * 3 / 2);
                float endY = -startY;
                //默认至少画一个单位的点
                if (startY <= 0 && startY >= -2) {
                    startY = -2;
                    endY = -startY;
                }
                if (endY >= 0 && endY <= 2) {
                    endY = 2;
                    startY = -endY;
                }

                // Bar i sits at x = 1dp + 4dp * i with the default dimensions.
                canvas.drawLine(offset * i + mWaveWidth, startY, mWaveWidth + offset * i, endY, mPaint);
            }
            unlockCanvasAndPost(canvas);

        } catch (IllegalStateException ise) {
            ise.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置画笔颜色
     * @param colorStr
     */
    public void setPaintColor(String colorStr) {
        // Color.parseColor throws IllegalArgumentException for an unknown color string, and this
        // method does not catch it.
        mPaint.setColor(Color.parseColor(colorStr));
    }
}
