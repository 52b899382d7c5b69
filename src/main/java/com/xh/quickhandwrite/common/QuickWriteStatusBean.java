/*
 * Immutable value: the constructor sets all three fields once, and they are only read afterwards.
 */
package com.xh.quickhandwrite.common;

/**
 * State of the teacher's quick writing handed to the status listeners: 1 open, 2 closed, 3 reset,
 * 4 closed with the chat.
 */
public class QuickWriteStatusBean {

    private String quickWriteId;
    private long startTime;
    /**
     * status holds one of the codes 1 to 4 but is not checked here.
     */
    private int status;

    public QuickWriteStatusBean(String quickWriteId, long startTime, int status) {
        this.quickWriteId = quickWriteId;
        this.startTime = startTime;
        this.status = status;
    }

    public String getQuickWriteId() {
        return quickWriteId;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Prints all three fields for logs.
     */
    @Override
    public String toString() {
        return "QuickWriteStatusBean{quickWriteId='" + quickWriteId + "', startTime=" + startTime + ", status=" + status + '}';
    }
}
