/*
 * Request body built in one step by its constructor. toString prints both fields and quotes
 * taskId, e.g. synState 1 and task "t1" give SetSynStateReqBean{synState=1, taskId='t1'}.
 */
package com.xh.business_module.bean;

/**
 * Sets the teacher's synchronization state (0 start, 1 end) of a task.
 */
public class SetSynStateReqBean {
    private int synState;
    private String taskId;

    public SetSynStateReqBean(int synState, String taskId) {
        this.synState = synState;
        this.taskId = taskId;
    }

    @Override
    public String toString() {
        return "SetSynStateReqBean{" +
                "synState=" + synState +
                ", taskId='" + taskId + '\'' +
                '}';
    }
}
