/*
 * Payload for a quick-answer event: a classroom id, a task id, the quick answer's id and an int
 * quickAnswerTime. All are set through setters before reporting, and initBuryName supplies the
 * constant name id.
 */
package com.xh.business_module.synplayer.tea.bury.event;

import com.xh.business_module.synplayer.common.bury.BaseBuryEvent;

public class QuickAnswerBuryEvent extends BaseBuryEvent {
    /**
     * Each event class shown has its own distinct constant like this one, and that constant is
     * what tells the reports apart by name.
     */
    private final static String BURY_NAME_ID = "10220";
    private String classRoomId;
    private String taskId;
    private String quickAnswerId;
    private int quickAnswerTime;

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

    public String getQuickAnswerId() {
        return quickAnswerId;
    }

    public void setQuickAnswerId(String quickAnswerId) {
        this.quickAnswerId = quickAnswerId;
    }

    public int getQuickAnswerTime() {
        return quickAnswerTime;
    }

    public void setQuickAnswerTime(int quickAnswerTime) {
        this.quickAnswerTime = quickAnswerTime;
    }

    @Override
    public String initBuryName() {
        return BURY_NAME_ID;
    }
}
