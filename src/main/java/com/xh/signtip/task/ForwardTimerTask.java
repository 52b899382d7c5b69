/*
 * Counts up in whole seconds on a background thread, starting from lastTime, and reports each
 * reading to the listener about once a second. The thread stops itself once nowTime reaches
 * maxTime, unless maxTime is -1. The constructor starts counting at once; clearAll stops the loop
 * and drops the listener.
 */
package com.xh.signtip.task;

import android.os.SystemClock;

import com.xh.common.log.LLog;
import com.xh.signtip.SignConfig;

import frame.utils.MLog;

/**
 * 追加的定时任务，主要作用就是设置定时和取消
 */
public class ForwardTimerTask {

    private static final String TAG = "ForwardTimerTask";
    private static String PARENT_TAG = SignConfig.PARENT_TAG;

    private boolean isTimerDoing;
    private Thread timeThread;
    private OnTimerListener timerListener;

    /**
     * 已经上了多少秒
     */
    private long lastTime;
    private long startTimeStamp;
    /**
     * 现在的时间 单位秒
     */
    private long nowTime;
    /**
     * 最大计时 单位秒，-1表示不限制
     */
    private long maxTime;

    public ForwardTimerTask(long lastTime, long maxTime, OnTimerListener timerListener) {
        this.lastTime = lastTime;
        this.maxTime = maxTime;
        this.timerListener = timerListener;
        doFrame();
    }

    private void doFrame() {
        
        if (timeThread != null) {
            timeThread.interrupt();
        }

        timeThread = new Thread(){
            @Override
            public void run() {
                super.run();
                while (isTimerDoing) {

                    long nowTimeStamp = SystemClock.elapsedRealtime();
                    // elapsedRealtime is unaffected by wall-clock changes. Example: lastTime 120
                    // and 2500 ms elapsed gives 2 + 120 = 122.
                    nowTime = (nowTimeStamp - startTimeStamp) / 1000 + lastTime;

                    LLog.d(TAG, "run: nowTime: " + nowTime);
                    if (timerListener != null) {
                        timerListener.onFrame(nowTime);
                    }

                    //是否定义了最大时间
                    if (maxTime != -1) {
                        //超过了最大时间，就干掉
                        if (nowTime >= (maxTime)) {
                            clearAll();
                            return;
                        }

                    }

                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        // The flag must be set before start or the loop would exit at once, and the start stamp is
        // taken just before the thread runs so the first reading equals lastTime.
        isTimerDoing = true;
        startTimeStamp = SystemClock.elapsedRealtime();
        timeThread.start();
    }

    public long getNowTime() {
        return nowTime;
    }

    public boolean isTimerDoing() {
        return isTimerDoing;
    }

    public void clearAll() {
        MLog.d(PARENT_TAG, TAG, "clearAll: ");
        isTimerDoing = false;
        if (timeThread != null) {
            timeThread.interrupt();
            timeThread = null;
        }
        // With the listener null, any later tick skips the callback.
        timerListener = null;
    }

    public interface OnTimerListener{
        void onFrame(long currentTime);
    }
}
