/*
 * Counts down a number of seconds on a java.util.Timer and reports the seconds left to a listener
 * about once per second. The count starts in the constructor. Each tick derives the remaining time
 * from SystemClock.elapsedRealtime instead of counting ticks, so late ticks do not drift. The
 * timer stops itself once the value drops below zero, or when clearAll is called. Listener calls
 * run on the Timer's background thread.
 */
package com.xh.sign.tea.helper;

import android.os.SystemClock;

import com.xh.common.log.LLog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 拍照签到启动倒计时
 */
public class RemainTimerTask {

    private long totalTime;     // 设置总时间(s)
    private long remainTime;    // 剩余时间(s)
    private long startTimeStamp;// 开始时间戳(ms)
    private OnTimerListener timerListener;
    private Timer mTimer;

    public RemainTimerTask(long totalTime, OnTimerListener listener) {
        this.totalTime = totalTime;
        timerListener = listener;
        doFrame();
    }

    /**
     * 开始倒计时，每秒回调一次剩余时间
     */
    private void doFrame() {
        //先判断是否还有倒计时，如果有就结束掉上一个
        if (mTimer != null) {
            mTimer.cancel();
        }
        remainTime = totalTime;
        mTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                long nowTimeStamp = SystemClock.elapsedRealtime();//系统开机时间,单位ms
                LLog.d("SignTimerTask", "run: nowTimeStamp: " + nowTimeStamp);
                // Elapsed time is cut to whole seconds by integer division: with totalTime 10 and
                // 2500 ms elapsed this gives 10 - 2 = 8. The listener sees 10 first, then values
                // down to -1, after which clearAll stops the timer.
                remainTime = totalTime - ((nowTimeStamp - startTimeStamp) / 1000);
                if (timerListener != null) {
                    timerListener.onRemain(remainTime);
                }
                LLog.d("SignTimerTask", "run: totalTime = " + totalTime + " remainTime = " + remainTime);
                if (remainTime < 0) {
                    clearAll();
                }
            }
        };
        // Set before schedule because the zero delay can start the first run at once; if the run
        // came first, startTimeStamp would still be 0 and the first value would be far below zero.
        startTimeStamp = SystemClock.elapsedRealtime();

        mTimer.schedule(timerTask, 0L, 1000L);  // 一秒执行一次
    }

    public long getRemainTime() {
        return remainTime;
    }

    /**
     * 停止所有倒计时
     */
    public void clearAll() {
        // Nulls the listener so no further value is reported; getRemainTime still returns the last
        // value computed.
        timerListener = null;
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = null;
    }


    /**
     * TimerTask计时器回调接口
     */
    public interface OnTimerListener {
        void onRemain(long remain);   // s
    }
}
