/*
 * Payload for a quick-write event with the same shape as QuickAnswerBuryEvent: a classroom id,
 * task id, item id and an int time. It differs only in field names and in the name id from
 * initBuryName.
 */
package com.xh.business_module.synplayer.tea.bury.event;

import com.xh.business_module.synplayer.common.bury.BaseBuryEvent;

public class QuickWriteBuryEvent extends BaseBuryEvent {
    private final static String BURY_NAME_ID = "10221";
    private String classRoomId;
    private String taskId;
    private String quickWriteId;
    /**
     * Stays 0 if never set; neither this class nor the reporters check any field before
     * serializing.
     */
    private int quickWriteTime;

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

    public String getQuickWriteId() {
        return quickWriteId;
    }

    public void setQuickWriteId(String quickWriteId) {
        this.quickWriteId = quickWriteId;
    }

    public int getQuickWriteTime() {
        return quickWriteTime;
    }

    public void setQuickWriteTime(int quickWriteTime) {
        this.quickWriteTime = quickWriteTime;
    }

    @Override
    public String initBuryName() {
        return BURY_NAME_ID;
    }
}
