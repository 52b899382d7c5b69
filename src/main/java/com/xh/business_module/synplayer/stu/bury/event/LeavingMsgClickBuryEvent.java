/*
 * Event payload with a classroom id, task id, leave-say id and an int leaveSayTime, all filled by
 * setters. When it is passed to buryEvent, the name comes from initBuryName and the data from its
 * serialized fields.
 */
package com.xh.business_module.synplayer.stu.bury.event;

import com.xh.business_module.synplayer.common.bury.BaseBuryEvent;

public class LeavingMsgClickBuryEvent extends BaseBuryEvent {
    /**
     * Private, static and final, so every instance reports under this same name; initBuryName
     * returns it unchanged.
     */
    private final static String BURY_NAME_ID = "10223";
    private String classRoomId;
    private String taskId;
    private String leaveSayId;
    private int leaveSayTime;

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

    public String getLeaveSayId() {
        return leaveSayId;
    }

    public void setLeaveSayId(String leaveSayId) {
        this.leaveSayId = leaveSayId;
    }

    public int getLeaveSayTime() {
        return leaveSayTime;
    }

    public void setLeaveSayTime(int leaveSayTime) {
        this.leaveSayTime = leaveSayTime;
    }

    @Override
    public String initBuryName() {
        return BURY_NAME_ID;
    }
}
