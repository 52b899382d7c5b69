/*
 * Immutable request that names a task, desk, student and user, plus the material types to fetch.
 * The types array is stored as passed, not copied.
 */
package com.xh.comm.bean;

import java.util.Arrays;

/**
 * Query of the material info of a task for student stuId.
 */
public class TaskInfoResultBean {
    private String taskId;
    private String desktopId;
    private int stuId;
    private int userId;
    private int[] types;

    public TaskInfoResultBean(String taskId, String desktopId, int stuId, int userId, int[] types) {
        this.taskId = taskId;
        this.desktopId = desktopId;
        this.stuId = stuId;
        this.userId = userId;
        this.types = types;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the types themselves; concatenating the array directly would
        // print only its identity.
        return "TaskInfoResultBean{" +
                "taskId='" + taskId + '\'' +
                ", desktopId='" + desktopId + '\'' +
                ", stuId=" + stuId +
                ", userId=" + userId +
                ", types=" + Arrays.toString(types) +
                '}';
    }
}
