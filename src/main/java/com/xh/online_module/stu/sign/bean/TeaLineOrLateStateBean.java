/*
 * Holds a task id and a teacher status code together, set through the constructor. It is a plain
 * object and is not Parcelable.
 */
package com.xh.online_module.stu.sign.bean;

/**
 * description: 教师掉线或迟到状态
 */
public class TeaLineOrLateStateBean {
    private String taskId;
    private int teaStatus;

    /**
     * No no-argument constructor exists, so both values must be given when the object is created;
     * taskId is not checked and may be null.
     */
    public TeaLineOrLateStateBean(String taskId, int teaStatus) {
        this.taskId = taskId;
        this.teaStatus = teaStatus;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getTeaStatus() {
        return teaStatus;
    }

    public void setTeaStatus(int teaStatus) {
        this.teaStatus = teaStatus;
    }

    /**
     * Prints both fields, quoting taskId.
     */
    @Override
    public String toString() {
        return "TeaLineOrLateStateBean{" +
                "taskId='" + taskId + '\'' +
                ", teaStatus=" + teaStatus +
                '}';
    }
}
