/*
 * Write-only body with setters for classroom, desktop, task type, sign type and user; the bean
 * sets no defaults, so taskType stays 0 unless the caller sets it to 13.
 */
package com.xh.requestbean;

/**
 * Body of a sign-in task (task type 13) created on a classroom desktop.
 */
public class CreateSignTaskRequestBean {

    private String classroomId;
    private String desktopId;
    private int taskType;
    private int signType;
    private int userId;

    public void setClassroomId(String classroomId) {
        this.classroomId = classroomId;
    }

    public void setDesktopId(String desktopId) {
        this.desktopId = desktopId;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public void setSignType(int signType) {
        this.signType = signType;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
