/*
 * Immutable channel message: task id for BaseChannelBean, and r, set once and read through getR.
 */
package com.xh.comm.bean.channel;

/**
 * A student's vote on a raise-hand task (r = the vote: 1 raises the hand, 0 does not).
 */
public class Mvb extends BaseChannelBean {
    private int r;

    public Mvb(String taskId, int r) {
        super(taskId);
        this.r = r;
    }

    public int getR() {
        return r;
    }
}
