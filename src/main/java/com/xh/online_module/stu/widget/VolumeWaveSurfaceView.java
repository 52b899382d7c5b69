/*
 * Draws a strip of vertical volume bars on a transparent SurfaceView, doing the work on a
 * one-thread background pool. Callers pass raw levels to drawVolume, which stores the level in a
 * volatile field and queues run() on the pool. The pool is created in surfaceCreated and shut down
 * in surfaceDestroyed, so drawVolume does nothing before the surface exists. Each run scales the
 * level, tames it against maxVolume and lastVolume, appends it to a short history and redraws
 * every bar around the surface's vertical middle.
 */
package com.xh.online_module.stu.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.xh.online_module.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class VolumeWaveSurfaceView extends SurfaceView implements SurfaceHolder.Callback,Runnable {
    /**
     * Approximate pi, so the sine values taken from array are only close to 0, 1, 0, -1 and 0.
     */
    private static final  float PI = 3.14f;
    private SurfaceHolder mSurfaceHolder;
    private Context mContext;
    private Paint mPaint;
    
    /**
     * Used both as the paint's stroke width and as the x position of the first bar.
     */
    private float mWaveWidth;
    /**
     * Divisor applied to each raw level before it is compared with maxVolume; for example, a raw
     * level of 120 becomes 20.
     */
    int step = 6;
    /**
     * 线间距
     */
    private int offset = 3;
    /**
     * 最大振幅
     */
    private int maxVolume = 40;
    /**
     * 上次振幅,用来做平滑处理
     */
    private int lastVolume = 0;
    /**
     * 正弦波曲率数组元素位置
     */
    private static final float[] array = {0, PI/2, PI, 3*PI/2, 2*PI};
    /**
     * Index into array that advances only while input stays at or above maxVolume, wrapping after
     * 4; quieter input does not reset it.
     */
    private int currentIndex = 0;
    
    /**
     * Centre line for drawing, which run() sets to height/2; the value that counts is the one
     * written by surfaceChanged.
     */
    private int height = 0;
    
    /**
     * History of processed levels, read and written only inside run(); the oldest entry is first
     * and is drawn leftmost.
     */
    private List<Integer> mVolumeList = new ArrayList<>();
    /**
     * Written by the caller's thread in drawVolume and read by run() on the pool
     * thread.
     */
    private volatile int volume = 0;
    /**
     * A new single-thread pool is made on each surfaceCreated; its unbounded queue means tasks are
     * rejected only after shutdown, when CallerRunsPolicy drops them rather than running them on
     * the caller.
     */
    private ThreadPoolExecutor executorService;

    
    
    public VolumeWaveSurfaceView(Context context){
        this(context,null);
    }

    public VolumeWaveSurfaceView(Context context, AttributeSet attrs){
        this(context, attrs,0);
    }
    public VolumeWaveSurfaceView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }
    

    private void initView() {
        mSurfaceHolder = this.getHolder();
        mSurfaceHolder.addCallback(this);
        // Together with the translucent format, this puts the surface above the window so cleared
        // pixels show what lies beneath.
        setZOrderOnTop(true);
        mSurfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
       
        // Dimension resources are read as whole pixels, so bar spacing and bar height limits scale
        // with screen density.
        mWaveWidth=mContext.getResources().getDimensionPixelSize(R.dimen.dp_1);
        offset = mContext.getResources().getDimensionPixelSize(R.dimen.dp_3);
        maxVolume = mContext.getResources().getDimensionPixelSize(R.dimen.dp_40);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.parseColor("#ffffff"));
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setStrokeWidth(mWaveWidth);
        mPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.dp_18));

        // Reads the view height during construction, before layout has happened, so surfaceChanged
        // must supply the real height.
        height = getHeight();
    }

    
    
    /**
     * 控制音量
     */
    public void drawVolume(int volume){
        // The level is stored before queuing, so if several calls arrive before the worker runs,
        // every queued run reads the newest value.
        this.volume = volume;

        try {
            /** 另开线程进行波形绘制 */
            if (executorService!=null)
                executorService.execute(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /****************************
     * 生命周期回调函数
     ****************************/

    
    /**
     * 创建画布
     * @param holder
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Uses a single thread, so runs never overlap and the history list and lastVolume are
        // touched by only one thread at a time.
        executorService = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
        executorService.setRejectedExecutionHandler(new ThreadPoolExecutor.CallerRunsPolicy());


    }

    /**
     * 销毁画布
     * @param holder
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // shutdown lets runs that are already queued finish; a run whose canvas comes back null
        // returns without drawing.
        if(executorService!=null && !executorService.isShutdown()){
            executorService.shutdown();
        }
    }

    /**
     *改变画布大小
     * @param holder
     * @param format
     * @param width
     * @param height
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Keeps the new height for the translate step in run().
        this.height = height;
       }
    

    /**
     * Takes one processing and drawing step per queued task; the canvas is locked only after the
     * history has been updated.
     */
    @Override
    public void run() {
        Canvas canvas ;
        try {
            // A local copy that shadows the field, so the stored raw level is never overwritten.
            int volume = this.volume / step;

            // Loud input is replaced by a small wobble just under the cap; with maxVolume 40 and
            // the 3.14 pi, indices 0 to 4 give 37, 39, 37, 34 and 36.
            if (volume >= maxVolume) {
                /** 使用正弦函数生成每个音量时的音波曲率数组 PI/2  PI  */
                volume = (int) ((maxVolume - 3) + 3 * Math.sin(array[currentIndex]));
                currentIndex++;
                if (currentIndex > 4) {
                    currentIndex = 0;
                }
            } else {
                /** 做平滑处理,防止杂音过大 */
                if ((volume - lastVolume) > maxVolume / 2 || (lastVolume - volume) > maxVolume / 2) {
                    // Jumps of more than half the cap are halved toward the previous value; with
                    // cap 40, a move from 5 to 30 exceeds 20 and becomes 17.
                    volume = (volume + lastVolume) / 2;
                }
            }

            // Removing only when the size is above 10, before each add, keeps at most 11 bars.
            if (mVolumeList.size() > 10) {
                mVolumeList.remove(0);
            }

            lastVolume = volume;
            mVolumeList.add(volume);

            canvas = mSurfaceHolder.lockCanvas();
            if(canvas == null) return;
            // Clears the surface to transparent so old bars do not remain between frames.
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);//清空画布
            canvas.translate(0,(float)(height/2.0)); // 平移到屏幕中间
            /** 绘制音柱 */

            for (int i = 0,count=mVolumeList.size(); i <count ; i++) {
                // A value of 0 to 5 gives a half-height of 0 to 2, which is forced to 2, so even
                // silence draws a bar 4 pixels tall.
                int value = mVolumeList.get(i);
                int topY = -(value / 2);
                int bottomY = value / 2;
                if(topY <= 0 && topY >= -2){
                    topY =-2;
                }
                if(bottomY >= 0  && bottomY <= 2){
                    bottomY = 2;
                }
                // Bars are offset pixels apart, starting at mWaveWidth on the left.
                canvas.drawLine(mWaveWidth + offset * i, topY , mWaveWidth + offset * i, bottomY , mPaint);
            }
            // Must pair with the lockCanvas above so the frame is posted and the surface is
            // released for the next run.
            mSurfaceHolder.unlockCanvasAndPost(canvas);//结束锁定画图，并提交改变。

        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPaintColor(String color){
        // The paint is shared with the drawing thread, so the new colour appears on the next run;
        // an unparseable colour string makes parseColor throw.
        mPaint.setColor(Color.parseColor(color));
    }
   
}
