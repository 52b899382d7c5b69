/*
 * Mutable holder for the current calendar step, filled through its setters and read through its
 * getters. Nothing is checked, so any int passes through unchanged. Until a setter runs, every
 * field is zero or false; by the class comment that means level 0, running status, and a button
 * that may not be pressed.
 */
package com.xh.calendar_service.bean;

/**
 * State of the current scheme (行事历) step that the class tip button shows: level 1 is the calendar
 * itself with a {@link ISchemeStateType} type, level 2 the second-level calendar of a lesson video
 * with its {@link ISchemeStateType.ISecondSchemeStateType} second type; status 0 running, 1 ended;
 * enable says whether the button may be pressed.
 */
public class SchemeStateBean {

    private int level;
    private int type;
    private int secondType;
    private int status;
    private boolean enable;

    public void setLevel(int level) {
        this.level = level;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSecondType() {
        return secondType;
    }

    public void setSecondType(int secondType) {
        this.secondType = secondType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    @Override
    public String toString() {
        // Prints all five fields, level included, for logging.
        return "SchemeStateBean{level=" + level + ", type=" + type + ", secondType=" + secondType
                + ", status=" + status + ", enable=" + enable + '}';
    }
}
