/*
 * Text view that shows elapsed time as mm:ss by adding 1000 ms to currentTime on each one-second
 * Handler message. It does not read the clock. Attaching starts the ticking with the first update
 * a second later, and detaching stops it. onPause and onResume can also be called directly.
 */
package com.xh.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

public class CountTimeTextView extends AppCompatTextView {

    private final static int REFRESH_TIME_LABEL = 1;

    private long startTime = System.currentTimeMillis();

    private long currentTime = startTime;

    /**
     * Bound to the constructing thread's looper. Each message advances the time, updates the text
     * and schedules the next message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REFRESH_TIME_LABEL:
                    // Counts by a fixed step, so any delay in message delivery is not made up.
                    currentTime += 1000;
                    char[] formatTime = getFormatTime(currentTime- startTime);
                    setText(formatTime, 0, formatTime.length);
                    handler.sendEmptyMessageDelayed(REFRESH_TIME_LABEL, 1000);
                    break;
            }
        }
    };


    private char[] minArray = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
    private char[] timeArray = new char[5];


    public CountTimeTextView(Context context) {
        super(context);
    }

    public CountTimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountTimeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The text keeps its previous value until the first tick a second after attach.
        onResume();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        onPause();
    }

    public void onPause() {
        handler.removeCallbacksAndMessages(null);
    }

    public void onResume() {
        handler.removeCallbacksAndMessages(null);
        // Removing first means calling onResume twice still leaves a single tick chain.
        handler.sendEmptyMessageDelayed(REFRESH_TIME_LABEL, 1000);
    }

    public void setLeftDrawable(int id) {
        Drawable drawable = getContext().getResources().getDrawable(id);
        drawable.setBounds(0, 0, (int) dp2px(24), (int) dp2px(24));
        setCompoundDrawables(drawable, null, null, null);
        setCompoundDrawablePadding((int) dp2px(4));
    }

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
     * Only the stored value changes. The text catches up on the next tick, one step later.
     */
    public void setCurrentTime(long currentTime) {
        if (currentTime <= startTime) {
            currentTime = startTime;
        }
        this.currentTime = currentTime;
    }

    /**
     * Hours are not shown: for example, 1 h 2 min 5 s shows as 02:05.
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
}
