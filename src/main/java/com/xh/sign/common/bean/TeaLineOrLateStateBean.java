/*
 * Holds a task id and a teacher status code together. Both values are set at construction and can
 * be changed later through setters. toString prints the task id in quotes and the status as a bare
 * number, for example TeaLineOrLateStateBean{taskId='t1', teaStatus=2}.
 */
package com.xh.sign.common.bean;

/**
 * 老师上线/迟到状态的bean
 */
public class TeaLineOrLateStateBean {
    private String taskId;
    private int teaStatus;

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

    @Override
    public String toString() {
        return "TeaLineOrLateStateBean{" +
                "taskId='" + taskId + '\'' +
                ", teaStatus=" + teaStatus +
                '}';
    }
}
