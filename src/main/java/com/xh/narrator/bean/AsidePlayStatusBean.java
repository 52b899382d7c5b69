/*
 * Plain data holder for one aside playback: the task, classroom and aside it belongs to, its task
 * and sign type, and the aside's name, time and url. It has only private fields, matching getters
 * and setters, and a toString for logging. It does no validation, so unset strings stay null and
 * unset ints stay 0.
 */
package com.xh.narrator.bean;

public class AsidePlayStatusBean {

    private String taskId;
    private String classroomId;
    private String asideId;
    /**
     * ClassroomAsideDetailBean documents 0 as triggered and 1 as forced for its field of the same
     * name. Nothing here limits the range, so any int is stored.
     */
    private int taskType;
    private int signType;

    private String asideName;
    private int asideTime;
    private String asideUrl;

    @Override
    public String toString() {
        // String fields are printed inside quotes and ints are not. An unset asideUrl therefore
        // prints as asideUrl='null', while an unset asideTime prints as asideTime=0.
        return "AsidePlayStatusBean{" +
                "taskId='" + taskId + '\'' +
                ", classroomId='" + classroomId + '\'' +
                ", asideId='" + asideId + '\'' +
                ", taskType=" + taskType +
                ", signType=" + signType +
                ", asideName='" + asideName + '\'' +
                ", asideTime=" + asideTime +
                ", asideUrl='" + asideUrl + '\'' +
                '}';
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getClassroomId() {
        return classroomId;
    }

    public void setClassroomId(String classroomId) {
        this.classroomId = classroomId;
    }

    public String getAsideId() {
        return asideId;
    }

    public void setAsideId(String asideId) {
        this.asideId = asideId;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public int getSignType() {
        return signType;
    }

    public void setSignType(int signType) {
        this.signType = signType;
    }

    public String getAsideName() {
        return asideName;
    }

    public void setAsideName(String asideName) {
        this.asideName = asideName;
    }

    public int getAsideTime() {
        return asideTime;
    }

    public void setAsideTime(int asideTime) {
        this.asideTime = asideTime;
    }

    public String getAsideUrl() {
        return asideUrl;
    }

    public void setAsideUrl(String asideUrl) {
        this.asideUrl = asideUrl;
    }
}
