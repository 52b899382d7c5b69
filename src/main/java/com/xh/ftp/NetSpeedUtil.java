/*
 * Measures this app's network throughput in KB/s from the system's per-uid traffic counters and
 * pushes each value to registered listeners. startSpeedTimer schedules a Timer task that begins
 * after one second and then samples every 300 ms. Each sample compares the byte counters and clock
 * with the previous sample, so the value is the average since the last call.
 */
package com.xh.ftp;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;

import com.xh.common.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 获取网络速度
 */
public class NetSpeedUtil {
    private List<OnNetSpeedListener> onNetSpeedListenerList;
    private long nowSpeed;
    private SpeedTimerTask mSpeedTimerTask;
    private long defaultDelay = 1000;
    private long defaultPeriod = 300;

    public static NetSpeedUtil getInstance() {
        if (instance == null) {
            synchronized (NetSpeedUtil.class) {
                if (instance == null) {
                    instance = new NetSpeedUtil();
                }
            }
        }
        return instance;
    }

    private static volatile NetSpeedUtil instance;


    private long lastTotalRxBytes = 0;
    private long lastTimeStamp = 0;
    private int uid;

    private NetSpeedUtil() {
        // The uid is looked up once here; traffic for any other uid is never counted.
        uid = getUid(Utils.getContext());
    }

    /**
     * 获取网络速度
     *
     * @return 网络速度 单位 KB/s
     */
    public long getNetSpeed() {
        // Despite the field name lastTotalRxBytes, the total includes both received and sent
        // bytes.
        long nowTotalRxBytes = (TrafficStats.getUidRxBytes(uid) + TrafficStats.getUidTxBytes(uid)) / 1024;//转为KB
        long nowTimeStamp = System.currentTimeMillis();
        // A zero time gap returns 0 instead of dividing by zero. For example, 2048 KB over 400 ms
        // gives 2048 × 1000 / 400 = 5120 KB/s. On the first call the previous timestamp is 0, so
        // the result is close to zero.
        long speed = (nowTimeStamp - lastTimeStamp) == 0 ? 0 : ((nowTotalRxBytes - lastTotalRxBytes) * 1000 / (nowTimeStamp - lastTimeStamp));//毫秒转换
        lastTimeStamp = nowTimeStamp;
        lastTotalRxBytes = nowTotalRxBytes;
        return speed;

    }


    /**
     * 获取 UID
     *
     * @param context context
     * @return 应用程序 uid
     */
    public static int getUid(Context context) {
        int uid = 0;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            uid = appInfo.uid;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return uid;
    }

    public void startSpeedTimer() {
        mSpeedTimerTask = new SpeedTimerTask();
        // Each call creates a new Timer, and only the most recent task is kept for stopSpeedTimer
        // to cancel.
        new Timer().schedule(mSpeedTimerTask, defaultDelay, defaultPeriod);
    }

    public void stopSpeedTimer() {
        SpeedTimerTask speedTimerTask = mSpeedTimerTask;
        if (speedTimerTask != null) {
            speedTimerTask.cancel();
        }
    }

    private class SpeedTimerTask extends TimerTask {

        @Override
        public void run() {
            nowSpeed = getNetSpeed();
            doNetSpeed(nowSpeed);
        }
    }

    public void doNetSpeed(long speed) {
        if (onNetSpeedListenerList != null) {
            // Iterates over a copy, so a listener can add or remove listeners during the callback
            // without a ConcurrentModificationException.
            ArrayList<OnNetSpeedListener> list = new ArrayList<>(onNetSpeedListenerList);
            for (OnNetSpeedListener listener : list) {
                listener.onNetSpeed(speed);
            }
        }
    }

    public void addNetSpeedListener(OnNetSpeedListener listener) {
        if (onNetSpeedListenerList == null) {
            onNetSpeedListenerList = new ArrayList<>();
        }
        // Null listeners and listeners already in the list are ignored, so each one is notified
        // once per sample.
        if (listener != null && !onNetSpeedListenerList.contains(listener)) {
            onNetSpeedListenerList.add(listener);
        }
    }

    public void removeNetSpeedListener(OnNetSpeedListener listener) {
        List<OnNetSpeedListener> listenerList = onNetSpeedListenerList;
        if (listenerList != null && listener != null) {
            listenerList.remove(listener);
        }
    }

    public void clearListenerList() {
        // Drops every listener; a later addNetSpeedListener creates a new list.
        onNetSpeedListenerList = null;
    }

    public interface OnNetSpeedListener {
        void onNetSpeed(long netSpeed);
    }
}
