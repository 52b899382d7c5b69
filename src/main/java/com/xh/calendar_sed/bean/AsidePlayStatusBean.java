/*
 * Data holder describing one aside to be played for a task: task, classroom and aside ids, task
 * type, a sign type, the aside's name, its length in seconds and its resource address. Only plain
 * getters and setters plus a toString exist, with no validation.
 */
package com.xh.calendar_sed.bean;

public class AsidePlayStatusBean {
    private String taskId;//任务id
    private String classroomId;//课堂id
    private String asideId;//旁白id
    /**
     * An int here, whereas the manager reads TaskDetail's task type as a long.
     */
    private int taskType;//任务类型
    private int signType;
    private String asideName;//旁白名称
    private int asideTime;//旁白时长（秒）
    private String asideUrl;//旁白资源地址

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numbers are not, so an unset string
        // prints as 'null' while unset ints print as 0.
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
