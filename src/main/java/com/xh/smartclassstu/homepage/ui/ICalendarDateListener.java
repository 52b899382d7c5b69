package com.xh.smartclassstu.homepage.ui;

/**
 * 日历日期监听器
 */
public interface ICalendarDateListener {
    /**
     * 日期改变显示文字
     * @param dateStr   日期文字
     */
    void onDateChange(String dateStr);
}
