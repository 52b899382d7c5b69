/*
 * Payload for a reading event: the classroom and task ids, the reading's id and an int
 * readingTime. The setters fill them and they are serialized as the report data, while
 * initBuryName returns the constant used as the name.
 */
package com.xh.business_module.synplayer.tea.bury.event;

import com.xh.business_module.synplayer.common.bury.BaseBuryEvent;

public class ReadingBuryEvent extends BaseBuryEvent {
    /**
     * Returned as is by initBuryName, and no setter touches it, so the name cannot vary per
     * instance.
     */
    private final static String BURY_NAME_ID = "10225";
    private String classRoomId;
    private String taskId;
    private String readingId;
    private int readingTime;

    public String getClassRoomId() {
        return classRoomId;
    }

    public void setClassRoomId(String classRoomId) {
        this.classRoomId = classRoomId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getReadingId() {
        return readingId;
    }

    public void setReadingId(String readingId) {
        this.readingId = readingId;
    }

    public int getReadingTime() {
        return readingTime;
    }

    public void setReadingTime(int readingTime) {
        this.readingTime = readingTime;
    }

    @Override
    public String initBuryName() {
        return BURY_NAME_ID;
    }
}
