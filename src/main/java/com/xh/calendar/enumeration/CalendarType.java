/*
 * Plain enum with two constants; by ordinal, WEEK is 0 and MONTH is 1.
 */
package com.xh.calendar.enumeration;

/**
 * How a calendar view shows its dates: one week row or the whole month.
 */
public enum CalendarType {
    WEEK, MONTH
}
