/*
 * Write-only body: one setter per field, no getters and no defaults, so unset ids stay null and
 * unset numbers stay 0.
 */
package com.xh.requestbean;

/**
 * Body of PUT /api/v1/task/viewed/time: how long (ms) a student watched a micro-lesson task.
 */
public class CwpPlayTimeRequestBean {

    private String classroomId;
    private String desktopId;
    private String taskId;
    /**
     * An int of milliseconds holds at most 2,147,483,647 ms, about 596 hours of viewing.
     */
    private int timeLength;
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

    public void setTimeLength(int timeLength) {
        this.timeLength = timeLength;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
