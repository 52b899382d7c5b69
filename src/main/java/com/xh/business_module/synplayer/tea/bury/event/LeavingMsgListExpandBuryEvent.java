/*
 * Payload for expanding the leave-say list. It has the same fields and name handling as the
 * student LeavingMsgClickBuryEvent, but initBuryName returns its own id, so the two are reported
 * under different names.
 */
package com.xh.business_module.synplayer.tea.bury.event;

import com.xh.business_module.synplayer.common.bury.BaseBuryEvent;

public class LeavingMsgListExpandBuryEvent extends BaseBuryEvent {
    /**
     * Differs from the click event's id; changing it moves these reports to another event name.
     */
    private final static String BURY_NAME_ID = "10222";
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
