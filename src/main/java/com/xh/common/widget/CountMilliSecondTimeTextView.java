/*
 * Text view that shows elapsed time as mm:ss and advances its own currentTime on a background
 * HandlerThread, not by reading the clock. Each tick adds precision*speed ms and posts the new
 * text to the UI thread. It then reschedules itself for the next multiple of precision in uptime.
 * onPause records how long remained until the next tick, and onResume schedules the first tick
 * after that delay. The thread starts in the two-argument constructor or on attach, and is quit on
 * detach; onResume waits until the thread's handler exists.
 */
package com.xh.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.xh.common.log.Log;

public class CountMilliSecondTimeTextView extends AppCompatTextView {
    private final static int REFRESH_TIME_LABEL = 1;
    private long startTime = System.currentTimeMillis();
    /**
     * Uptime of the last tick. It is zero before the first tick, which makes that tick skip the
     * alignment step.
     */
    long now;
    /**
     * Uptime at which the next tick is due; onPause reads it to compute atTime.
     */
    long next;
    /**
     * 允许自动开始
     */
    boolean allowAutoStart = true;
    /**
     * 暂停时距下次刷新的剩余时长
     */
    long atTime;

    /**
     * 当前计时时间
     */
    private long currentTime = startTime;

    /**
     * Created on the background thread once its looper is ready, so it is null for a short time
     * after the thread starts.
     */
    private Handler handler;

    private HandlerThread mHandlerThread;

    private char[] minArray = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
    private char[] timeArray = new char[5];


    /**
     * Tick length in ms (100).
     */
    private int precision = 1000/10;
    /**
     * Multiplier on the time each tick adds. At 2, each 100 ms tick adds 200 ms.
     */
    private float speed = 1;//倍速

    private final Runnable mTicker=new Runnable() {
        @Override
        public void run() {
            int temp=0;
            if(now!=0){
                now = SystemClock.uptimeMillis();
                // Lines ticks up with multiples of precision. For example, now 12345 gives temp
                // 45, so next = 12345 + 55 = 12400.
                temp= (int) (now%(precision));
            }else{
                now = SystemClock.uptimeMillis();
            }

            next = now + (precision - temp);
            currentTime=currentTime+(long) (precision*speed);
            char[] formatTime = getFormatTime(currentTime- startTime);
            // setText must run on the UI thread, so the update is posted to the view's own queue.
            post(()->setText(formatTime, 0, formatTime.length));
            // Reschedules itself on the background handler, which keeps the loop going until its
            // callbacks are removed.
            handler.postAtTime(mTicker, next);
            Log.d("CountMilliSecondTimeTextView","next"+next+"currentTime:"+currentTime);
        }
    };


    public CountMilliSecondTimeTextView(Context context) {
        super(context);
    }

    /**
     * This constructor starts the thread at once; with the other constructors it is started when
     * the view is attached.
     */
    public CountMilliSecondTimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        startHandlerThread();
    }

    private void startHandlerThread() {
        // Cleared so onResume keeps waiting until the new thread's handler exists.
        handler = null;
        mHandlerThread = new HandlerThread("CountMilliSecondTimeTextView") {
            @Override
            protected void onLooperPrepared() {
                handler = new Handler(Looper.myLooper());
            }
        };
        mHandlerThread.start();
    }

    public CountMilliSecondTimeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The thread is recreated after a detach has quit it and set it to null.
        if (mHandlerThread == null) {
            startHandlerThread();
        }
        if (allowAutoStart) {
            onResume();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pausing first records the time left until the next tick before the thread stops.
        onPause();
        mHandlerThread.quit();
        mHandlerThread = null;
    }

    public void onPause() {
        setSelected(false);
        // For example, next 12400 and now 12370 give atTime 30. A tick that is already overdue
        // gives 0.
        atTime = next - SystemClock.uptimeMillis();
        if (atTime < 0) {
            atTime = 0;
        }
        Log.d("CountMilliSecondTimeTextView","atTime"+atTime);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    //时间停止
    public void timeStop(){
        // Stops ticking without recording atTime or clearing the selected state, and requires
        // handler to be non-null.
        handler.removeCallbacksAndMessages(null);
    }
    
    public void onResume() {
        // Retries every 10 ms until onLooperPrepared has created the handler.
        if (handler == null) {
            postDelayed(() -> onResume(), 10);
            return;
        }
        setSelected(true);
        // Drops any tick already scheduled so two tick chains never run at once.
        handler.removeCallbacksAndMessages(null);

        if (atTime == 0) {
            Log.d("CountMilliSecondTimeTextView","startTime:"+currentTime);
            handler.post(mTicker);
        } else {
            Log.d("CountMilliSecondTimeTextView","resumeTime:"+currentTime);
            handler.postAtTime(mTicker, SystemClock.uptimeMillis() + atTime);
        }
    }

    public void setLeftDrawable(int id) {
        Drawable drawable = getContext().getResources().getDrawable(id);
        drawable.setBounds(0, 0, (int) dp2px(24), (int) dp2px(24));
        setCompoundDrawables(drawable, null, null, null);
        setCompoundDrawablePadding((int) dp2px(4));
    }

    /**
     * Resets the elapsed time to zero; the shown text changes on the next tick.
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
        currentTime = startTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    /**
     * A value before the start is clamped to it. The text is updated at once on the calling
     * thread.
     */
    public void setCurrentTime(long currentTime) {
        if (currentTime <= startTime) {
            currentTime = startTime;
        }
        this.currentTime = currentTime;
        char[] formatTime = getFormatTime(currentTime - startTime);
        setText(formatTime, 0, formatTime.length);
    }

    /**
     * Has no hour part: for example, 1 h 2 min 5 s shows as 02:05.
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
        return timeArray;
    }

    private float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Read only in onAttachedToWindow, so it affects only later attaches.
     */
    public void setAllowStart(boolean allowStart) {
        allowAutoStart = allowStart;
    }



    public void setSpeed(float speed) {
        this.speed = speed;
    }
}
