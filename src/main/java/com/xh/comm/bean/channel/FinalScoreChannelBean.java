/*
 * Immutable channel message: the task id goes to BaseChannelBean, and the open flag is set once.
 */
package com.xh.comm.bean.channel;

/**
 * Teacher opens or closes the final score of a task.
 */
public class FinalScoreChannelBean extends BaseChannelBean {
    private boolean isOpen;

    public FinalScoreChannelBean(String taskId, boolean isOpen) {
        super(taskId);
        this.isOpen = isOpen;
    }

    public boolean isOpen() {
        return isOpen;
    }
}
