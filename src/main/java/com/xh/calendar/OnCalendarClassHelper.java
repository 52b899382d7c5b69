/*
 * Fans out results of class-schedule checks, and requests to query again, to registered listeners
 * in the order they were added. The list is created on the first add and rejects null and
 * duplicates by equals. clearListenerList drops it until the next add.
 */
package com.xh.calendar;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

/**
 * 日历页面的上课情况回调变化帮助类
 */
public class OnCalendarClassHelper {

    private List<OnCalendarClassListener> onCalendarClassListenerList;

    public void doCalendarClass(boolean isSuccess, String tag, boolean isTodayToFuture, LocalDate startLocalDate, LocalDate endLocalDate, String msg) {
        if (onCalendarClassListenerList != null) {
            // A snapshot copy is iterated so listeners may unregister themselves inside onResult
            // without breaking the loop.
            for (OnCalendarClassListener listener : new ArrayList<>(onCalendarClassListenerList)) {
                // All arguments pass through untouched. The tag may be null, as
                // XhCalendarDataManager sends for a one-day callback.
                listener.onResult(isSuccess, tag, isTodayToFuture, startLocalDate, endLocalDate, msg);
            }
        }
    }

    public void doRequestRepeat() {
        if (onCalendarClassListenerList != null) {
            for (OnCalendarClassListener listener : new ArrayList<>(onCalendarClassListenerList)) {
                // Carries no data; XhCalendarDataManager fires it after clearing its cache.
                listener.onRequestRepeat();
            }
        }
    }

    public void addCalendarClassListener(OnCalendarClassListener onCalendarClassListener) {
        if (onCalendarClassListenerList == null) {
            onCalendarClassListenerList = new ArrayList<>();
        }
        if (onCalendarClassListener != null && !onCalendarClassListenerList.contains(onCalendarClassListener)) {
            onCalendarClassListenerList.add(onCalendarClassListener);
        }
    }

    public void removeCalendarClassListener(OnCalendarClassListener onCalendarClassListener) {
        if (onCalendarClassListenerList != null && onCalendarClassListener != null) {
            onCalendarClassListenerList.remove(onCalendarClassListener);
        }
    }

    public void clearListenerList() {
        onCalendarClassListenerList = null;
    }

    public interface OnCalendarClassListener {
        void onResult(boolean isSuccess, String tag, boolean isTodayToFuture, LocalDate startLocalDate, LocalDate endLocalDate, String msg);

        void onRequestRepeat();
    }
}
