/*
 * Immutable channel message that carries the task id to BaseChannelBean and one open flag fixed at
 * construction.
 */
package com.xh.comm.bean.channel;

/**
 * Teacher allows or forbids the students to look at the other students' answers of a task.
 */
public class LookOtherPermissionChannelBean extends BaseChannelBean {
    private boolean isOpen;

    public LookOtherPermissionChannelBean(String taskId, boolean isOpen) {
        super(taskId);
        this.isOpen = isOpen;
    }

    public boolean isOpen() {
        return isOpen;
    }
}
