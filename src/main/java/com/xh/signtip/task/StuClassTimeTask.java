/*
 * Runs one class timer on the student side, chosen once at construction: a countdown from the
 * given remaining time when isSetTime is true, otherwise a forward count from the given start
 * value. Each value the timer hands back is reposted through Utils.sHandler and reported to the
 * listener as a validity flag plus the value itself. getNowTime reads whichever timer was started,
 * and clearAll stops both.
 */
package com.xh.signtip.task;

import com.xh.common.util.Utils;
import com.xh.signtip.SignConfig;

import frame.utils.MLog;

/**
 * @Description 学生端上课或下课计时
 */
public class StuClassTimeTask {
    private static final String TAG = "StuClassTimeTask";
    private static String PARENT_TAG = SignConfig.PARENT_TAG;//父标签tag

    private ForwardTimerTask mForwardTimerTask;
    private RemainTimerTask mRemainTimerTask;
    private boolean isSetTime;
    /**
     * Upper bound in seconds for forward timing: 180 * 60 - 10 = 10790. It is passed to
     * ForwardTimerTask and also decides the flag given to the listener.
     */
    private int maxClassTime = 180 * 60 - 10; //默认最长上课时间，未指定时使用

    private OnStuClassTimeListener onStuClassTimeListener;

    public StuClassTimeTask(boolean isSetTime, int maxClassTime, long overTime, OnStuClassTimeListener onStuClassTimeListener) {
        MLog.d(PARENT_TAG, TAG, "StuClassTimeTask: isSetTime: " + isSetTime + " time: " + overTime);
        // A zero argument means no limit was given, so the 10790 default stays; any other value,
        // negative included, replaces it.
        if (maxClassTime != 0) //为0时保留默认值
            this.maxClassTime = maxClassTime;
        this.isSetTime = isSetTime;
        this.onStuClassTimeListener = onStuClassTimeListener;

        // Only one of the two timer fields is set here, which is why getNowTime branches on
        // isSetTime.
        if (isSetTime) {
            startRemainTimer(overTime);
        } else {
            startForwardTimer(overTime);
        }
    }

    /**
     * 停止所有任务
     */
    public void clearAll() {
        MLog.d(PARENT_TAG, TAG, "clearAll: ");
        if (mForwardTimerTask != null) {
            mForwardTimerTask.clearAll();
        }
        if (mRemainTimerTask != null) {
            mRemainTimerTask.clearAll();
        }
    }

    /**
     * 启动向后计时
     */
    private void startForwardTimer(long overTime) {
        MLog.d(PARENT_TAG, TAG, "startForwardTimer: lastTime: " + overTime);
        // The callback reposts through Utils.sHandler, so the listener runs on that handler's
        // thread rather than the timer's.
        mForwardTimerTask = new ForwardTimerTask(overTime, maxClassTime, nowTime ->
                Utils.sHandler.post(() -> {
                    // With the default limit, a value of 10789 gives true and 10790 gives false.
                    boolean isHandOpen = nowTime < maxClassTime;//未超过最长上课时间
                    if (onStuClassTimeListener != null)
                        onStuClassTimeListener.onTimeChanged(isHandOpen, nowTime);
                }));
    }

    /**
     * 启动倒计时
     *
     * @param remainTime 剩余时间
     */
    private void startRemainTimer(long remainTime) {
        MLog.d(PARENT_TAG, TAG, "startRemainTimer: remainTime: " + remainTime);
        mRemainTimerTask = new RemainTimerTask(remainTime, time ->
                Utils.sHandler.post(() -> {
                    // Countdown values count as valid while not negative: 0 still gives true, -1
                    // gives false.
                    boolean isHandValid = time >= 0;
                    if (onStuClassTimeListener != null)
                        onStuClassTimeListener.onTimeChanged(isHandValid, time);
                }));
    }

    /**
     * 获取当前时间
     *
     * @return 单位: s
     */
    public long getNowTime() {
        // Returns remaining seconds in countdown mode and elapsed seconds in forward mode, so
        // callers must know which mode they built.
        if (isSetTime) {
            if (mRemainTimerTask != null) {
                return mRemainTimerTask.getRemainTime();
            }
        } else {
            if (mForwardTimerTask != null) {
                return mForwardTimerTask.getNowTime();
            }
        }
        // Reached only when the timer for the chosen mode was not created.
        return 0;
    }

    public interface OnStuClassTimeListener {
        /**
         * taskValid is the flag computed in the posted callback; time is the raw timer value in
         * seconds.
         */
        void onTimeChanged(boolean taskValid, long time);
    }
}
