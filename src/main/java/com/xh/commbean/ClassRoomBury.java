/*
 * A write-only record of one classroom session: callers fill it through setters, and nothing here
 * reads the values back.
 */
package com.xh.commbean;

/**
 * Class time data point: the classroom, start, end and time online (s).
 */
public class ClassRoomBury {

    private String classRoomId;
    private long beginTimestamp;
    private long endTimestamp;
    /**
     * It is set on its own and not derived from the two timestamps.
     */
    private long durationSeconds;

    public void setClassRoomId(String classRoomId) {
        this.classRoomId = classRoomId;
    }

    public void setBeginTimestamp(long beginTimestamp) {
        this.beginTimestamp = beginTimestamp;
    }

    public void setEndTimestamp(long endTimestamp) {
        this.endTimestamp = endTimestamp;
    }

    public void setDurationSeconds(long durationSeconds) {
        this.durationSeconds = durationSeconds;
    }
}
