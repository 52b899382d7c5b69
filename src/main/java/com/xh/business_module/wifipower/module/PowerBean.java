/*
 * Plain holder for a battery state and a charge value. The state starts at BATTERY_DEFAULT and the
 * charge at 0 until a setter changes them. Each PowerState carries a fixed integer code from 0 to
 * 4, following declaration order.
 */
package com.xh.business_module.wifipower.module;

public class PowerBean {

    private PowerState powerState = PowerState.BATTERY_DEFAULT;
    private int currentPower;

    public PowerState getPowerState() {
        return powerState;
    }

    public void setPowerState(PowerState powerState) {
        this.powerState = powerState;
    }

    public int getCurrentPower() {
        return currentPower;
    }

    public void setCurrentPower(int currentPower) {
        this.currentPower = currentPower;
    }

    public enum PowerState {
        // 电池状态
        BATTERY_DEFAULT(0), // 默认状态
        BATTERY_LOW(1), // 电量低
        BATTERY_OKAY(2), // 电量充足
        POWER_CONNECTED(3), // 电源已连接
        POWER_DISCONNECTED(4); // 电源已断开连接

        private final int state;

        PowerState(int state) {
            this.state = state;
        }

        public int getState() {
            return state;
        }
    }
}
