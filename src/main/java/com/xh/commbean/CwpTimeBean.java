/*
 * A write-only report of a watched task: setters fill the task and user id, and there are no
 * getters.
 */
package com.xh.commbean;

/**
 * The micro-lesson (task) a student watched, reported to the teacher.
 */
public class CwpTimeBean {

    private String taskId;
    private int userId;

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
