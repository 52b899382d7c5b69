/*
 * Schedules two one-shot callbacks, each on its own java.util.Timer thread: showEye fifteen
 * minutes after a start time, and endClassRoom at an end time, both in epoch milliseconds. An
 * event that fires before a listener is attached sets a pending flag, and setOnTimeListener
 * delivers it later. The listener and the flags are guarded by the instance's monitor. The up
 * methods cancel and reschedule one timer, and clear stops both timers.
 */
package come.xh.eye;

import com.xh.common.log.HLog;
import com.xh.xhcore.common.http.strategy.LogUtils;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class EyeTask {
    public final static long FIFTEEN_MINUTE = 15 * 60 * 1000;

    private Timer timer;
    private Timer endTimer;

    private OnTimeListener onTimeListener;

    private boolean showPending;
    private boolean endPending;

    /**
     * If both events are pending, the show event is delivered before the end event; cancel and
     * endCancel reset each flag, so each pending event is delivered once.
     */
    public synchronized void setOnTimeListener(OnTimeListener onTimeListener) {
        this.onTimeListener = onTimeListener;
        if (onTimeListener != null && showPending) {
            cancel();
            onTimeListener.showEye();
        }
        if (onTimeListener != null && endPending) {
            endCancel();
            onTimeListener.endClassRoom();
        }
    }

    public EyeTask(long startTime, long endTime) {
        start(startTime);
        end(endTime);
    }

    private void end(long endTime) {
        Date endDate = new Date();
        endDate.setTime(endTime);
        // A non-null endTimer means an end is already scheduled, so the call does nothing;
        // upEndTime clears it first. Timer runs the task at once if the date is already past.
        if (this.endTimer == null) {
            this.endTimer = new Timer();
            endTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    HLog.d("TeaEyeManager", "end开始执行了");
                    // With no listener set, the event is kept pending until a listener is set,
                    // and endTimer is not cleared.
                    synchronized (EyeTask.this) {
                        if (onTimeListener != null) {
                            onTimeListener.endClassRoom();
                            // This cancels the TimerTask; endCancel then stops the Timer thread
                            // and resets the end state.
                            this.cancel();
                            endCancel();
                        } else {
                            endPending = true;
                        }
                    }
                }
            }, endDate);
        }
    }

    private void start(long startTime) {
        Date startDate = new Date();
        // For example, a start of 10:00 gives a show time of 10:15, since FIFTEEN_MINUTE is 900000
        // ms.
        startDate.setTime(startTime + FIFTEEN_MINUTE);
        LogUtils.e("cb", "指定的时间是" + startDate.getTime());
        if (this.timer == null) {
            this.timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    HLog.d("TeaEyeManager", "start开始执行了");
                    synchronized (EyeTask.this) {
                        if (onTimeListener != null) {
                            onTimeListener.showEye();
                            this.cancel();
                            EyeTask.this.cancel();
                        } else {
                            showPending = true;
                        }
                    }
                }
            }, startDate);
        }
    }

    public void upEyeTime(long currentTime) {
        cancel();
        start(currentTime);
    }

    public void upEndTime(long currentTime) {
        endCancel();
        end(currentTime);
    }

    private void cancel() {
        showPending = false;
        if (this.timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void endCancel() {
        endPending = false;
        if (this.endTimer != null) {
            endTimer.cancel();
            endTimer = null;
        }
    }

    /**
     * Also resets both pending flags, so no earlier event reaches a listener set afterwards.
     */
    public void clear() {
        cancel();
        endCancel();
        if (this.onTimeListener != null)
            onTimeListener = null;
    }

    public interface OnTimeListener {
        void showEye();

        void endClassRoom();
    }
}
