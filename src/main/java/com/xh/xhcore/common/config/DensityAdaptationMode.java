/*
 * Density modes, with width adaptation as the single value and default.
 */
package com.xh.xhcore.common.config;

/**
 * How the density is adapted: by width, the screen's long side is {@code DensityUtil.DESIGN_WIDTH_DP}
 * dp wide, so layouts drawn for the 1024 dp design fill any screen.
 */
public enum DensityAdaptationMode {
    ADAPTATION_MODE_WIDTH
}
