/*
 * Counts an estimated server clock up to a video lock time on the main thread and broadcasts
 * "action_video_limit" when it ends. The constructor reads the lock time and the remaining time
 * from EndClassTime. start() posts a runnable that advances the clock by 1000 each second and
 * sends it to a handler. The handler broadcasts true once the lock time is reached. A negative
 * remaining time broadcasts false at once.
 */
package com.xh.comm.manager.cwp;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.xh.business_module.bean.EndClassTime;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;

/**
 * 视频锁定计时
 */
public class VideoManager {
    private EndClassTime endUpClassTimeBean;
    private Handler mHandler;

    /**
     * Running clock value; 0 means not yet seeded. remove() does not reset it, so a later start()
     * continues from the last value.
     */
    long serviceTime = 0;

    long lockTime = 0;//视频锁屏时间

    long endForCwpLockedExpired = 0;  //距离锁定的剩余时间

    public VideoManager(EndClassTime endUpClassTimeBean) {
        this.endUpClassTimeBean = endUpClassTimeBean;
        this.lockTime = endUpClassTimeBean.getEndForCwpLockedTime();
        this.endForCwpLockedExpired = endUpClassTimeBean.getEndForCwpLockedExpired();
    }

    public void start() {
        // Clears any earlier handler first, so repeated start() calls never leave two tick loops
        // running.
        remove();
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        // This local shadows the field and holds the value sent by the runnable.
                        long serviceTime = (long) msg.obj;

                        // Example: lockTime 10000 and remaining 3000 seed 7000, and ticks give
                        // 8000, 9000, then 10000, which stops the loop and broadcasts true about
                        // two seconds after start.
                        if (serviceTime >= lockTime) { //已到锁定时间
                            HLog.e("videoManager", "serviceTime:" + serviceTime);
                            if (mHandler != null) {
                                mHandler.removeCallbacks(mRunnable); //停止定时器
                            }
                            ContextMessage.sendMsg("action_video_limit", true);
                        }
                        break;
                }
            }
        };
        // A zero delay runs the first tick on the next main-loop pass.
        mHandler.postDelayed(mRunnable, 0);
    }

    public void remove() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
            mHandler = null;
        }
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // A lock time of 0 or less only logs and does not repost, so the timer ends with no
            // broadcast.
            if (lockTime > 0) {
                if (endForCwpLockedExpired < 0) {
                    HLog.e("videoManager", "endForCwpLockedExpired return");
                    ContextMessage.sendMsg("action_video_limit", false);
                    remove();//移除handler
                    return;
                }
                // The first tick seeds the clock as the lock time minus the remaining time.
                if (serviceTime == 0) {
                    serviceTime = lockTime - endForCwpLockedExpired;
                }
                serviceTime += 1000;
                Message message = mHandler.obtainMessage();
                message.what = 1;
                message.obj = serviceTime;
                mHandler.sendMessage(message);

                // Reposts itself every 1000 ms, matching the 1000 added per tick, until the
                // handler removes it.
                mHandler.postDelayed(this, 1000);
            } else {
                HLog.e("videoManager", "endForCwpLockTime return");
            }
        }
    };
}
