/*
 * Records a PowerPoint animation step on a slide, with scroll position, step, trigger, direction
 * and a separate timestamp. It writes one line of action value, time, slide index, step, trigger
 * and a back flag.
 */
package com.xh.player.action.ppt;

import com.xh.player.action.base.BaseAction;

public class PowerPointEffectAction extends BaseAction implements PowerPointAction {
    private int pptIndex;
    /**
     * Scroll values and timeStamp are kept for callers but are not part of the serialized line.
     */
    private int scrollX;
    private int scrollY;
    private int step;
    private int trigger;
    private boolean isBack;
    /**
     * Held apart from the inherited time, which is the value serialize writes.
     */
    private long timeStamp;

    @Override
    public int getPptIndex() {
        return pptIndex;
    }

    @Override
    public void setPptIndex(int pptIndex) {
        this.pptIndex = pptIndex;
    }

    public int getScrollX() {
        return scrollX;
    }

    public void setScrollX(int scrollX) {
        this.scrollX = scrollX;
    }

    public int getScrollY() {
        return scrollY;
    }

    public void setScrollY(int scrollY) {
        this.scrollY = scrollY;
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
        return isBack;
    }

    public void setBack(boolean back) {
        isBack = back;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }



    @Override
    public void serialize(StringBuilder stringBuilder) {
        // BaseAction.serialize appends nothing, so the line starts with the action value.
        super.serialize(stringBuilder);
        stringBuilder.append(getAction().getValue());
        stringBuilder.append(",");
        stringBuilder.append(getTime());
        stringBuilder.append(",");
        stringBuilder.append(getPptIndex());
        stringBuilder.append(",");
        stringBuilder.append(getStep());
        stringBuilder.append(",");
        stringBuilder.append(getTrigger());
        stringBuilder.append(",");
        // The boolean is written as a digit, 1 for back and 0 otherwise, so a reader parses it as
        // an int.
        stringBuilder.append(isBack() ? 1 :0 );
        stringBuilder.append(",");
        stringBuilder.append("\n");
    }
}
