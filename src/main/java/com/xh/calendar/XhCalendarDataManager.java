/*
 * Process-wide cache of which calendar days have classes, plus the entry point for checking date
 * ranges with CheckClassTask. Days are keyed by the millisecond value CalendarUtil.getMilliseconds
 * gives, with 2 meaning a class and 1 meaning none. Results reach pages through
 * OnCalendarClassHelper listeners rather than return values. init must run first so the user id is
 * set and earlier cached days are discarded. Requests then skip ranges that are already fully
 * cached unless forced, and a forced refresh clears the cache and asks listeners to request again.
 */
package com.xh.calendar;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.calendar.task.CheckClassTask;
import com.xh.calendar.utils.CalendarUtil;
import com.xh.common.clientrole.RoleJudgmentHelper;

import frame.utils.MLog;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.joda.time.LocalDate;

/**
 * 日历课表数据
 */
public class XhCalendarDataManager {
    private static final String TAG = "XhCalendarDataManager";
    private static String PARENT_TAG = XhCalendarManager.PARENT_TAG;
    /**
     * Handed to CheckClassTask on each request. A missing key means the day has not been checked,
     * as opposed to 1, which means checked with no class.
     */
    private Map<Long, Integer> hasClassMap = new Hashtable<>();
    private OnCalendarClassHelper mCalendarClassHelper = new OnCalendarClassHelper();
    private int userId;

    private static class XhCalendarDataManagerInstance {
        /**
         * Created lazily when getInstance first loads the holder class, which the JVM does once
         * and thread-safely.
         */
        private final static XhCalendarDataManager INSTANCE = new XhCalendarDataManager();
    }

    public static XhCalendarDataManager getInstance() {
        return XhCalendarDataManagerInstance.INSTANCE;
    }

    private XhCalendarDataManager() {

    }

    /**
     * 在对应页面 初始化
     */
    public void init() {
        hasClassMap = new Hashtable<>();
        // Student clients query by student id; every other role queries by the classroom config
        // user id.
        if (RoleJudgmentHelper.getInstance().isStudentClient()) {
            userId = StudentClassRoomConfig.getInstance().getStudentId();
        } else {
            userId = ClassRoomConfig.getInstance().getUserId();
        }
    }

    /**
     * 某天是否有课
     *
     * @param localDate 传入的日期
     * @return true 有课, false 无课
     */
    public boolean hasClass(LocalDate localDate) {
        Integer classState = hasClassMap.get(CalendarUtil.getMilliseconds(localDate));
        // Unchecked days and days stored as 1 both read as no class.
        return classState != null && classState == 2;
    }

    /**
     * 强制验证给定日期是否有课，日期较多或强制刷新时清空缓存并通知重新请求
     *
     * @param localDateList  该日期集合内课都强制验证一次是否有课 => 因为不知道上完课会不会取消
     * @param isForceRequest 是否强制全部刷新
     */
    public void requestForceCheckedDate(List<LocalDate> localDateList, boolean isForceRequest) {
        MLog.d(PARENT_TAG, TAG, "requestForceCheckedDate: localDateList: " + localDateList + " isForceRefresh：" + isForceRequest);
        // Example: up to three dates without force are each rechecked alone, bypassing the cache,
        // and a null list does nothing. Four or more dates, or any forced call, clear the cache
        // and fire onRequestRepeat instead.
        if (!isForceRequest && (localDateList == null || localDateList.size() <= 3)) {
            if (localDateList != null) {
                for (LocalDate localDate : localDateList) {
                    requestCheckHasClass(localDate, localDate, null, true);
                }
            }
        } else {
            // 强制刷新所有的
            hasClassMap.clear();
            doRequestRepeat();
        }
    }

    /**
     * 验证该日期内是否有课
     *
     * @param startLocalDate     开始日期
     * @param endLocalDate       结束日期
     * @param iClassTag          回调时带回的标记
     * @param isTodayToFutureDay 为 true 时不检查缓存，强制请求
     */
    public void requestCheckHasClass(final LocalDate startLocalDate, final LocalDate endLocalDate, final String iClassTag, final boolean isTodayToFutureDay) {
        MLog.d(PARENT_TAG, TAG, "requestCheckHasClass: startDate: " + startLocalDate + " endLocalDate: " + endLocalDate);
        if (!isTodayToFutureDay && hasAllChecked(startLocalDate, endLocalDate)) {
            return;
        }
        // The callback forwards the outcome with the caller's tag and range, so listeners can tell
        // which request it answers.
        CheckClassTask.requestCheckClass(userId, startLocalDate, endLocalDate, hasClassMap, (isSuccess, msg) -> {
            doCalendarClass(isSuccess, iClassTag, isTodayToFutureDay, startLocalDate, endLocalDate, msg);
        });
    }

    private boolean hasAllChecked(LocalDate startLocalDate, LocalDate endLocalDate) {
        long startTime = System.currentTimeMillis();
        // Checks each day from start up to the day before end. Equal dates check that single day,
        // and an end before start returns true without looking.
        if (endLocalDate.isAfter(startLocalDate)) {
            while (!startLocalDate.equals(endLocalDate)) {
                Set<Long> hasClassKeySet = hasClassMap.keySet();
                if (!hasClassMap.containsKey(CalendarUtil.getMilliseconds(startLocalDate))) {
                    return false;
                }
                startLocalDate = startLocalDate.plusDays(1);
            }
        } else if (endLocalDate.equals(startLocalDate)) {
            return hasClassMap.containsKey(CalendarUtil.getMilliseconds(startLocalDate));
        }
        long endTime = System.currentTimeMillis();
        MLog.d(PARENT_TAG, TAG, "hasAllChecked: 时间： " + (endTime - startTime) / 1000);
        return true;
    }

    /**
     * 某一天主动回调更新是否有课
     * @param hasClass 是否有课
     */
    public void callbackLocalDate(LocalDate localDate, boolean hasClass) {
        MLog.d(PARENT_TAG, TAG, "callbackLocalDate: date: " + localDate + " hasClass: " + hasClass);
        if (localDate != null) {
            // Writes the result straight into the cache, then notifies listeners as a successful
            // one-day result with a null tag.
            hasClassMap.put(CalendarUtil.getMilliseconds(localDate), hasClass ? 2 : 1);
            doCalendarClass(true, null, true, localDate, localDate, "");
        }
    }

    public void doCalendarClass(boolean isSuccess, String tag, boolean isTodayToFuture, LocalDate startLocalDate, LocalDate endLocalDate, String msg) {
        mCalendarClassHelper.doCalendarClass(isSuccess, tag, isTodayToFuture, startLocalDate, endLocalDate, msg);
    }

    public void doRequestRepeat() {
        mCalendarClassHelper.doRequestRepeat();
    }

    public void addCalendarClassListener(OnCalendarClassHelper.OnCalendarClassListener onCalendarClassListener) {
        mCalendarClassHelper.addCalendarClassListener(onCalendarClassListener);
    }

    public void removeCalendarClassListener(OnCalendarClassHelper.OnCalendarClassListener onCalendarClassListener) {
        mCalendarClassHelper.removeCalendarClassListener(onCalendarClassListener);
    }
}
