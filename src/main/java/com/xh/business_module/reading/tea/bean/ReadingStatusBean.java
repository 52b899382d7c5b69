/*
 * Pairs a reading id with a numeric status code; instances are what
 * ReadingStatusHelper.doReadingStatus hands to each registered listener.
 */
package com.xh.business_module.reading.tea.bean;

public class ReadingStatusBean {
    /**
     * The status field is meant to hold one of these four codes, but neither the constructor nor
     * setStatus checks it, so any int is accepted.
     */
    public static final int STATUS_OPEN_SUCCESS = 1;
    public static final int STATUS_CLOSE_SUCCESS = 2;//关闭成功
    public static final int STATUS_OPEN_FAILED = 3;

    public static final int STATUS_FORCE_CLOSE = 4;

    private int status;
    private String readingId;

    public ReadingStatusBean(int status, String readingId) {
        this.status = status;
        this.readingId = readingId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getReadingId() {
        return readingId;
    }

    public void setReadingId(String readingId) {
        this.readingId = readingId;
    }

    @Override
    public String toString() {
        return "ReadingStatusBean{" +
                ", status=" + status +
                ", readingId='" + readingId + '\'' +
                '}';
    }
}
