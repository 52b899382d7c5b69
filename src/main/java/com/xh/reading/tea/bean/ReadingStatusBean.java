/*
 * Pairs a status code with a reading id so that both travel together, for example through
 * ReadingStatusHelper.doReadingStatus to its listeners.
 */
package com.xh.reading.tea.bean;

/**
 * 描述：预习状态bean
 **/
public class ReadingStatusBean {

    /**
     * Each code is the previous one plus one, so the codes run 1, 2, 3, 4 and 5 with no gaps;
     * inserting a new code in the middle of the chain shifts every later value.
     */
    public static final int STATUS_OPEN_SUCCESS = 1;
    public static final int STATUS_CLOSE_SUCCESS = STATUS_OPEN_SUCCESS + 1;
    public static final int STATUS_OPEN_FAILED = STATUS_CLOSE_SUCCESS + 1;
    public static final int STATUS_FORCE_CLOSE = STATUS_OPEN_FAILED + 1;

    /**
     * 启动 5
     */
    public static final int STATUS_AUTO_OPEN_FAILED = STATUS_FORCE_CLOSE + 1;
    private int status;


    private String readingId;

    /**
     * Both fields can also be changed through setters, so a bean already handed to listeners can
     * change after it is built.
     */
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
