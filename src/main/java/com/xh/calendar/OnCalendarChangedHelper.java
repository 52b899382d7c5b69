/*
 * Fans out month-change text and selected-date changes to a list of listeners that is created on
 * the first add. Adding ignores null and any listener already present by equals. clearListenerList
 * drops the list, so the next add starts a fresh one.
 */
package com.xh.calendar;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

/**
 * 日历上月份滑动，日期滑动回调帮助类
 */
public class OnCalendarChangedHelper {
    private List<OnCalendarChangedListener> onCalendarChangedListenerList;

    public void doMonthChanged(String showMsg) {
        if (onCalendarChangedListenerList != null) {
            // Iterating a copy lets a listener add or remove listeners during the callback without
            // a ConcurrentModificationException. Such changes take effect from the next dispatch.
            for (OnCalendarChangedListener listener : new ArrayList<>(onCalendarChangedListenerList)) {
                listener.onMonthChanged(showMsg);
            }
        }
    }

    public void doDateChanged(LocalDate localDate) {
        if (onCalendarChangedListenerList != null) {
            for (OnCalendarChangedListener listener : new ArrayList<>(onCalendarChangedListenerList)) {
                listener.onDateChanged(localDate);
            }
        }
    }

    public void addCalendarChangedListener(OnCalendarChangedListener onCalendarChangedListener) {
        if (onCalendarChangedListenerList == null) {
            onCalendarChangedListenerList = new ArrayList<>();
        }
        if (onCalendarChangedListener != null && !onCalendarChangedListenerList.contains(onCalendarChangedListener)) {
            onCalendarChangedListenerList.add(onCalendarChangedListener);
        }
    }

    public void removeCalendarChangedListener(OnCalendarChangedListener onCalendarChangedListener) {
        // Removing null, or a listener that was never added, does nothing.
        if (onCalendarChangedListenerList != null && onCalendarChangedListener != null) {
            onCalendarChangedListenerList.remove(onCalendarChangedListener);
        }
    }

    public void clearListenerList() {
        onCalendarChangedListenerList = null;
    }

    public interface OnCalendarChangedListener {
        void onMonthChanged(String showMsg);

        void onDateChanged(LocalDate localDate);
    }
}
