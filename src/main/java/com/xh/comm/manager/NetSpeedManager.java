/*
 * Measures received network traffic once a second and broadcasts it as text such as 5kb/s under
 * the action_monitor_net_speed message. startMonitorNetSpeed creates a main-looper Handler and
 * starts a runnable that reschedules itself and posts the latest byte count; the Handler formats
 * and sends it. endMonitorNetSpeed stops the loop. All state is static, so there is one monitor
 * per process.
 */
package com.xh.comm.manager;

import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.xh.common.util.ContextMessage;

/**
 * 监听网速，每秒通过广播发送一次当前网速
 */
public class NetSpeedManager {
    //发送广播的类型
    private static final int COUNT = 1;
    //网速单位
    private static final int UNIT = 1024;

    //上一次获取到的流量
    private static long totalData = TrafficStats.getTotalRxBytes();

    private static Handler mHandler;

    private static Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            //延迟一秒后再执行
            mHandler.postDelayed(mRunnable, 1000);
            //添加到队列
            final Message msg = mHandler.obtainMessage();
            msg.what = COUNT;
            msg.arg1 = getNetSpeed();
            mHandler.sendMessage(msg);
        }
    };

    public static void startMonitorNetSpeed() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
        }
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int netSpeed = msg.arg1;
                String netUnit = "b/s";
                // Above 1024 bytes the value is shrunk with integer division: 5120 shows as 5kb/s
                // and 2047 as 1kb/s, while exactly 1024 stays 1024b/s.
                if (msg.what == COUNT && msg.arg1 > UNIT) {
                    netUnit = "kb/s";
                    netSpeed = msg.arg1 / UNIT;
                }
                //发送广播
                ContextMessage.sendMsg("action_monitor_net_speed", netSpeed + netUnit);
            }
        };
        mHandler.postDelayed(mRunnable, 0);
    }

    public static void endMonitorNetSpeed() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
            mHandler = null;
        }
    }

    /**
     * 获取网速
     */
    private static int getNetSpeed() {
        // totalData is set when the class initialises, so the first sample counts everything
        // received since then.
        final long count = TrafficStats.getTotalRxBytes() - totalData;
        //重新赋值
        totalData = TrafficStats.getTotalRxBytes();
        return (int) count / COUNT;
    }
}
