/*
 * Flat holder for a play-time record: a row id, user and tch ids, classroom, desktop and task ids,
 * and a time length. It has an all-field constructor, a no-arg constructor, and getters and
 * setters with no checks. The class fixes no unit for timeLength.
 */
package com.xh.business_module.db;

public class CwpPlayTimeDbBean {
    /**
     * This is a primitive long, so it defaults to 0 and cannot be null, unlike the Long ids in the
     * Completion entities.
     */
    private long id;
    private int userId;
    private String classroomId;
    private String desktopId;
    private String taskId;
    private int timeLength;
    private int tchId;

    /**
     * userId is the second argument and tchId the last. Both are ints, so swapping them compiles
     * without error.
     */
    public CwpPlayTimeDbBean(long id, int userId, String classroomId, String desktopId, String taskId, int timeLength, int tchId) {
        this.id = id;
        this.userId = userId;
        this.classroomId = classroomId;
        this.desktopId = desktopId;
        this.taskId = taskId;
        this.timeLength = timeLength;
        this.tchId = tchId;
    }

    public CwpPlayTimeDbBean() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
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

    public int getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(int timeLength) {
        this.timeLength = timeLength;
    }

    public int getTchId() {
        return tchId;
    }

    public void setTchId(int tchId) {
        this.tchId = tchId;
    }
}
