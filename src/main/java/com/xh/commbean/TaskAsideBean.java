/*
 * An immutable request naming a task and its kind; both values are fixed at construction and there
 * are no getters.
 */
package com.xh.commbean;

/**
 * Open the aside (narration) detail of a task: the task and its kind.
 */
public class TaskAsideBean {

    private final String taskId;
    private final long taskType;

    public TaskAsideBean(String taskId, long taskType) {
        this.taskId = taskId;
        this.taskType = taskType;
    }
}
