/*
 * Grading request whose task, user, desktop and classroom ids all come from the caller, with no
 * config lookup and no parcel support.
 */
package com.xh.tea.bean.req;

public class CorrectReqBean {
    private String taskId;
    private int userId;
    private String desktopId;
    private String classroomId;
    /**
     * Every instance starts with appType 5, because the constructor does not take it; only
     * setAppType changes it.
     */
    private int appType = 5;

    public CorrectReqBean(String taskId, int userId, String desktopId, String classroomId) {
        this.taskId = taskId;
        this.userId = userId;
        this.desktopId = desktopId;
        this.classroomId = classroomId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getDesktopId() {
        return desktopId;
    }

    public void setDesktopId(String desktopId) {
        this.desktopId = desktopId;
    }

    public String getClassroomId() {
        return classroomId;
    }

    public void setClassroomId(String classroomId) {
        this.classroomId = classroomId;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }
}
