/*
 * Immutable speed sample: the constructor fixes the integer speed and its unit string, and the
 * getters only read them. Any conversion between units is left to callers.
 */
package com.xh.business_module.wifipower.module;

/**
 * One net-speed sample as NetSpeedIntentService sends it: the value and its unit ("b/s" or "kb/s").
 */
public class NetSpeedBean {

    private int speed;
    private String speedUnit;

    public NetSpeedBean(int speed, String speedUnit) {
        this.speed = speed;
        this.speedUnit = speedUnit;
    }

    public int getSpeed() {
        return speed;
    }

    public String getSpeedUnit() {
        return speedUnit;
    }
}
