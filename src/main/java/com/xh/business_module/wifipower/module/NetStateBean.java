/*
 * Mutable network-state holder with a setter for every field; fields start as false, 0 and null.
 * canUse and wifiName are only written, with no getters, while the other four can be read back.
 * The speed is kept as a String, so the text is stored already formatted rather than as a number.
 */
package com.xh.business_module.wifipower.module;

/**
 * The latest network state shown by WifPowerLayout: no network, wifi or mobile, signal level, and
 * the last speed text carried over between states. NetBroadcastReceiver fills it through
 * SingTonBeanHelper.
 */
public class NetStateBean {

    private boolean netWorkError;
    private boolean wifi;
    private boolean canUse;
    private int level;
    private String wifiName;
    /**
     * Null until setSpeed runs; because it is kept between state changes, a new state shows the
     * last speed text rather than an empty one.
     */
    private String speed;

    public boolean isNetWorkError() {
        return netWorkError;
    }

    public void setNetWorkError(boolean netWorkError) {
        this.netWorkError = netWorkError;
    }

    public boolean isWifi() {
        return wifi;
    }

    public void setWifi(boolean wifi) {
        this.wifi = wifi;
    }

    public void setCanUse(boolean canUse) {
        this.canUse = canUse;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }
}
