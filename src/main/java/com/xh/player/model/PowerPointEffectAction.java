/*
 * Records one slide-animation playback step: its step and trigger numbers, a timestamp, and
 * whether it moves backward. All four values are set and read through plain accessors with no
 * checks or conversion.
 */
package com.xh.player.model;

import com.xh.player.action.base.BaseAction;

public class PowerPointEffectAction extends BaseAction {
    private int step, trigger;
    private long timeStamp;
    private boolean isBack;//是否是返回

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
}
