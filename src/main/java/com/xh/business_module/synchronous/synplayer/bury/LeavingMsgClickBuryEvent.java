/*
 * Data holder for a click-tracking event on a leave-message item. It carries a classroom id, task
 * id, item id and an int time. Fields start null or 0 and are only changed through setters, with
 * no checks. initBuryName always returns this class's constant id.
 */
package com.xh.business_module.synchronous.synplayer.bury;

public class LeavingMsgClickBuryEvent extends BaseBuryEvent {
    /**
     * 发言统计埋点
     */
    private static final String BURY_NAME_ID = "10223";
    /**
     * 教室id
     */
    private String classRoomId;
    /**
     * 任务id
     */
    private String taskId;
    /**
     * 发言点赞id
     */
    private String leaveSayId;
    /**
     * 发言时间
     **/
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

    /**
     * The returned id is a constant and does not reflect any field, so two instances with
     * different data report the same event name.
     */
    @Override
    public String initBuryName() {
        return BURY_NAME_ID;
    }
}
