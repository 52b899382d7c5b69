/*
 * Three hot-patch switches, all false until set. Each setter returns the same instance so calls
 * chain.
 */
package com.xh.xhcore.common.config;

/**
 * Hot-patch settings. This build carries no patch loader, so only the switches are kept.
 */
public class TinkerConfig {
    private boolean tinkerEnable;
    private boolean patchRestartOnScreenOff;
    private boolean patchRollbackOnScreenOff;

    /**
     * Example: new TinkerConfig().setTinkerEnable(true).setPatchRestartOnScreenOff(true) leaves
     * the rollback switch false.
     */
    public TinkerConfig setTinkerEnable(boolean tinkerEnable) {
        this.tinkerEnable = tinkerEnable;
        return this;
    }

    public TinkerConfig setPatchRestartOnScreenOff(boolean patchRestartOnScreenOff) {
        this.patchRestartOnScreenOff = patchRestartOnScreenOff;
        return this;
    }

    public TinkerConfig setPatchRollbackOnScreenOff(boolean patchRollbackOnScreenOff) {
        this.patchRollbackOnScreenOff = patchRollbackOnScreenOff;
        return this;
    }
}
