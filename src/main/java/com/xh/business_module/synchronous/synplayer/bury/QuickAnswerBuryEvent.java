/*
 * Data holder for a quick-answer tracking event. It carries a classroom id, a task id, the
 * answer's id and an int time. Every field starts null or 0 and is set only through unchecked
 * setters. initBuryName returns the fixed id constant declared below.
 */
package com.xh.business_module.synchronous.synplayer.bury;

public class QuickAnswerBuryEvent extends BaseBuryEvent {
    /**
     * 快速回答埋点
     */
    private static final String BURY_NAME_ID = "10220";
    /**
     * 教室id
     */
    private String classRoomId;
    /**
     * 任务id
     **/
    private String taskId;
    /**
     * 快速回答id
     */
    private String quickAnswerId;
    /**
     * 快速回答时间
     */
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

    /**
     * Stored as given; negative or zero values are not rejected.
     */
    public void setQuickAnswerTime(int quickAnswerTime) {
        this.quickAnswerTime = quickAnswerTime;
    }

    /**
     * The id is a per-class constant, so all quick-answer events share one name regardless of
     * content.
     */
    @Override
    public String initBuryName() {
        return BURY_NAME_ID;
    }
}
