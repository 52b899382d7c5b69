/*
 * Holds one value, the classroom's time length, as a long.
 */
package com.xh.calendar_sed.bean;

public class SedCalendarProgressBean {

    /**
     * 课堂时间长度
     */
    private long timeLong;

    public long getTimeLong() {
        return timeLong;
    }

    public void setTimeLong(long timeLong) {
        this.timeLong = timeLong;
    }
}
