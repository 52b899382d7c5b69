/*
 * Root of every recorded action, holding the mouse action type, its time and a drawn flag;
 * subclasses override serialize to append their own comma-separated line.
 */
package com.xh.player.action.base;

import com.xh.player.model.MouseAction;

/**
 * @decribe 所有Action基类
 */
public class BaseAction implements Cloneable {

    private MouseAction action;
    private long time;
    private boolean hasDrew;

    public MouseAction getAction() {
        return action;
    }

    public void setAction(MouseAction action) {
        this.action = action;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isHasDrew() {
        return hasDrew;
    }

    public void setHasDrew(boolean hasDrew) {
        this.hasDrew = hasDrew;
    }

    /**
     * Object.clone copies fields shallowly, so a clone shares the same MouseAction reference.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public void serialize(StringBuilder stringBuilder) {

    }
}
