/*
 * A small stand-in for TimePickerDialog (com.jzxiang.pickerview), written from this project's
 * callers; only what they use.
 */
package com.jzxiang.pickerview.data;

/** Which fields a time picker shows. */
public enum Type {
    ALL, YEAR_MONTH_DAY, HOURS_MINS, MONTH_DAY_HOUR_MIN, YEAR_MONTH, YEAR
}
