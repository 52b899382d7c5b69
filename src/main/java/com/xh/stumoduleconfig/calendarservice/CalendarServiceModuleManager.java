/*
 * Bridges the calendar_service library to the app's own listener helpers. init starts
 * CalendarServiceManager and attaches five adapter listeners. Each adapter turns a library
 * callback into a call on the matching I*Helper singleton, which fans it out to app listeners. The
 * public add and remove methods register with those helpers, not with the library, and clearAll
 * tears down both layers. The class also keeps the last upload bean so retryFailedProgress can
 * resend it.
 */
package com.xh.stumoduleconfig.calendarservice;

import com.xh.business_module.db.TaskDetail;
import com.xh.calendar_service.CalendarServiceManager;
import com.xh.calendar_service.bean.CalendarBean;
import com.xh.calendar_service.bean.SchemeStateBean;
import com.xh.calendar_service.bean.ServiceReportBean;
import com.xh.calendar_service.helper.GetCalendarHelper;
import com.xh.calendar_service.helper.OpenSchemeHelper;
import com.xh.calendar_service.helper.SchemeStateHelper;
import com.xh.calendar_service.helper.TaskRefreshHelper;
import com.xh.calendar_service.helper.UploadHelper;

public class CalendarServiceModuleManager {
    /**
     * volatile so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile CalendarServiceModuleManager instance;

    public static CalendarServiceModuleManager getInstance() {
        if (instance == null) {
            synchronized (CalendarServiceModuleManager.class) {
                if (instance == null) {
                    instance = new CalendarServiceModuleManager();
                }
            }
        }
        return instance;
    }


    private CalendarServiceModuleManager() {
    }

    /**
     * Only the report's effective time reaches app listeners, so they never see the full
     * CalendarBean.
     */
    private final GetCalendarHelper.ICalendarGetListener iCalendarGetListener = new GetCalendarHelper.ICalendarGetListener() {

        @Override
        public void getCalendarSuccess(CalendarBean calendarBean) {
            IGetCalendarHelper.getInstance().doGetSuccess(calendarBean.getReportDTO().getEffectiveTime());
        }

        @Override
        public void getFailed(String msg) {
            IGetCalendarHelper.getInstance().doGetFailed(msg);
        }
    };
    /**
     * Both scheme-opening callbacks are forwarded unchanged, passing the TaskDetail and the SED
     * JSON string as given.
     */
    private final OpenSchemeHelper.IOpenSchemeListener iOpenSchemeListener = new OpenSchemeHelper.IOpenSchemeListener() {
        @Override
        public void openScheme(TaskDetail taskDetail) {
            IOpenSchemeHelper.getInstance().openScheme(taskDetail);
        }

        @Override
        public void openSedScheme(TaskDetail taskDetail, String sedSchemeJsonStr) {
            IOpenSchemeHelper.getInstance().openSedScheme(taskDetail, sedSchemeJsonStr);
        }
    };
    /**
     * Stores every reported bean, success or not, as the one retryFailedProgress will resend. The
     * task type stays -1 unless the bean, its report bean and its scheme are all non-null. For
     * example, a null scheme yields doUpLoadFinish(isRetry, isSuccess, -1).
     */
    private final UploadHelper.IUploadListener iUploadListener = (isRetry, isSuccess, bean) -> {
        failedReportBean = bean;
        int taskType = -1;
        if (bean != null && bean.getReportBean() != null && bean.getReportBean().getScheme() != null) {
            taskType = bean.getReportBean().getScheme().getTaskType();
        }
        IUploadHelper.getInstance().doUpLoadFinish(isRetry, isSuccess, taskType);
    };

    /**
     * A refresh carries no data, so this adapter only triggers ITaskRefreshHelper.
     */
    private final TaskRefreshHelper.ITaskRefreshListener iTaskRefreshListener = () -> ITaskRefreshHelper.getInstance().doRefresh();

    /**
     * ISchemeStateHelper receives the whole state bean and passes only its type on to app
     * listeners.
     */
    SchemeStateHelper.ISchemeStateListener iSchemeStateListener = stateBean -> ISchemeStateHelper.getInstance().doStateChange(stateBean);

    /**
     * Starts the library before attaching the adapters. Calling this again after clearAll
     * reattaches the same adapter objects, because they are fields of this singleton.
     */
    public void init() {
        CalendarServiceManager.getInstance().init();
        CalendarServiceManager.getInstance().addGetCalendarListener(iCalendarGetListener);
        CalendarServiceManager.getInstance().addOpenSchemeListener(iOpenSchemeListener);
        CalendarServiceManager.getInstance().addTaskRefreshListener(iTaskRefreshListener);
        CalendarServiceManager.getInstance().addUpLoadListener(iUploadListener);
        CalendarServiceManager.getInstance().addSchemeStateListener(iSchemeStateListener);
    }


    /**
     * This and the following add/remove pairs delegate to the helper singletons. Listeners
     * registered here stay only until clearAll nulls those helpers' lists.
     */
    public void addGetCalendarListener(IGetCalendarHelper.ICalendarGetListener listener) {
        IGetCalendarHelper.getInstance().addGetCalendarListener(listener);
    }

    public void removeGetCalendarListener(IGetCalendarHelper.ICalendarGetListener listener) {
        IGetCalendarHelper.getInstance().removeGetCalendarListener(listener);
    }

    public void addTaskRefreshListener(ITaskRefreshHelper.ITaskRefreshListener iTaskRefreshListener) {
        ITaskRefreshHelper.getInstance().addTaskRefreshListener(iTaskRefreshListener);
    }

    public void removeTaskRefreshListener(ITaskRefreshHelper.ITaskRefreshListener iTaskRefreshListener) {
        ITaskRefreshHelper.getInstance().removeTaskRefreshListener(iTaskRefreshListener);
    }

    public void addUpLoadListener(IUploadHelper.IUploadListener iUploadListener) {
        IUploadHelper.getInstance().addUpLoadListener(iUploadListener);
    }

    public void removeUpLoadListener(IUploadHelper.IUploadListener iUploadListener) {
        IUploadHelper.getInstance().removeUpLoadListener(iUploadListener);
    }

    public void addOpenSchemeListener(IOpenSchemeHelper.IOpenSchemeListener iOpenSchemeListener) {
        IOpenSchemeHelper.getInstance().addOpenSchemeListener(iOpenSchemeListener);
    }

    public void removeOpenSchemeListener(IOpenSchemeHelper.IOpenSchemeListener iOpenSchemeListener) {
        IOpenSchemeHelper.getInstance().removeOpenSchemeListener(iOpenSchemeListener);
    }

    public void addSchemeStateListener(ISchemeStateHelper.ISchemeStateListener iSchemeStateListener) {
        ISchemeStateHelper.getInstance().addSchemeStateListener(iSchemeStateListener);
    }

    public void removeSchemeStateListener(ISchemeStateHelper.ISchemeStateListener iSchemeStateListener) {
        ISchemeStateHelper.getInstance().removeSchemeStateListener(iSchemeStateListener);
    }

    public void nextScheme() {
        CalendarServiceManager.getInstance().nextScheme();
    }

    public void setTaskFinishStates() {
        CalendarServiceManager.getInstance().setTaskFinishStates();
    }

    /**
     * Returns -1 when the library has no scheme state, otherwise the state bean's type.
     */
    public int getSchemeType() {
        SchemeStateBean bean = CalendarServiceManager.getInstance().getSchemeState();
        if (bean == null) {
            return -1;
        }
        return bean.getType();
    }

    public boolean isLastOne() {
        return CalendarServiceManager.getInstance().isLastOne();
    }


    /**
     * Order: library state is cleared first, then all five helper lists are dropped, then the
     * adapters are detached from the library. Later add*Listener calls still succeed, since each
     * helper rebuilds its list, but init must run again to reattach the adapters.
     */
    public void clearAll() {
        CalendarServiceManager.getInstance().clearAll();
        IOpenSchemeHelper.getInstance().clearListenerList();
        ISchemeStateHelper.getInstance().clearListenerList();
        IGetCalendarHelper.getInstance().clearListenerList();
        ITaskRefreshHelper.getInstance().clearListenerList();
        IUploadHelper.getInstance().clearListenerList();
        CalendarServiceManager.getInstance().removeGetCalendarListener(iCalendarGetListener);
        CalendarServiceManager.getInstance().removeOpenSchemeListener(iOpenSchemeListener);
        CalendarServiceManager.getInstance().removeTaskRefreshListener(iTaskRefreshListener);
        CalendarServiceManager.getInstance().removeUpLoadListener(iUploadListener);
        CalendarServiceManager.getInstance().removeSchemeStateListener(iSchemeStateListener);


    }

    /**
     * Bean from the most recent upload callback; null until the first one arrives, and clearAll
     * does not reset it.
     */
    private ServiceReportBean failedReportBean;

    /**
     * Passes whatever the latest upload callback stored, which is null if no upload has reported
     * yet.
     */
    public void retryFailedProgress() {
        CalendarServiceManager.getInstance().retryFailedProgress(failedReportBean);
    }

    public void startSign() {
        CalendarServiceManager.getInstance().startSign();
    }

    public void startClassEvaluation() {
        CalendarServiceManager.getInstance().startClassEvaluation();
    }

    public void activeEndClass() {
        CalendarServiceManager.getInstance().activeEndClass();
    }
}
