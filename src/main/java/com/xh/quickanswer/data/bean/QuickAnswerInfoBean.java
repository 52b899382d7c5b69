/*
 * Carries the ids and current status of a quick-answer round, together with its start time and the
 * server's current time. It is a smaller counterpart of QuickAnswer, with no counts or messages.
 */
package com.xh.quickanswer.data.bean;

public class QuickAnswerInfoBean {

    private String quickAnswerId;
    //课堂id
    private String classroomId;
    //课堂桌面id
    private String desktopId;
    //课堂任务id
    private String taskId;


    //答题状态
    private int currentStatus;
    //开始答题时间戳
    private long startTime;
    //服务端当前时间戳
    private long currentTime;

    public String getQuickAnswerId() {
        return quickAnswerId;
    }

    public void setQuickAnswerId(String quickAnswerId) {
        this.quickAnswerId = quickAnswerId;
    }

    public String getClassroomId() {
        return classroomId;
    }

    public void setClassroomId(String classroomId) {
        this.classroomId = classroomId;
    }

    public String getDesktopId() {
        return desktopId;
    }

    public void setDesktopId(String desktopId) {
        this.desktopId = desktopId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getCurrentStatus() {
        return currentStatus;
    }

    /**
     * Stores any int. Nothing in this class ties it to QuickAnswer's STATUS_ codes.
     */
    public void setCurrentStatus(int currentStatus) {
        this.currentStatus = currentStatus;
    }

    /**
     * startTime and currentTime have getters but no setters in this class, so they stay 0 unless
     * the fields are filled some other way.
     */
    public long getStartTime() {
        return startTime;
    }

    public long getCurrentTime() {
        return currentTime;
    }
}
