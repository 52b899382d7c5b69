/*
 * Drives a student's in-class calendar, a sequence of schemes (tasks) that are opened one after
 * another, and reports progress on them. A class-state change to up or end starts a CalendarTask
 * fetch. A separate task-ready signal arrives through setTaskFinishStates. readyTOSend acts only
 * once both have happened, and then either restores the saved scheme or advances with nextScheme.
 * Schemes are opened through OpenSchemeHelper and their state is broadcast through
 * SchemeStateHelper. Progress goes to CalendarTask.reportProgress, and report results are relayed
 * to UploadHelper. The flags calendarFetched, taskGetFinish, haveNextClick and pauseCache carry
 * the ordering between these callbacks, and clear() detaches the global listeners added in the
 * constructor.
 */
package com.xh.calendar_service.viewmodel;

import android.content.Intent;
import android.text.TextUtils;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.desktophelper.OpOcClassHelper;
import com.xh.business_module.desktophelper.UpClassStateHelper;
import com.xh.business_module.pushmsgservice.PptProgressBean;
import com.xh.business_module.sign.SignStatusHelper;
import com.xh.calendar_service.R;
import com.xh.calendar_service.bean.CalendarBean;
import com.xh.calendar_service.bean.CalendarProgressBean;
import com.xh.calendar_service.bean.Scheme;
import com.xh.calendar_service.bean.SchemeStateBean;
import com.xh.calendar_service.bean.ServiceReportBean;
import com.xh.calendar_service.helper.GetCalendarHelper;
import com.xh.calendar_service.helper.MessageHandlerHelper;
import com.xh.calendar_service.helper.OpenSchemeHelper;
import com.xh.calendar_service.helper.SchemeStateHelper;
import com.xh.calendar_service.helper.TaskRefreshHelper;
import com.xh.calendar_service.helper.UploadHelper;
import com.xh.calendar_service.task.CalendarTask;
import com.xh.common.base.BaseActivity;
import com.xh.common.dialog.SafeConfirmDialog;
import com.xh.common.dialog.listener.IDialogListener;
import com.xh.common.http.HttpBaseReq;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.signtip.SignTipStuManager;

public class CalendarModel {
    private static final String TAG = "CalendarModel";
    /**
     * Static, so it is shared by every instance. It holds the previously delivered class state,
     * because the state listener overwrites it only as its last step.
     */
    private static UpClassStateHelper.UpClassState upClassState = UpClassStateHelper.UpClassState.DEFAULT_UP_CLASS;
    /**
     * Set only by a successful calendar fetch. readyTOSend needs it together with taskGetFinish,
     * and both are reset when the class has ended or is locked.
     */
    private boolean calendarFetched = false;
    private boolean taskGetFinish;
    /**
     * Records a nextScheme call made before the calendar arrived. Only the sign-in branch of
     * readyTOSend consumes it.
     */
    private boolean haveNextClick;
    private CalendarBean calendarBean;
    private boolean isSign;
    private ServiceReportBean monitorReportBean;
    private CalendarProgressBean calendarProgressBean;
    private SafeConfirmDialog resourceErrDialog;
    private boolean isAutoClass;
    private long classTimeLong;
    /**
     * Set when nextScheme is called while paused. It is replayed either on pause-to-up transition
     * or after a retried report succeeds.
     */
    private boolean pauseCache;
    /**
     * Copied into both the progress report and the monitor report. It stays true after
     * activeEndClass until setUpProgressClassEnd changes it.
     */
    private boolean upProgressClassEnd;
    /**
     * The fetch uses the new state, while the pause check compares the old static state with the
     * current one. This is why upClassState is assigned last. For example, PAUSE_CLASS followed by
     * up replays a cached next request.
     */
    private final UpClassStateHelper.OnUpClassStateListener onUpClassStateListener = upState -> {
        getCalendar(upState);
        if (UpClassStateHelper.isEndUpClass()) {
            taskGetFinish = false;
            SchemeStateHelper.getInstance().doStateChange(CalendarBean.getDefaultSchemeState());
        }
        if(upClassState == UpClassStateHelper.UpClassState.PAUSE_CLASS&&UpClassStateHelper.isUpClass()){
            if(pauseCache){
                HLog.d(TAG,"由暂停到恢复有调用下一个的缓存，那么发送行事历");
                pauseCache = false;
                nextScheme();
            }
        }
        if(UpClassStateHelper.isEndUpClass()){
            pauseCache = false;
        }
        upClassState = upState;
    };

    private final SignStatusHelper.OnSignStatusListener onSignStatusListener = new SignStatusHelper.OnSignStatusListener() {
        @Override
        public void isSign(boolean isSync) {
            isSign = isSync;
        }
    };
    /**
     * A successful fetch caches the calendar and its progress, marks the calendar as fetched, and
     * then tries to start sending. Failures are only forwarded to GetCalendarHelper.
     */
    private CalendarTask.ICalendarGetListener calendarListener = new CalendarTask.ICalendarGetListener() {

        @Override
        public void getCalendarSuccess(CalendarBean data) {
            calendarBean = data;
            calendarProgressBean = calendarBean.getCalendarProgressBean();
            getCalendarHelper.doGetSuccess(calendarBean);
            calendarFetched = true;
            readyTOSend();
        }

        @Override
        public void failed(String msg) {
            getCalendarHelper.doGetFailed(msg);
        }
    };
    /**
     * Only a successful retried report replays a next request that was cached during pause.
     */
    private CalendarTask.IReportListener reportListener = new CalendarTask.IReportListener() {
        @Override
        public void onReportSuccess(boolean retry, ServiceReportBean serviceReportBeanBean) {
            UploadHelper.getInstance().doUpLoadFinish(true, serviceReportBeanBean, retry);
            if (retry) {
                if (pauseCache) {
                    pauseCache = false;
                    nextScheme();
                }
            }
        }

        @Override
        public void onFailed(String msg, ServiceReportBean reportBean, boolean isRetry) {
            UploadHelper.getInstance().doUpLoadFinish(false, reportBean, isRetry);
        }
    };
    private final MessageHandlerHelper messageHandlerHelper;
    private final GetCalendarHelper getCalendarHelper;
    private MessageHandlerHelper.IMessageHandlerListener iMessageHandlerListener = new MessageHandlerHelper.IMessageHandlerListener() {

        // Restores the current top-level scheme only after both the calendar and the task signal
        // are in. Schemes of a non-restore type are skipped by advancing instead.
        @Override
        public void onReceiveRestoreSchemeMsg() {
            if (calendarBean == null) {
                return;
            }
            if (!taskGetFinish) {
                return;
            }
            Scheme scheme = calendarProgressBean.getScheme();
            if (scheme != null) {
                HLog.d(TAG, "onReceiveRestoreSchemeMsg：一级行事历准备恢复");
                if (scheme.isNotRestoreType()) {
                    nextScheme();
                } else {
                    sendOpenScheme(true, scheme);
                }
            } else {
                HLog.d(TAG, "onReceiveRestoreSchemeMsg:none");
            }
        }

        @Override
        public void onReceiveRestoreSedSchemeMsg() {
            // If the current scheme was opened fresh (needs upload), any saved sub-scheme JSON is
            // dropped. A new monitor report is sent, and the sub-scheme opens with empty JSON.
            // Otherwise the saved JSON is passed on so the sub-scheme resumes.
            if (calendarBean == null) {
                return;
            }
            String sedSchemeJsonStr = calendarProgressBean.getSedSchemeJsonStr();
            HLog.d(TAG, "onReceiveRestoreSedSchemeMsg：二级行事历准备恢复 sedSchemeJsonStr: " + sedSchemeJsonStr);
            Scheme scheme = calendarProgressBean.getScheme();
            if (scheme != null) {
                if (scheme.isNeedUploadProgress()) {
                    calendarProgressBean.setSedSchemeJsonStr("");
                    monitorReportBean = new ServiceReportBean("", "", scheme.getMonitorContext());
                    fullMonitorReportBean();
                    upLoadProgress(false);
                    sedSchemeJsonStr = "";
                }
                sendOpenSedScheme(scheme, sedSchemeJsonStr);
            } else {
                HLog.d(TAG, "onReceiveRestoreSchemeMsg:none");
            }
        }

        @Override
        public void onDownResourceError(PptProgressBean pptProgressBean) {
            // Shows the error dialog only while the class is up or paused, and only when the
            // failed download belongs to the current scheme's task ID.
            if(UpClassStateHelper.isUpClass() || UpClassStateHelper.isPauseClass()) {
                String taskId = pptProgressBean.getTaskId();
                Scheme scheme = calendarProgressBean.getScheme();
                if (scheme != null && TextUtils.equals(taskId, scheme.getTaskId())) {
                    HLog.d(TAG, "资源下载失败,弹框提示；taskId=" + taskId);
                    tipResourceError();
                }
            }
        }
    };
    private final CalendarTask calendarTask;

    /**
     * Listeners are registered with global helpers here and stay attached until clear() removes
     * them.
     */
    public CalendarModel() {
        calendarTask = new CalendarTask();
        calendarTask.setGetCalendarListener(calendarListener);
        calendarTask.setReportListener(reportListener);
        messageHandlerHelper = new MessageHandlerHelper();
        messageHandlerHelper.setMessageHandlerListener(iMessageHandlerListener);
        UpClassStateHelper.addUpStateChangeListener(onUpClassStateListener);
        SignStatusHelper.getInstance().addSignStatusListener(onSignStatusListener);
        getCalendarHelper = GetCalendarHelper.getInstance();
    }

    /**
     * Fetches only for formal one-to-one or auto classes. It also skips the fetch when the state
     * is not UP_CLASS or END_UP_CLASS, or when the calendar and tasks are both already ready. The
     * aside-list request is sent together with each fetch.
     */
    private void getCalendar(UpClassStateHelper.UpClassState upClassState) {
        StudentClassRoomConfig instance = StudentClassRoomConfig.getInstance();
        isAutoClass = instance.isAutoClass();
        boolean canPush = instance.isFormalToOne() || isAutoClass;
        if (!canPush) {
            HLog.d(TAG, "getCalendar return;classType invalid");
            return;
        }
        if ((upClassState == UpClassStateHelper.UpClassState.UP_CLASS || upClassState == UpClassStateHelper.UpClassState.END_UP_CLASS)) {
            if (!calendarFetched || !taskGetFinish) {
                calendarTask.getCalendar();
                HLog.d(TAG, "去获取任务旁白列表");
                ContextMessage.sendMsg("action_get_aside_list", null);
                return;
            }
        }
        HLog.d(TAG, "getCalendar return;upClassState=" + upClassState + ",calendarFetched=" + calendarFetched +
                ",taskGetFinish=" + taskGetFinish);
    }

    public void setTaskFinishStates() {
        if (taskGetFinish) {
            return;
        }
        HLog.d(TAG, "任务获取成功....");
        taskGetFinish = true;
        readyTOSend();
    }

    /**
     * Runs after either readiness signal, so whichever arrives second performs the work. The
     * checks run in this order: end of class (refresh, reset and stop), then class lock (reset and
     * stop), then restore or advance.
     */
    public void readyTOSend() {
        if (taskGetFinish && calendarFetched) {
            if (calendarBean != null) {
                // Task status is cleared before the end-of-class check, so it is cleared even when
                // the class has ended.
                calendarBean.changeTaskStatus(false);
                if (UpClassStateHelper.isEndUpClass()) {
                    TaskRefreshHelper.getInstance().doRefresh();
                    calendarFetched = false;
                    taskGetFinish = false;
                    HLog.d(TAG, "readyTOSend return:当前状态是下课");
                    return;
                }
            }
            //处于锁定
            if(StudentClassRoomConfig.getInstance().getLockState() != StudentClassRoomConfig.ClassLockState.NONE){
                calendarFetched = false;
                taskGetFinish = false;
                HLog.d(TAG, "readyTOSend return:当前课堂有锁");
                return;
            }
            HLog.d(TAG, "readyTOSend:开始发送");
            Scheme scheme = calendarProgressBean.getScheme();
            if (scheme != null) {
                // A sign-start scheme whose sign-in is already done, or any non-restore scheme, is
                // not reopened. The model moves on to the next scheme instead.
                if (scheme.isNotRestoreType() || (scheme.isSignStart() && calendarBean.isSigned())) {
                    HLog.d(TAG, "readyTOSend:之前不需要恢复的（点到已经签到过/护眼），直接进行下一个");
                    nextScheme();
                } else {
                    HLog.d(TAG, "readyTOSend:进行一级行事历恢复");
                    sendOpenScheme(true, scheme);
                }
            } else {
                // When there is no saved scheme but sign-in is in progress, the model steps the
                // progress index forward by one and opens that entry as a sub-scheme. For example,
                // index 2 becomes 3, and getTaskInfoDTOS().get(3) is opened.
                if (isSign) {
                    HLog.d(TAG, "readyTOSend:正在点到当中");
                    int index = calendarBean.getProgressIndex() + 1;
                    calendarBean.setProgressIndex(index);
                    Scheme signScheme = calendarBean.getTaskInfoDTOS().get(index);
                    calendarProgressBean.setScheme(signScheme);
                    signScheme.changeShowStatus();
                    fullSignProgress();
                    upLoadProgress(false);
                    sendOpenSedScheme(signScheme, "");
                    // A next request made before the calendar arrived is honoured here instead of
                    // refreshing the task view.
                    if (haveNextClick) {
                        HLog.d(TAG, "readyTOSend:正在点到当中，行事历还未获取到却点击了下一个");
                        nextScheme();
                        haveNextClick = false;
                    }else {
                        TaskRefreshHelper.getInstance().doRefresh();
                    }
                } else {
                    nextScheme();
                }
            }
        } else {
            HLog.d(TAG, "readyTOSend return:taskGetFinish=" + taskGetFinish + ",calendarFetched=" + calendarFetched);
        }
    }

    /**
     * Reuses the dialog while it is showing, so repeated download errors do not stack dialogs.
     * Retry reopens the current scheme as a restore, and exit asks the app to leave the classroom.
     */
    private void tipResourceError() {
        if (resourceErrDialog != null && resourceErrDialog.isShowing()) {
            return;
        }
        // The top activity is cast to BaseActivity, so the dialog requires that activity type.
        resourceErrDialog = new SafeConfirmDialog((BaseActivity) ContextMessage.getTopActivity());
        resourceErrDialog.setText("资料下载失败\n请重试或退出");
        resourceErrDialog.setTextSize(22);
        resourceErrDialog.setCancelable(false);
        resourceErrDialog.setTextColor(Utils.getColor(R.color.color_333333));
        resourceErrDialog.setConfirm("重试");
        resourceErrDialog.setCancel("退出");
        resourceErrDialog.setBackAble(false);
        resourceErrDialog.setDialogListener(new IDialogListener() {
            @Override
            public void onConfirm(String... msg) {
                super.onConfirm(msg);
                HLog.d(TAG, "资源下载失败,弹框提示->重试");
                sendOpenScheme(true, calendarProgressBean.getScheme());
            }

            @Override
            public void onCancel() {
                HLog.d(TAG, "资源下载失败,弹框提示->退出");
                ContextMessage.sendMsg("exit_class_room",true);
            }
        });
        resourceErrDialog.toShow();
    }

    /**
     * The checks run in this order. An unfetched calendar only remembers the click. Pause caches
     * the request. A null calendar returns. The last task of an auto class with non-empty schemes
     * ends the class. Otherwise the next scheme opens as new.
     */
    public void nextScheme() {
        if (!calendarFetched) {
            haveNextClick = true;
        } else {
            if (UpClassStateHelper.isPauseClass()) {
                HLog.d(TAG, "当前状态是暂停状态行事历不跳转");
                // While paused, a next request is cached (except for task type 26) and replayed on
                // resume or after a retried report. A progress with no current scheme also caches
                // the request.
                if(calendarProgressBean != null && (calendarProgressBean.getScheme() == null || calendarProgressBean.getScheme().getTaskType() != 26)){
                    pauseCache = true;
                }
                return;
            } else if (calendarBean == null) {
                HLog.d(TAG, "获取到行事历为空，return");
                return;
            } else if (isLastOne() && isAutoClass && calendarBean.getMaxSchemeSize() != 0) {
                HLog.d(TAG, "自主课并且当前是最后一个任务，下课");
                OpOcClassHelper.oneUp(3,null);
                startClassEvaluation();
                return;
            }
            Scheme nextScheme = calendarBean.getNextScheme();
            if (nextScheme == null) {
                // A missing next scheme is reported to the server and the user is told to re-enter
                // later. No state changes.
                HttpBaseReq.reportSentry("获取到下一个事件为空，无法切换下一个");
                HLog.d(TAG, "获取到下一个事件为空，无法切换下一个");
                ToastUtils.showShort("学习任务正在更新预计1分钟，请退出课堂，稍后重新进入学习");
                return;
            } else {
                sendOpenScheme(false, nextScheme);
            }
        }
    }

    /**
     * Sends the end-of-class sign-in task, named by the calendar's end-sign task ID, to the
     * feedback screen, but only for auto classes.
     */
    public void startClassEvaluation(){
        //如果是自主课，发送点到(进行班级评价)
        if (isAutoClass) {
            Intent intent = new Intent();
            intent.putExtra("taskId", calendarBean.getEndSignTaskId());
            intent.putExtra("taskName", "结束签到");
            ContextMessage.sendMsg("student_check_feed_back", intent);
        }
    }
    //上传
    private void upLoadProgress(boolean isRetry) {
        // A new report refreshes the auto-class usage time from SignTipStuManager. A retry keeps
        // the time restored by retryFailedProgress.
        if (!isRetry) {
            if (isAutoClass) {
                classTimeLong = SignTipStuManager.getInstance().getNowTime();
            }
        }
        ServiceReportBean bean = new ServiceReportBean();
        bean.setType(0);
        if (isAutoClass) {
            // The time is clamped to at least 1, so 0 or a negative value is reported as 1.
            classTimeLong = classTimeLong <= 0 ? 1 : classTimeLong;
            bean.setClassroomUseTime(classTimeLong);
        }
        // Requires calendarBean and calendarProgressBean to be set. The task count is the full
        // task list size, and the index and name come from the current scheme when present.
        bean.setAllTaskCount(calendarBean.getTaskInfoDTOS().size());
        Scheme scheme = calendarProgressBean.getScheme();

        if (scheme != null) {
            bean.setNowTaskIndex(scheme.getIndex());
            TaskDetail taskDetail = scheme.getTaskDetail();
            if (taskDetail != null) {
                bean.setNowTaskName(taskDetail.getMemo());
            }
        }
        bean.setClassroomEnd(upProgressClassEnd);
        // The progress is sent both as JSON text and as the bean itself. The bean lets a failed
        // report be replayed through retryFailedProgress.
        bean.setReportContent(GsonUtil.toJsonStr(calendarProgressBean));
        bean.setReportBean(calendarProgressBean);
        if(monitorReportBean!=null) {
            monitorReportBean.setClassroomEnd(upProgressClassEnd);
        }
        calendarTask.reportProgress(isRetry, bean, monitorReportBean);
    }

    /**
     * Entry point for sub-scheme progress. It saves the sub-scheme JSON into progress, adopts the
     * caller's monitor report, fills it from the current scheme and uploads. It does nothing
     * before a calendar has loaded.
     */
    public void upLoadProgress(ServiceReportBean reportBean, String sedSchemeJsonStr) {
        if (calendarProgressBean == null) {
            return;
        }
        calendarProgressBean.setSedSchemeJsonStr(sedSchemeJsonStr);
        monitorReportBean = reportBean;
        fullMonitorReportBean();
        upLoadProgress(false);
    }

    private void fullSignProgress() {
        monitorReportBean = new ServiceReportBean("", "", "上课签到");
        fullMonitorReportBean();
    }

    /**
     * Requires a current scheme. Task type 13 is reported as -1 when the scheme index is 0 and as
     * -2 otherwise, so index 0 gives -1 and index 5 gives -2. Type 1 marks this as a monitor
     * report.
     */
    private void fullMonitorReportBean() {
        if(null==monitorReportBean)
            return;
        monitorReportBean.setAllTaskCount(calendarBean.getTaskInfoDTOS().size());
        monitorReportBean.setNowTaskIndex(calendarProgressBean.getScheme().getIndex());
        int taskType = calendarProgressBean.getScheme().getTaskType();
        if (taskType == 13) {
            if (calendarProgressBean.getScheme().getIndex() == 0) {
                taskType = -1;
            } else {
                taskType = -2;
            }
        }
        monitorReportBean.setTaskType(taskType);
        TaskDetail taskDetail = calendarProgressBean.getScheme().getTaskDetail();
        if (taskDetail != null) {
            if (monitorReportBean != null) {
                monitorReportBean.setNowTaskName(taskDetail.getMemo());
                monitorReportBean.setTaskId(taskDetail.getTaskId());
            }
        }
        monitorReportBean.setType(1);
    }

    /**
     * A restore reopens the scheme without touching progress. A new open makes it the current
     * scheme, marks tasks active and clears saved sub-scheme JSON. Only new opens are flagged as
     * needing a progress upload.
     */
    private void sendOpenScheme(boolean isRestore, Scheme scheme) {
        scheme.setNeedUploadProgress(!isRestore);
        if (!isRestore) {
            calendarProgressBean.setScheme(scheme);
            calendarBean.changeTaskStatus(true);
            calendarProgressBean.setSedSchemeJsonStr("");
        }
        HLog.d(TAG, "打开一级taskId：" + scheme.getTaskId() + ",taskType=" + scheme.getTaskType() + " isRestore: " + isRestore);
        TaskRefreshHelper.getInstance().doRefresh();
        OpenSchemeHelper.getInstance().openScheme(scheme.getTaskDetail());
        // The calendar's scheme state is rebuilt before broadcasting, so listeners receive the
        // state for the scheme just opened.
        calendarBean.setSchemeStateBean();
        SchemeStateHelper.getInstance().doStateChange(calendarBean.getSchemeStateBean());
    }

    public SchemeStateBean getSchemeState() {
        return calendarBean == null ? null : calendarBean.getSchemeStateBean();
    }

    /**
     * Skips opening when the scheme has no task detail.
     */
    private void sendOpenSedScheme(Scheme scheme, String sedSchemeJsonStr) {
        TaskDetail taskDetail = scheme.getTaskDetail();
        if (taskDetail == null) {
            HLog.d(TAG, "发送二级行事历，但是没有拿到任务，需要服务端检查任务为啥没拿到");
            return;
        }
        OpenSchemeHelper.getInstance().openSedScheme(taskDetail, sedSchemeJsonStr);
    }

    public boolean isLastOne() {
        if (calendarBean == null) {
            return false;
        }
        return calendarBean.isLastOne();
    }

    /**
     * Resets the readiness flags and unregisters from the global class-state and sign helpers.
     * After this call a new model instance is needed.
     */
    public void clear() {
        calendarFetched = false;
        taskGetFinish = false;
        haveNextClick = false;
        calendarListener = null;
        iMessageHandlerListener = null;
        reportListener = null;
        messageHandlerHelper.clear();
        SignStatusHelper.getInstance().removeSignStatusListener(onSignStatusListener);
        UpClassStateHelper.removeUpStateChangeListener(onUpClassStateListener);
    }

    /**
     * Replays a failed report. The progress and usage time come from the failed report, and the
     * upload runs as a retry so the time is not refreshed. A null report re-sends the current
     * progress.
     */
    public void retryFailedProgress(ServiceReportBean serviceReportBeanBean) {
        if (serviceReportBeanBean != null) {
            calendarProgressBean = serviceReportBeanBean.getReportBean();
            classTimeLong = serviceReportBeanBean.getClassroomUseTime();
        }
        upLoadProgress(true);
    }

    /**
     * Opens the calendar's sign scheme as a new scheme, and shows a toast when either the calendar
     * or that scheme is missing.
     */
    public void startSign() {
        if (calendarBean == null) {
            ToastUtils.showShort("无行事历");
            return;
        }
        Scheme signScheme = calendarBean.getSignScheme();
        if (signScheme == null) {
            ToastUtils.showShort("无签退任务");
            return;
        }
        sendOpenScheme(false, signScheme);
    }

    /**
     * Marks the class as ended before uploading, so this report and later ones carry the end flag.
     */
    public void activeEndClass() {
        upProgressClassEnd = true;
        upLoadProgress(false);
    }

    public void setUpProgressClassEnd(boolean upProgressClassEnd) {
        this.upProgressClassEnd = upProgressClassEnd;
    }
}
