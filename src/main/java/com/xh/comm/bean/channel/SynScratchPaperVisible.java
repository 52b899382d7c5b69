/*
 * Immutable channel message: task id for BaseChannelBean, plus the page index and the open flag,
 * both fixed at construction.
 */
package com.xh.comm.bean.channel;

/**
 * The teacher shows or hides the scratch paper of page index.
 */
public class SynScratchPaperVisible extends BaseChannelBean {
    private int index;
    private boolean isOpen;

    public SynScratchPaperVisible(String taskId, int index, boolean isOpen) {
        super(taskId);
        this.index = index;
        this.isOpen = isOpen;
    }

    public int getIndex() {
        return index;
    }

    public boolean isOpen() {
        return isOpen;
    }
}
