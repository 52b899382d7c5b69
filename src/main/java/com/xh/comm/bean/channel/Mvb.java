package com.xh.comm.bean.channel;

/**
 * A student's vote on a raise-hand task (r = the vote).
 */
public class Mvb extends BaseChannelBean {
    private boolean r;

    public Mvb(String taskId, boolean r) {
        super(taskId);
        this.r = r;
    }

    public boolean getR() {
        return r;
    }
}
