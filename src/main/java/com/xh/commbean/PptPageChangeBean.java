/*
 * A plain mutable holder for one page-step message, with a matching getter and setter for each
 * field and no checks.
 */
package com.xh.commbean;

/**
 * A PPT page step, sent to the students in sync: slide index, animation step, trigger, backwards or not, and a running count.
 */
public class PptPageChangeBean {

    private int index;
    private int step;
    private int trigger;
    /**
     * This defaults to false, so a bean built without setBack reads as a forward step.
     */
    private boolean back;
    /**
     * This is a long and defaults to 0 until setTm is called.
     */
    private long tm;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getTrigger() {
        return trigger;
    }

    public void setTrigger(int trigger) {
        this.trigger = trigger;
    }

    public boolean isBack() {
        return back;
    }

    public void setBack(boolean back) {
        this.back = back;
    }

    public long getTm() {
        return tm;
    }

    public void setTm(long tm) {
        this.tm = tm;
    }
}
