/*
 * Fetches a student's calendar task list and posts progress reports over HTTP, and passes the
 * results to two optional listeners. The classroom and student IDs are fixed when the object is
 * built. The desktop ID is refreshed on each getCalendar call, and reportProgress reuses it. Fetch
 * failures retry at once until three in a row and then notify the listener. Report failures are
 * counted in a shared field and reach the listener only once that count hits three.
 */
package com.xh.calendar_service.task;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.calendar_service.bean.CalendarBean;
import com.xh.calendar_service.bean.CalendarDataBean;
import com.xh.calendar_service.bean.ServiceReportBean;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.networkclient.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * 行事历task
 */
public class CalendarTask {
    private static final String TAG = "CalendarTask";
    /**
     * Limit shared by fetch retries and by report failure counting.
     */
    private static final int MAX_FAILED_TIMES = 3;
    /**
     * Consecutive fetch failures, reset to 0 on success or after giving up.
     */
    private int getCalendarFailedTimes = 0;
    private ICalendarGetListener calendarListener;
    private final String classRoomId;
    private final int userId;
    private String deskTopId;
    /**
     * 上传失败次数，最多连续3次
     */
    private int failedUpLoadTimes;
    private IReportListener iReportListener;

    /**
     * Reads the classroom and student IDs from the shared config once, so later config changes are
     * not seen by this instance.
     */
    public CalendarTask() {
        StudentClassRoomConfig instance = StudentClassRoomConfig.getInstance();
        classRoomId = instance.getClassRoomId();
        userId = instance.getStudentId();
    }

    public void getCalendar() {
        // Kept in a field so reportProgress builds its path with the same desktop.
        deskTopId = StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId();
        String path = String.format(Locale.ROOT, "/api/v1/one-lesson/classroom/%s/desktop/%s/students/%d/tasks", classRoomId, deskTopId, userId);
        HLog.d(TAG, "获取行事历:" + path);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, path, null, new BaseRequestCallBack<CalendarDataBean>() {
            @Override
            public void successCallBack(CalendarDataBean calendarDataBean) {
                // A non-200 code, or 200 with null data, goes through failedCallBack, so it counts
                // toward retries like a network error.
                if (calendarDataBean.getCode() == 200) {
                    CalendarBean data = calendarDataBean.getData();
                    if (data != null) {
                        getCalendarFailedTimes = 0;
                        getCalendarSuccessResult(data);
                    } else {
                        failedCallBack(calendarDataBean.getCode(), calendarDataBean.getMsg());
                    }
                } else {
                    failedCallBack(calendarDataBean.getCode(), calendarDataBean.getMsg());
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                HLog.d(TAG, "行事历获取失败：" + getCalendarFailedTimes);
                // Example: the first failure makes the count 1 and refetches, the second makes it
                // 2 and refetches, and the third makes it 3, resets it to 0 and reports failure.
                getCalendarFailedTimes++;
                if (getCalendarFailedTimes >= MAX_FAILED_TIMES) {
                    getCalendarFailedTimes = 0;
                    getCalendarFailedResult(msg);
                    HLog.d(TAG, "行事历三次获取失败，code=" + code + "，msg=" + msg);
                } else {
                    // Refetches with no delay and re-reads the desktop ID.
                    getCalendar();
                }
            }
        });
    }

    public void getCalendarSuccessResult(CalendarBean calendarBean) {
        HLog.d(TAG, "行事历获取成功");
        // init() runs before the listener receives the bean.
        calendarBean.init();
        if (calendarListener != null) {
            calendarListener.getCalendarSuccess(calendarBean);
        }
    }

    public void getCalendarFailedResult(String msg) {
        if (calendarListener != null) {
            calendarListener.failed(msg);
        }
    }

    /**
     * @param isRetry 是否是重传，如果是重传则failedCallback只调用一次
     */
    public void reportProgress(final boolean isRetry, final ServiceReportBean serviceReportBean, ServiceReportBean monitorReportBean) {
        // Uses the deskTopId stored by the most recent getCalendar call.
        String path = String.format(Locale.ROOT, "/api/v1/one-lesson/classroom/%s/desktop/%s/students/%d/report", classRoomId, deskTopId, userId);
        if (isRetry) {
            HLog.d(TAG, "失败之后重新上传进度");
        }
        ArrayList<ServiceReportBean> serviceReportBeans = new ArrayList<>();
        if (serviceReportBean != null) {
            serviceReportBeans.add(serviceReportBean);
        }
        if (monitorReportBean != null) {
            serviceReportBeans.add(monitorReportBean);
            // Setting the count to 2 means a single failure of a request carrying a monitor bean
            // reaches 3 and notifies the listener.
            failedUpLoadTimes = MAX_FAILED_TIMES - 1;
        }
        HashMap<String, Object> params = new HashMap<>();
        // Sends the beans under "details" in the order added, and the list can be empty when both
        // are null.
        params.put("details", serviceReportBeans);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, path, params, new BaseRequestCallBack<CalendarDataBean>() {
            @Override
            public void successCallBack(CalendarDataBean calendarDataBean) {
                if (calendarDataBean.getCode() == 200) {
                    if (iReportListener != null) {
                        // Only serviceReportBean is passed back, not the monitor bean.
                        iReportListener.onReportSuccess(isRetry, serviceReportBean);
                    }
                    // Clears the shared count, including failures counted by other reportProgress
                    // calls.
                    failedUpLoadTimes = 0;
                } else {
                    failedCallBack(calendarDataBean.getCode(), calendarDataBean.getMsg());
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                // The count spans all report calls, so without retry failures 1 and 2 are silent
                // and the third notifies. It is not reset here, so each later failure also
                // notifies until a success.
                failedUpLoadTimes++;
                if (isRetry) {
                    // A failed retry always notifies at once.
                    failedUpLoadTimes = MAX_FAILED_TIMES;
                }
                if (iReportListener != null && failedUpLoadTimes >= MAX_FAILED_TIMES) {
                    HLog.d(TAG, "reportProgress:failedCallBack;" + failedUpLoadTimes);
                    iReportListener.onFailed(msg, serviceReportBean, isRetry);
                }
            }
        });
    }

    /**
     * Both listeners may stay null, in which case their callbacks are skipped.
     */
    public void setGetCalendarListener(ICalendarGetListener calendarListener) {
        this.calendarListener = calendarListener;
    }

    public void setReportListener(IReportListener iReportListener) {
        this.iReportListener = iReportListener;
    }

    /**
     * Receives either the initialized bean or the message of the third consecutive failed fetch.
     */
    public interface ICalendarGetListener {
        void getCalendarSuccess(CalendarBean calendarBean);

        void failed(String msg);
    }

    /**
     * isRetry is passed back unchanged from the reportProgress call.
     */
    public interface IReportListener {
        void onReportSuccess(boolean isRetry, ServiceReportBean reportBean);

        void onFailed(String msg, ServiceReportBean reportBean, boolean isRetry);
    }
}
