/*
 * Payload for an explain event: a classroom id, a task id and an int explainTime, all set through
 * plain setters. initBuryName returns the fixed id that a bury reporter uses as the event name.
 */
package com.xh.business_module.synplayer.tea.bury.event;

import com.xh.business_module.synplayer.common.bury.BaseBuryEvent;

public class ExplainBuryEvent extends BaseBuryEvent {
    /**
     * A constant, so every instance reports under the same name, whatever its fields hold.
     */
    private final static String BURY_NAME_ID = "10219";
    private String classRoomId;
    private String taskId;
    private int explainTime;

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

    public int getExplainTime() {
        return explainTime;
    }

    public void setExplainTime(int explainTime) {
        this.explainTime = explainTime;
    }

    @Override
    public String initBuryName() {
        return BURY_NAME_ID;
    }
}
