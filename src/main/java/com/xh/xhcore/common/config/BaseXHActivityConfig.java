/*
 * Activity-level settings whose only option, the density mode, is width adaptation unless a
 * subclass overrides it.
 */
package com.xh.xhcore.common.config;

/**
 * Per-activity settings returned by {@code XhBaseActivity.getActivityConfig()}.
 */
public abstract class BaseXHActivityConfig {

    /** How this activity adapts the screen density. */
    public DensityAdaptationMode getDensityAdaptationMode() {
        return DensityAdaptationMode.ADAPTATION_MODE_WIDTH;
    }
}
