/*
 * Callback through which a calendar reports its selected date string.
 */
package com.xh.smartclassstu.homepage.ui.impl;

public interface ICalendarDateListener {

    void onDateChange(String time);
}
