/*
 * Immutable channel message: the task id and the isSynMaterial flag go to BaseChannelBean's
 * two-argument constructor, and this class adds the scroll offsets.
 */
package com.xh.comm.bean.channel;

/**
 * Scroll position of the teacher's material or answer view, sent to the students.
 */
public class SynScrollViewPosition extends BaseChannelBean {
    private int scrollX;
    private int scrollY;

    /**
     * isSynMaterial is kept only by the base class; this class stores just the two offsets, as
     * given.
     */
    public SynScrollViewPosition(String taskId, boolean isSynMaterial, int scrollX, int scrollY) {
        super(taskId, isSynMaterial);
        this.scrollX = scrollX;
        this.scrollY = scrollY;
    }

    public int getScrollX() {
        return scrollX;
    }

    public int getScrollY() {
        return scrollY;
    }
}
