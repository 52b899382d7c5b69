/*
 * Tracks elapsed time for a calendar scheme opened through the open-scheme channel, and reports it
 * both as JSON progress and as a time update on every tick. openSedScheme seeds currentTaskLong
 * from the stored progress bean and starts a ForwardTimerTask. Each tick adds the tick value to
 * currentTaskLong, uploads serialized progress when that value is a multiple of UPLOAD_TIME_LONG,
 * and always sends a time update. Class-state events pause the timer by folding its current time
 * into currentTaskLong, resume it on the next up-class event, or stop it at class end. The
 * constructor registers both listeners with shared registries, so clear() must be called to
 * release them.
 */
package com.xh.calendar_sed.viewmodel;

import android.text.TextUtils;

import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.desktophelper.UpClassStateHelper;
import com.xh.calendar_sed.bean.SedCalendarProgressBean;
import com.xh.calendar_service.CalendarServiceManager;
import com.xh.calendar_service.helper.OpenSchemeHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.GsonUtil;
import com.xh.signtip.task.ForwardTimerTask;

public class CalendarSedModel {

    /**
     * Upload interval in tick values: a tick value of 6 triggers an upload, while 7 does not.
     */
    private final int UPLOAD_TIME_LONG = 3;


    private ForwardTimerTask forwardTimerTask;


    private SedCalendarProgressBean sedCalendarProgressBean;

    /**
     * Time already accumulated before the running timer started. Every reported value is this plus
     * the timer's own value: with 100 stored and a tick of 6, the report is 106.
     */
    private long currentTaskLong;

    private IUploadProgressListener iUploadProgressListener;

    private TaskDetail currentTaskDetail;

    private String jsonStr;

    /**
     * Set only when a pause stopped a running timer for a task that is not type 26. The next
     * up-class event restarts the timer once and clears the flag.
     */
    private boolean needResume = false;

    private String TAG = CalendarSedModel.class.getSimpleName();

    private ITaskTimeUpdateListener taskTimeUpdateListener;

    public CalendarSedModel() {
        CalendarServiceManager.getInstance().addOpenSchemeListener(iOpenSchemeListener);
        UpClassStateHelper.addUpStateChangeListener(onUpClassStateListener);
    }

    private void statTimer() {
        HLog.d(TAG, "statTimer");
        clearTimer();
        forwardTimerTask = new ForwardTimerTask(0L, 10800L, time -> {
            if (time % UPLOAD_TIME_LONG == 0) {
                upLoadProgress(time);
            }
            sendNextAside(currentTaskLong + time);
        });
    }

    public void sendNextAside(long time) {
        if (null == taskTimeUpdateListener) return;
        taskTimeUpdateListener.onTimeUpdate(currentTaskDetail, time);
    }


    /**
     * Needs sedCalendarProgressBean to be set. That holds because the timer starts only from
     * openSedScheme after the bean is assigned, or from a resume that follows such a start. The
     * JSON is cached before the listener check, so getJsonStr has it even when no listener is set.
     */
    private void upLoadProgress(long time) {
        sedCalendarProgressBean.setTimeLong(time + currentTaskLong);
        jsonStr = GsonUtil.toJsonStr(sedCalendarProgressBean);
        if (null == iUploadProgressListener) return;
        iUploadProgressListener.onUpLoadProgress(jsonStr);
    }

    public void setIUploadProgressListener(IUploadProgressListener iUploadProgressListener) {
        this.iUploadProgressListener = iUploadProgressListener;
    }

    public void setTaskTimeUpdateListener(ITaskTimeUpdateListener taskTimeUpdateListener) {
        this.taskTimeUpdateListener = taskTimeUpdateListener;
    }

    /**
     * Null until the first upload tick has run.
     */
    public String getJsonStr() {
        return jsonStr;
    }

    /**
     * Stops the timer and unregisters both listeners; after this the model no longer reacts to
     * scheme or class-state events.
     */
    public void clear() {
        needResume = false;
        clearTimer();
        CalendarServiceManager.getInstance().removeOpenSchemeListener(iOpenSchemeListener);
        UpClassStateHelper.removeUpStateChangeListener(onUpClassStateListener);
    }

    private void clearTimer() {
        if (null != forwardTimerTask) {
            forwardTimerTask.clearAll();
            forwardTimerTask = null;
        }
    }


    OpenSchemeHelper.IOpenSchemeListener iOpenSchemeListener = new OpenSchemeHelper.IOpenSchemeListener() {
        @Override
        public void openScheme(TaskDetail taskDetail) {
            HLog.d(TAG, "clearTimer");
            clearTimer();
        }

        @Override
        public void openSedScheme(TaskDetail taskDetail, String sedSchemeJsonStr) {
            HLog.d(TAG, "sedSchemeJsonStr:" + sedSchemeJsonStr);
            needResume = false;
            currentTaskDetail = taskDetail;
            // Types 10 and 24 (micro-lesson, per Scheme) start no timer here and leave the
            // previous progress bean and currentTaskLong in place.
            if (currentTaskDetail.getTaskType() == 10L
                    || currentTaskDetail.getTaskType() == 24L) {
                return;
            }
            if (!TextUtils.isEmpty(sedSchemeJsonStr)) {
                sedCalendarProgressBean = GsonUtil.fromJson(SedCalendarProgressBean.class, sedSchemeJsonStr);
            } else {
                sedCalendarProgressBean = new SedCalendarProgressBean();
            }
            currentTaskLong = sedCalendarProgressBean.getTimeLong();
            HLog.d(TAG, "currentTaskLong:" + currentTaskLong);
            // Any running timer is cleared before a new one is made.
            statTimer();
        }
    };


    private final UpClassStateHelper.OnUpClassStateListener onUpClassStateListener = upState -> {
        if (upState == UpClassStateHelper.UpClassState.PAUSE_CLASS) {
            if (null != forwardTimerTask) {
                HLog.d(TAG, "PAUSE_CLASS");
                // Folding the elapsed time in before dropping the timer keeps the running total.
                // With 100 stored and the timer at 40, a pause stores 140, and tick 5 of the next
                // timer reports 145.
                currentTaskLong += forwardTimerTask.getNowTime();
                forwardTimerTask.clearAll();
                forwardTimerTask = null;
                if (null != currentTaskDetail && currentTaskDetail.getTaskType()
                        != 26L) {
                    needResume = true;
                }
            }
        } else if (upState == UpClassStateHelper.UpClassState.UP_CLASS) {
            if (needResume) {
                HLog.d(TAG, "needResume");
                needResume = false;
                statTimer();
            }
        } else if (upState == UpClassStateHelper.UpClassState.END_UP_CLASS) {
            needResume = false;
            clearTimer();
        }
    };

    public interface IUploadProgressListener {
        void onUpLoadProgress(String progressJson);
    }

    public interface ITaskTimeUpdateListener {
        void onTimeUpdate(TaskDetail taskDetail, long time);
    }


}
