/*
 * Shows the same volume-bar strip as an ordinary View, doing everything on the caller's thread
 * instead of on a worker. Each addVolume call divides the level by step, caps or smooths it, keeps
 * at most 11 values and calls invalidate. onDraw then draws every stored value as a vertical bar
 * centred on the view's middle.
 */
package com.xh.online_module.stu.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.xh.online_module.R;
import com.xh.xhcore.common.util.XHLog;

import java.util.ArrayList;
import java.util.List;

public class VolumeWaveView extends View {

    /**
     * Log tag used only for the height message in init.
     */
    private final static String TAG = VolumeWaveView.class.getSimpleName();
    private Context mContext;
    private Paint mPaint;
    
    /**
     * Divisor for raw levels, larger than in the surface version; for example, a raw level of 3000
     * becomes 40.
     */
    int step = 75;
    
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
    private static final float PI = 3.14f;
    private static final float[] array = {0, PI/2, PI, 3*PI/2, 2*PI};
    /**
     * Wobble position; it is kept across calls and wraps from 4 back to 0.
     */
    private int currentIndex = 0;
    private List<Integer> mVolumeList = new ArrayList<>();

    /**
     * Half of this height is the baseline; it stays 0 until onSizeChanged runs after layout.
     */
    private int height = 0;

    public VolumeWaveView(Context context) {
        this(context, null);
    }

    public VolumeWaveView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VolumeWaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }
    
    public void setPaintColor(String color){
        mPaint.setColor(Color.parseColor(color));
    }

    private void init() {
        // Only the stroke width uses this; unlike the surface version, the bars here start at x 0.
        float mWaveWidth=mContext.getResources().getDimensionPixelSize(R.dimen.dp_1);
        offset = mContext.getResources().getDimensionPixelSize(R.dimen.dp_3);
        maxVolume = mContext.getResources().getDimensionPixelSize(R.dimen.dp_40);
        
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.parseColor("#ffffff"));
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setStrokeWidth(mWaveWidth);
        mPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.dp_18));
        height = getHeight();

        XHLog.d(TAG,"高度: "+height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Supplies the real height once layout is known, for the translate in onDraw.
        height = h;
    }

    /**
     * Must be called on the UI thread, because it changes the list that onDraw reads and then
     * calls invalidate.
     */
    public void addVolume(int volume){
        volume = volume/step;
        if(volume>=maxVolume){
            /** 使用正弦函数生成每个音量时的音波曲率数组 PI/2  PI  */
            volume = (int) ((maxVolume-3)+3*Math.sin(array[currentIndex]));
            
            // Values at or above the cap follow the sine cycle, giving 37, 39, 37, 34 and 36 for a
            // cap of 40.
            currentIndex++;
            if(currentIndex>4){
                currentIndex = 0;
            }
        }else{
            /** 做平滑处理,防止杂音过大 */
            if((volume-lastVolume)>maxVolume/2 || (lastVolume-volume)>maxVolume/2){
                // Halves large jumps toward the last value; for example, 0 to 25 with cap 40 gives
                // 12.
                volume = (volume+lastVolume)/2;
            }
        }
        
        
        // Dropping the head before appending keeps the history at 11 entries at most.
        if(mVolumeList.size()>10){
            mVolumeList.remove(0);
        }
        lastVolume = volume;
        mVolumeList.add(volume);
        
        
        // Schedules onDraw instead of drawing immediately, so several quick calls may lead to a
        // single redraw.
        invalidate();
    }

    /**
     * The canvas is not cleared here; the view framework redraws the background before onDraw.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(0,(float)(height/2.0)); // 平移到屏幕中间
        /** 绘制音柱 */
        for (int i = 0,count=mVolumeList.size(); i <count ; i++) {
            // Half-heights of 0 to 2 are raised to 2, so a quiet sample still shows a 4-pixel bar.
            int value = mVolumeList.get(i);
            int topY = -(value / 2);
            int bottomY = value / 2;
            if(topY <= 0 && topY >= -2){
                topY =-2;
            }
            if(bottomY >= 0  && bottomY <= 2){
                bottomY = 2;
            }
            canvas.drawLine(offset * i, topY, offset * i, bottomY, mPaint);
        }
        
    }
}
