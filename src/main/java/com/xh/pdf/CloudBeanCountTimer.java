/*
 * Tracks elapsed time for one task against a fixed duration, storing the start time, pause totals
 * and status through CloudBeanDaoHelper so a timer rebuilt for the same taskId continues the
 * count. Elapsed time is recomputed from wall-clock time minus start time minus pauses on every
 * read rather than added up per tick; the inner Handler only asks getDuration about once a second
 * and hands the value to the callback. Status 1 means counting, 2 paused, 3 timed out and 4
 * complete, and 3 or 4 block further pause and resume. Set the callback before resume(), since
 * ticks and timeouts call it without a null check.
 */
package com.xh.pdf;

import android.os.Handler;
import android.os.Message;

import com.xh.business_module.db.CloudBeanDetailEntity;
import com.xh.business_module.dbhelper.CloudBeanDaoHelper;
import com.xh.common.log.Log;

import java.lang.ref.WeakReference;

public class CloudBeanCountTimer {

    private static final String TAG      = "CloudBeanCountTimer";
    private static final int    REFRESH_TIME = 1;

    /**
     * The record every method reads and writes; a stored row found by taskId keeps its original
     * start time and pause totals.
     */
    private CloudBeanDetailEntity cloudBeanDetailEntity;

    private CloudBeanDaoHelper cloudBeanDaoHelper = CloudBeanDaoHelper.getInstance();
    private Timer               timer;


    private ITimeChangeCallBack timeChangeCallBack;

    public boolean isPause() {
        // 状态 2：暂停
        return cloudBeanDetailEntity.getStatus() == 2;
    }

    public interface ITimeChangeCallBack {
        void onDurationChange(long currentDuration);

        void onTimeOut();
    }

    /**
     * Nothing counts yet: resume() sets status 1 and posts the first tick. The duration argument
     * is used only when no stored row exists, and a new entity is first written by the update() in
     * resume or pause.
     */
    public CloudBeanCountTimer(String taskId, long duration) {
        cloudBeanDetailEntity = cloudBeanDaoHelper.findByTaskId(taskId);
        if (cloudBeanDetailEntity == null) {
            //第一次
            cloudBeanDetailEntity = new CloudBeanDetailEntity();
            cloudBeanDetailEntity.setTaskId(taskId);
            cloudBeanDetailEntity.setStartTime(System.currentTimeMillis());
            cloudBeanDetailEntity.setDuration(duration);
        }

        // The weak reference lets this object be collected while a delayed tick is still queued.
        timer = new Timer(new WeakReference<>(this));
    }

    /**
     * Removing pending ticks first keeps a single tick chain, so repeated resume() calls do not
     * speed up the refresh.
     */
    private void startCountTime() {
        timer.removeMessages(REFRESH_TIME);
        timer.sendEmptyMessage(REFRESH_TIME);
    }

    public void pause() {
        if (isTimeOut()) {
            //已结束,不允许暂停
            return;
        }

        if (isComplete()) {
            //已结束,不允许暂停
            return;
        }

        if (isPause()) {

            return;
        }

        // The pause start lets getDuration freeze the count while paused and lets resume() add the
        // whole gap to the pause total.
        cloudBeanDetailEntity.setPauseStartTime(System.currentTimeMillis());

        cloudBeanDetailEntity.setStatus(2);
        updateDataBase();
        timer.removeCallbacksAndMessages(null);
    }

    private void updateDataBase() {
        cloudBeanDaoHelper.update(cloudBeanDetailEntity);
    }

    private boolean isTimeOut() {
        // 状态 3：超时
        return cloudBeanDetailEntity.getStatus() == 3;
    }

    public boolean isComplete() {
        // 状态 4：完成
        return cloudBeanDetailEntity.getStatus() == 4;
    }

    public void resume() {
        if (isTimeOut()) {
            //已结束,不允许恢复
            return;
        }

        if (isComplete()) {
            //已结束,不允许恢复
            return;
        }

        // Zero means no open pause, as on the first resume of a new entity. Example: paused at
        // 50,000 ms, resumed at 62,000 ms with 3,000 stored gives a total of 15,000.
        long pauseStartTime = cloudBeanDetailEntity.getPauseStartTime();
        if (pauseStartTime != 0) {
            //当前计时暂停时间
            long currentPauseDuration = System.currentTimeMillis() - pauseStartTime;
            //累计暂停时间
            long totalPauseDuration = cloudBeanDetailEntity.getPauseDuration() + currentPauseDuration;
            Log.d(TAG, "totalPauseDuration:" + totalPauseDuration);
            //设置最新累进暂停时间
            cloudBeanDetailEntity.setPauseDuration(totalPauseDuration);

            //恢复时重置
            cloudBeanDetailEntity.setPauseStartTime(0);

        }

        // 状态 1：计时中
        cloudBeanDetailEntity.setStatus(1);

        updateDataBase();

        startCountTime();
    }

    private void updateCountTime() {
        long duration = getDuration();

        timeChangeCallBack.onDurationChange(duration);
    }

    /**
     * Example: started at 0, now 100,000, stored pauses 20,000, paused since 90,000: the open
     * pause adds 10,000, so the result is 100,000 - 0 - 30,000 = 70,000. With a duration of 60,000
     * it is capped at 60,000, and each call past the limit writes status 3 and calls onTimeOut.
     */
    public long getDuration() {
        long currentTotalPauseDuration = cloudBeanDetailEntity.getPauseDuration();
        long pauseStartTime = cloudBeanDetailEntity.getPauseStartTime();

        //当前逻辑运行在【暂停】状态的计时
        if (pauseStartTime != 0) {
            currentTotalPauseDuration += (System.currentTimeMillis() - pauseStartTime);
        }

        //当前时长 == 当前系统时间 - 开始时间 - 累计暂停时间
        long currentDuration = System.currentTimeMillis() - cloudBeanDetailEntity.getStartTime() - currentTotalPauseDuration;

        long sumDuration = cloudBeanDetailEntity.getDuration();
        if (currentDuration > sumDuration) {
            currentDuration = sumDuration;

            cloudBeanDetailEntity.setStatus(3);
            updateDataBase();
            timeChangeCallBack.onTimeOut();
        }

        return currentDuration;
    }

    public void setTimeChangeCallBack(ITimeChangeCallBack timeChangeCallBack) {
        this.timeChangeCallBack = timeChangeCallBack;
    }

    /**
     * pause() stamps the pause start so later reads return the frozen value; it returns early when
     * already paused, timed out or complete, yet status 4 is written in every case.
     */
    public void updateComplete() {
        pause();

        cloudBeanDetailEntity.setStatus(4);
        updateDataBase();
    }

    /**
     * Only stops the tick loop; stored status and times stay, so a later timer for the same task
     * continues from them.
     */
    public void destroy() {
        timer.removeCallbacksAndMessages(null);
    }

    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * creates the timer, and ticks and callbacks run there.
     */
    private static class Timer extends Handler {

        private WeakReference<CloudBeanCountTimer> timerWeakReference;

        Timer(WeakReference<CloudBeanCountTimer> timerWeakReference) {
            this.timerWeakReference = timerWeakReference;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The timer may have been collected while this message waited in the queue.
            if (timerWeakReference.get() == null) {
                return;
            }

            if (msg.what == REFRESH_TIME) {
                timerWeakReference.get().updateCountTime();
                // Re-posting after each update gives a tick about once per second until messages
                // are removed or the count times out.
                if (!timerWeakReference.get().isTimeOut()) {
                    sendEmptyMessageDelayed(REFRESH_TIME, 1000);
                }
            }
        }
    }

}
