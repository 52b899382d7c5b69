/*
 * Data holder for a quick-write tracking event. It carries a classroom id, a task id, the write
 * item's id and an int time. Setters store values without validation, and unset fields stay null
 * or 0. initBuryName returns this class's constant id.
 */
package com.xh.business_module.synchronous.synplayer.bury;

public class QuickWriteBuryEvent extends BaseBuryEvent {
    /**
     * 快速笔录埋点
     */
    private static final String BURY_NAME_ID = "10221";
    /**
     * 教室id
     */
    private String classRoomId;
    /**
     * 任务id
     **/
    private String taskId;
    /**
     * 快速笔录id
     */
    private String quickWriteId;
    /**
     * 快速笔录时间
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

    /**
     * Stored as given with no range check.
     */
    public void setQuickWriteTime(int quickWriteTime) {
        this.quickWriteTime = quickWriteTime;
    }

    /**
     * Returns the same constant for every instance, independent of the fields set above.
     */
    @Override
    public String initBuryName() {
        return BURY_NAME_ID;
    }
}
