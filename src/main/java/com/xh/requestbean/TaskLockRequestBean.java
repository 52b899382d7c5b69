/*
 * Write-only body: one setter per field, no getters and no checks, so any taskStatus is sent as
 * given.
 */
package com.xh.requestbean;

/**
 * Body of PUT /api/v4/task/status: lock (1) or unlock (2) a task on a classroom desktop.
 */
public class TaskLockRequestBean {

    private String classroomId;
    private String desktopId;
    private String taskId;
    private int taskStatus;
    /**
     * Held as an int, as in the other request beans of this package, and stays 0 unless set.
     */
    private int userId;

    public void setClassroomId(String classroomId) {
        this.classroomId = classroomId;
    }

    public void setDesktopId(String desktopId) {
        this.desktopId = desktopId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
