/*
 * Data holder for an explain-time tracking event: classroom id, task id and an int explain time.
 * Callers fill the fields through setters, and nothing is validated. initBuryName returns a fixed
 * event id, the same for every instance.
 */
package com.xh.business_module.synchronous.synplayer.bury;

public class ExplainBuryEvent extends BaseBuryEvent {
    private static final String BURY_NAME_ID = "10219";
    /**
     * 教室id
     */
    private String classRoomId;
    /**
     * 任务id
     **/
    private String taskId;
    /**
     * 讲解时间
     */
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

    /**
     * Independent of field values; the id string is the only thing that identifies this event type
     * to whatever consumes BaseBuryEvent.
     */
    @Override
    public String initBuryName() {
        return BURY_NAME_ID;
    }
}
