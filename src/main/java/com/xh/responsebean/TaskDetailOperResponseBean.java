/*
 * Read back as one change: a caller checks getOperate first, using taskId alone when it is 1 and
 * the TaskDetail from getTask otherwise.
 */
package com.xh.responsebean;

import com.xh.business_module.db.TaskDetail;

/**
 * A change of a desktop task: operate 1 = deleted, else the new task.
 */
public class TaskDetailOperResponseBean {
    private String taskId;
    private int operate;
    private TaskDetail task;

    public String getTaskId() {
        return taskId;
    }

    public int getOperate() {
        return operate;
    }

    public TaskDetail getTask() {
        return task;
    }

}
