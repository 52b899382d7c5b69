/*
 * Measures how long a task has run and calls a callback once a second through a Handler.
 * startTimerIfNeed records the start time; getTime reports the elapsed milliseconds and
 * getTimeProgress the whole seconds. Each handled tick schedules the next, and stopTimer removes
 * every pending tick. The shared-preferences key is built from the task id and is only used to
 * remove a stored value.
 */
package com.xh.calendar_aside.timer;

import android.os.Handler;
import android.os.Message;

import com.xh.xhcore.common.util.XHSPUtil;

import frame.utils.TextUtil;

import java.lang.ref.WeakReference;

/**
 * 任务计时器
 */
public class TaskCountTimer {
    private static final String SP_KEY_PREFIX = "task_aside_timer_";
    private static final String SP_KEY_START_TIME = "_startTime";

    private long startTime;
    private final String taskId;

    private TimeHandler handler;

    private String getStartTimeKeyForSp() {
        return SP_KEY_PREFIX + taskId + SP_KEY_START_TIME;
    }

    /**
     * The task id is required because the preferences key is built from it.
     */
    public TaskCountTimer(String taskId) {
        if (TextUtil.isEmpty(taskId)) {
            throw new IllegalArgumentException("taskId为空");
        }
        this.taskId = taskId;
        getStartTimeKeyForSp();
        // The handler uses the current thread's Looper, so construction needs a thread that has
        // one; the weak reference lets ticks stop once the timer is garbage collected.
        handler = new TimeHandler(new WeakReference<>(this));
    }

    /**
     * 以当前时间为开始时间启动计时，每秒回调一次
     */
    public void startTimerIfNeed() {
        // Each call resets the start time and queues another one-second tick.
        startTime = System.currentTimeMillis();
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    public void stopTimer() {
        // A null token removes all pending messages and callbacks on this handler.
        handler.removeCallbacksAndMessages(null);
    }

    public long getTime() {
        return System.currentTimeMillis() - startTime;
    }

    /**
     * 清除数据
     */
    private void clearData() {
        XHSPUtil.remove(getStartTimeKeyForSp());
    }

    static class TimeHandler extends Handler {
        WeakReference<TaskCountTimer> weakReference;

        public TimeHandler(WeakReference<TaskCountTimer> weakReference) {
            this.weakReference = weakReference;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TaskCountTimer mainHandler = weakReference.get();
            if (mainHandler == null) return;
            // The next tick is scheduled before the callback runs; setTimeCallBack must be called
            // before the first tick, because the callback is used without a null check.
            mainHandler.handler.sendEmptyMessageDelayed(0, 1000);
            mainHandler.timeCallBack.onTimeUpdate();
        }
    }

    private TimeCallBack timeCallBack;

    public void setTimeCallBack(TimeCallBack timeCallBack) {
        this.timeCallBack = timeCallBack;
    }

    public int getTimeProgress() {
        // Truncates to whole seconds, so 2500 ms gives 2.
        return (int) ((System.currentTimeMillis() - startTime) / 1000);
    }

    public interface TimeCallBack {
        void onTimeUpdate();
    }

}
