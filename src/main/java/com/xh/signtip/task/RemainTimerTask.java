/*
 * Counts down from totalTime seconds on a background thread, reporting the remaining seconds to
 * the listener about once a second. The constructor starts the countdown, and the thread stops
 * itself after reporting the first negative value. clearAll stops it early and drops the listener.
 */
package com.xh.signtip.task;

import android.os.SystemClock;

import com.xh.common.log.LLog;
import com.xh.signtip.SignConfig;

import frame.utils.MLog;

/**
 * 剩余的定时任务，主要作用就是设置定时和取消
 */
public class RemainTimerTask {

    private static final String TAG = "RemainTimerTask";
    private static String PARENT_TAG = SignConfig.PARENT_TAG;

    private boolean isTimerDoing;
    private Thread timeThread;

    private OnTimerListener timerListener;

    /**
     * 要执行多少秒后再结束 总的
     */
    private long totalTime;
    /**
     * 还剩下的时间 单位秒
     */
    private long remainTime;
    private long startTimeStamp;

    public RemainTimerTask(long totalTime, OnTimerListener timerListener) {
        MLog.d(PARENT_TAG, TAG, "RemainTimerTask: totalTime: " + totalTime);
        this.totalTime = totalTime;
        this.timerListener = timerListener;
        doFrame();
    }

    private void doFrame() {

        if (timeThread != null) {
            timeThread.interrupt();
        }
        //设置一下剩余的时间
        this.remainTime = totalTime;

        timeThread = new Thread(){
            @Override
            public void run() {
                super.run();

                while (isTimerDoing) {
                    long nowTimeStamp = SystemClock.elapsedRealtime();
                    LLog.d(TAG, "run: nowTimeStamp: " + nowTimeStamp);

                    //计算后剩下的时间
                    remainTime = totalTime - (nowTimeStamp - startTimeStamp) / 1000;
                    if (timerListener != null) {
                        timerListener.onRemain(remainTime);
                    }
                    LLog.d(TAG, "run: totalTime = " + totalTime + " remainTime = " + remainTime);

                    // 0 is still reported and the loop continues; -1 is reported and then the
                    // timer clears itself. The listener therefore sees totalTime down to 0 and
                    // then -1.
                    if (remainTime < 0) {
                        clearAll();
                        return;
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        isTimerDoing = true;
        startTimeStamp = SystemClock.elapsedRealtime();
        timeThread.start();
    }

    public long getRemainTime() {
        return remainTime;
    }

    public void clearAll() {
        // The listener is dropped first so a tick still running does not call back once it reaches
        // the null check.
        timerListener = null;
        isTimerDoing = false;
        if (timeThread != null) {
            timeThread.interrupt();
            timeThread = null;
        }
    }

    public interface OnTimerListener{
        void onRemain(long remainTime);
    }
}
