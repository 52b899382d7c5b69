/*
 * Singleton that connects the class calendar to the rest of the home page. init builds an
 * XhCalendarLayout, keeps its XhCalendar, and registers a listener with XhCalendarDataManager.
 * Each date selection then goes to the month and date callbacks of OnCalendarChangedHelper and
 * starts a class check for that week. When the data manager reports back, the calendar is redrawn
 * from the view's queue, and a repeat request asks for the current week again. jumpDate and the
 * listener callbacks do nothing until init has set mXhCalendar.
 */
package com.xh.calendar;

import android.view.View;

import com.xh.calendar.calendar.XhCalendar;
import com.xh.common.base.BaseActivity;

import java.util.Locale;

import org.joda.time.LocalDate;

/**
 * Puts the class calendar above a view of the home page and hands the chosen day on: every change
 * of the day goes to the OnCalendarChangedListeners (month text "yyyy年M月" and the date) and asks
 * XhCalendarDataManager which days of the shown week have classes.
 */
public class XhCalendarManager {
    public static final String PARENT_TAG = "XhCalendar";

    private final OnCalendarChangedHelper mCalendarChangedHelper = new OnCalendarChangedHelper();
    private XhCalendar mXhCalendar;

    /**
     * The listener is added in init before mXhCalendar is assigned, so both callbacks check for
     * null before touching the view.
     */
    private final OnCalendarClassHelper.OnCalendarClassListener mCalendarClassListener =
            new OnCalendarClassHelper.OnCalendarClassListener() {
                @Override
                public void onResult(boolean isSuccess, String tag, boolean isTodayToFuture, LocalDate startLocalDate,
                                     LocalDate endLocalDate, String msg) {
                    if (mXhCalendar != null) {
                        // The result arguments are ignored; the redraw is posted so it runs on the
                        // view's thread whatever thread delivered the result, and it reads the
                        // marks again from the data manager.
                        mXhCalendar.post(() -> mXhCalendar.notifyCalendar());
                    }
                }

                @Override
                public void onRequestRepeat() {
                    if (mXhCalendar != null) {
                        // Asks again for the week of the day selected now, which may differ from
                        // the week of the request that triggered the repeat.
                        requestWeekClass(mXhCalendar.getSelectedDate());
                    }
                }
            };

    /**
     * Holder class: INSTANCE is created the first time getInstance touches this class, and JVM
     * class initialization runs that only once.
     */
    private static class XhCalendarManagerInstance {
        private final static XhCalendarManager INSTANCE = new XhCalendarManager();
    }

    public static XhCalendarManager getInstance() {
        return XhCalendarManagerInstance.INSTANCE;
    }

    private XhCalendarManager() {
    }

    /**
     * The calendar takes the place of calendarView in its parent, which then sits below it. Today is
     * chosen once the listeners of the caller are added (posted).
     */
    public void init(BaseActivity activity, View calendarView) {
        XhCalendarDataManager.getInstance().init();
        // Removing before adding keeps a second call of init from registering the same listener
        // twice.
        XhCalendarDataManager.getInstance().removeCalendarClassListener(mCalendarClassListener);
        XhCalendarDataManager.getInstance().addCalendarClassListener(mCalendarClassListener);
        XhCalendarLayout calendarLayout = new XhCalendarLayout(activity, calendarView);
        mXhCalendar = calendarLayout.getXhCalendar();
        mXhCalendar.setOnDateSelectedListener(localDate -> {
            // The month is not zero-padded, so month 3 gives 年3月, not 年03月.
            mCalendarChangedHelper.doMonthChanged(String.format(Locale.getDefault(), "%d年%d月",
                    localDate.getYear(), localDate.getMonthOfYear()));
            mCalendarChangedHelper.doDateChanged(localDate);
            // Listeners hear the new date before the class request starts, so they never wait on
            // the network.
            requestWeekClass(localDate);
        });
        // Posted so that listeners the caller adds right after init receive the first selection of
        // today; a direct call would fire before they are registered.
        mXhCalendar.post(() -> mXhCalendar.selectDate(new LocalDate()));
    }

    private void requestWeekClass(LocalDate localDate) {
        // The request covers weekStart to weekStart plus 6, the same seven days XhCalendar shows.
        // For example, a Wednesday with Monday-first weeks asks for Monday through Sunday.
        LocalDate weekStart = mXhCalendar.getWeekStart(localDate);
        XhCalendarDataManager.getInstance().requestCheckHasClass(weekStart, weekStart.plusDays(6), null, false);
    }

    public void jumpDate(LocalDate localDate) {
        // Does nothing before init, for a null date, or when the date is already selected, so
        // listeners never hear about a change that did not happen.
        if (mXhCalendar != null && localDate != null && !localDate.equals(mXhCalendar.getSelectedDate())) {
            mXhCalendar.selectDate(localDate);
        }
    }

    public void addCalendarChangedListener(OnCalendarChangedHelper.OnCalendarChangedListener listener) {
        mCalendarChangedHelper.addCalendarChangedListener(listener);
    }

    public void removeCalendarChangedListener(OnCalendarChangedHelper.OnCalendarChangedListener listener) {
        mCalendarChangedHelper.removeCalendarChangedListener(listener);
    }
}
