/*
 * Data holder for a tracking event sent when the leave-message list is expanded. It carries a
 * classroom id, task id, item id and an int time. All fields are plain setter-filled values with
 * no validation. initBuryName returns the class constant, which differs from the click event's id.
 */
package com.xh.business_module.synchronous.synplayer.bury;

public class LeavingMsgListExpandBuryEvent extends BaseBuryEvent {
    /**
     * 发言统计埋点
     */
    private static final String BURY_NAME_ID = "10222";
    /**
     * 教室id
     */
    private String classRoomId;
    /**
     * 任务id
     **/
    private String taskId;
    /**
     * 发言列表展开id
     */
    private String leaveSayId;
    /**
     * 发言列表展开时间
     */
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
     * The same string is returned for every instance; the event data lives only in the getters.
     */
    @Override
    public String initBuryName() {
        return BURY_NAME_ID;
    }
}
