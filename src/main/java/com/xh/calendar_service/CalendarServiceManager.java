/*
 * Process-wide entry point for the calendar service. Listener registration is forwarded to the
 * individual helper singletons, while scheme navigation, state and progress-upload calls are
 * forwarded to a CalendarModel. init() creates that model and initialises
 * CalendarSedServiceManager, so it must run before any model-backed method; otherwise those
 * methods dereference a null model. The listener methods never touch the model and work before
 * init.
 */
package com.xh.calendar_service;

import com.xh.calendar_sed.CalendarSedServiceManager;
import com.xh.calendar_service.bean.SchemeStateBean;
import com.xh.calendar_service.bean.ServiceReportBean;
import com.xh.calendar_service.helper.GetCalendarHelper;
import com.xh.calendar_service.helper.OpenSchemeHelper;
import com.xh.calendar_service.helper.SchemeStateHelper;
import com.xh.calendar_service.helper.TaskRefreshHelper;
import com.xh.calendar_service.helper.UploadHelper;
import com.xh.calendar_service.viewmodel.CalendarModel;

public class CalendarServiceManager {
    /**
     * volatile makes the fully constructed instance visible to other threads that read it outside
     * the lock in getInstance.
     */
    private volatile static CalendarServiceManager instance;
    private CalendarModel model;

    /**
     * Double-checked locking: the unlocked check skips synchronisation once the instance exists.
     * The second check inside the lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static CalendarServiceManager getInstance() {
        if (null == instance) {
            synchronized (CalendarServiceManager.class) {
                if (null == instance) {
                    instance = new CalendarServiceManager();
                }
            }
        }
        return instance;
    }

    private CalendarServiceManager() {
    }

    /**
     * Calling init again replaces the model with a new CalendarModel and discards whatever state
     * the old one held.
     */
    public void init() {
        model = new CalendarModel();
        CalendarSedServiceManager.getInstance().init();
    }

    public void addGetCalendarListener(GetCalendarHelper.ICalendarGetListener listener) {
        GetCalendarHelper.getInstance().addGetCalendarListener(listener);
    }


    public void removeGetCalendarListener(GetCalendarHelper.ICalendarGetListener listener) {
        GetCalendarHelper.getInstance().removeGetCalendarListener(listener);
    }

    public void addOpenSchemeListener(OpenSchemeHelper.IOpenSchemeListener listener) {
        OpenSchemeHelper.getInstance().addOpenSchemeListener(listener);
    }

    public void removeOpenSchemeListener(OpenSchemeHelper.IOpenSchemeListener listener) {
        OpenSchemeHelper.getInstance().removeOpenSchemeListener(listener);
    }

    public void addTaskRefreshListener(TaskRefreshHelper.ITaskRefreshListener listener) {
        TaskRefreshHelper.getInstance().addTaskRefreshListener(listener);
    }

    public void removeTaskRefreshListener(TaskRefreshHelper.ITaskRefreshListener listener) {
        TaskRefreshHelper.getInstance().removeTaskRefreshListener(listener);
    }

    public void addUpLoadListener(UploadHelper.IUploadListener listener) {
        UploadHelper.getInstance().addUpLoadListener(listener);
    }

    public void removeUpLoadListener(UploadHelper.IUploadListener listener) {
        UploadHelper.getInstance().removeUpLoadListener(listener);
    }

    public void addSchemeStateListener(SchemeStateHelper.ISchemeStateListener listener) {
        SchemeStateHelper.getInstance().addSchemeStateListener(listener);
    }

    public void removeSchemeStateListener(SchemeStateHelper.ISchemeStateListener listener) {
        SchemeStateHelper.getInstance().removeSchemeStateListener(listener);
    }

    public void nextScheme() {
        model.nextScheme();
    }

    public SchemeStateBean getSchemeState() {
        return model.getSchemeState();
    }

    public void upLoadProgress(ServiceReportBean monitorReportBean, String sedSchemeJsonStr) {
        model.upLoadProgress(monitorReportBean, sedSchemeJsonStr);
    }

    /**
     * The class-end flag is set on the model before the upload, so the same upload call sees it.
     */
    public void upLoadProgress(boolean isClassEnd, ServiceReportBean monitorReportBean, String sedSchemeJsonStr) {
        model.setUpProgressClassEnd(isClassEnd);
        model.upLoadProgress(monitorReportBean, sedSchemeJsonStr);
    }


    public boolean isLastOne() {
        return model.isLastOne();
    }


    /**
     * Only the GetCalendarHelper and OpenSchemeHelper lists are emptied here; listeners added
     * through the task-refresh, upload and scheme-state methods are not removed by this method.
     * Emptying the open-scheme list also detaches any CalendarSedModel registered through
     * addOpenSchemeListener.
     */
    public void clearAll() {
        model.clear();
        GetCalendarHelper.getInstance().clearListenerList();
        OpenSchemeHelper.getInstance().clearListenerList();
        CalendarSedServiceManager.getInstance().clear();
    }

    public void setTaskFinishStates() {
        model.setTaskFinishStates();
    }

    public void retryFailedProgress(ServiceReportBean failedReportBean) {
        model.retryFailedProgress(failedReportBean);
    }

    public void startSign() {
        model.startSign();
    }

    public void activeEndClass() {
        model.activeEndClass();
    }

    public void startClassEvaluation() {
        model.startClassEvaluation();
    }
}
