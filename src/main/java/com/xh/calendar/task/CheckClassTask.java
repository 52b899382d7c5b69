/*
 * Stateless request helper. requestCheckClass sends one GET for the classrooms of userId inside
 * the range, and on success first writes 1 for every day, then 2 for class days. It writes into
 * the map the caller owns, and only then calls the listener. On any failure the map is left as it
 * was, and the listener hears false with the message.
 */
package com.xh.calendar.task;

import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.calendar.utils.CalendarUtil;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.networkclient.HttpRequest;
import com.xh.requestbean.ClassListRequestBean;
import com.xh.responsebean.ClassRoomDetail;
import com.xh.responsebean.ClassRoomListResponseBean;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import org.joda.time.LocalDate;

/**
 * Finds which days of a date range have classes: asks the calendar class list of the user for the
 * range and marks every day of it in hasClassMap (day start millis -> 2 has a class, 1 has none).
 */
public class CheckClassTask {
    private static final String TAG = "CheckClassTask";
    /** ClassListRequestBean type of the calendar list */
    private static final int TYPE_CALENDAR = 2;
    /**
     * Only the first page (offset 0) of up to 1000 classrooms is requested, so classes beyond that
     * are not marked.
     */
    private static final int MAX_SIZE = 1000;

    public interface OnCheckClassListener {
        void onResult(boolean isSuccess, String msg);
    }

    public static void requestCheckClass(int userId, final LocalDate startLocalDate, final LocalDate endLocalDate,
                                         final Map<Long, Integer> hasClassMap, final OnCheckClassListener listener) {
        String url = String.format(Locale.ROOT, "/api/v2/students/%d/classrooms/", userId);
        ClassListRequestBean requestBean = new ClassListRequestBean();
        requestBean.setOffset(0);
        requestBean.setSize(MAX_SIZE);
        requestBean.setType(TYPE_CALENDAR);
        requestBean.setStartTime(CalendarUtil.getMilliseconds(startLocalDate));
        // End time is the start of the day after endLocalDate, so the last day is fully covered. A
        // one-day range asks from that midnight to the next.
        requestBean.setEndTime(CalendarUtil.getMilliseconds(endLocalDate.plusDays(1)));
        HLog.d(TAG, "requestCheckClass: " + url + " " + startLocalDate + " ~ " + endLocalDate);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, requestBean,
                new BaseRequestCallBack<ClassRoomListResponseBean>() {
                    @Override
                    public void successCallBack(ClassRoomListResponseBean bean) {
                        // A reply that arrives with a code other than 200 goes through
                        // failedCallBack, so the map is untouched and the listener hears false.
                        if (bean.getCode() != 200) {
                            failedCallBack(bean.getCode(), bean.getMsg());
                            return;
                        }
                        ArrayList<ClassRoomDetail> page = bean.getData() == null ? null : bean.getData().getPage();
                        // Every day of the range, both ends included, is reset to 1 first, so a
                        // day marked 2 by an earlier request drops back unless this answer lists
                        // it again. A seven-day week writes seven keys.
                        for (LocalDate day = startLocalDate; !day.isAfter(endLocalDate); day = day.plusDays(1)) {
                            hasClassMap.put(CalendarUtil.getMilliseconds(day), 1);
                        }
                        // A missing data or page leaves all days at 1 and still counts as success.
                        if (page != null) {
                            for (ClassRoomDetail classRoomDetail : page) {
                                // The class day comes from its start time in the default zone, and
                                // classes outside the range are skipped so they cannot overwrite
                                // keys of other weeks.
                                LocalDate day = new LocalDate(classRoomDetail.getStartTime());
                                if (!day.isBefore(startLocalDate) && !day.isAfter(endLocalDate)) {
                                    hasClassMap.put(CalendarUtil.getMilliseconds(day), 2);
                                }
                            }
                        }
                        if (listener != null) {
                            listener.onResult(true, "");
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        HLog.d(TAG, "requestCheckClass failed: " + code + " " + msg);
                        if (listener != null) {
                            listener.onResult(false, msg);
                        }
                    }
                });
    }
}
