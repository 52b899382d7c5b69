/*
 * Stateless helpers on Joda LocalDate: one measures gaps in whole days, the other turns a day into
 * the key used for class marks.
 */
package com.xh.calendar.utils;

import org.joda.time.Days;
import org.joda.time.LocalDate;

/**
 * Date arithmetic of the class calendar.
 */
public class CalendarUtil {

    /**
     * Days from startDate to endDate (negative when endDate is earlier).
     */
    public static int getIntervalDay(LocalDate startDate, LocalDate endDate) {
        // Whole days only: from a Monday to the next Wednesday gives 2.
        return Days.daysBetween(startDate, endDate).getDays();
    }

    /**
     * The start of the day in milliseconds (local time zone); the key of a day in the class marks.
     */
    public static long getMilliseconds(LocalDate localDate) {
        // Depends on the default zone, so the same day yields a different key after the device
        // zone changes.
        return localDate.toDateTimeAtStartOfDay().getMillis();
    }
}
