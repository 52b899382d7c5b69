/*
 * Fluent flags for the three controls, each false until its setter is called;
 * getCustomControlDialog copies them into a ControlReq.
 */
package com.zalnerex.service.control;

/**
 * Which controls an app takes part in.
 */
public class ControlSwitch {

    private boolean nightForbid;
    private boolean longTime;
    private boolean scene;

    /**
     * Each setter returns this, so a switch can be built in one chained expression.
     */
    public ControlSwitch setNightForbid(boolean nightForbid) {
        this.nightForbid = nightForbid;
        return this;
    }

    public ControlSwitch setLongTime(boolean longTime) {
        this.longTime = longTime;
        return this;
    }

    public ControlSwitch setScene(boolean scene) {
        this.scene = scene;
        return this;
    }

    public boolean isNightForbid() {
        return nightForbid;
    }

    public boolean isLongTime() {
        return longTime;
    }

    public boolean isScene() {
        return scene;
    }
}
