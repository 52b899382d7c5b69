/*
 * A read-only score record with getters only; the ids stay null and the score stays 0 until
 * filled.
 */
package com.xh.commbean;

/**
 * A score the teacher gave a student on a cloud-bean (homework) task.
 */
public class CloudBeanStuRateBean {

    private String taskId;
    private String parentTaskId;
    private int score;

    public String getTaskId() {
        return taskId;
    }

    public String getParentTaskId() {
        return parentTaskId;
    }

    public int getScore() {
        return score;
    }
}
