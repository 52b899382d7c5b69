/*
 * Mutable carrier whose taskId stays null until the handler sets it; the sender reads the value
 * back from the same object.
 */
package com.xh.quickanswerstu.bean;

/**
 * Asks the current activity (onMsgEvent "QuickAnswerRequestEvent") for the task id of the quick
 * answer; the activity fills it in on this object.
 */
public class QuickAnswerRequestEvent {

    private String taskId;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
