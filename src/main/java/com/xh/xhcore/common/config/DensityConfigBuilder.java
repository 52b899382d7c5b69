/*
 * Mutable density settings whose setters return the same object so calls can be chained. The
 * getters read the fields directly; there is no build step.
 */
package com.xh.xhcore.common.config;

/**
 * The app's density settings: the adaptation mode, an optional fixed density (overrides the
 * computed one; -1 = none) and whether the system font scale is ignored.
 */
public class DensityConfigBuilder {
    private DensityAdaptationMode densityAdaptationMode = DensityAdaptationMode.ADAPTATION_MODE_WIDTH;
    /**
     * -1 marks "no fixed density". The setter checks no range, so 0 or other negative values are
     * stored as given.
     */
    private float customDensity = -1;
    /**
     * False by default, so the system font scale applies unless it is set.
     */
    private boolean isForbidFontSizeChangeBySystem;

    /**
     * Example: new
     * DensityConfigBuilder().setCustomDensity(2f).setIsForbidFontSizeChangeBySystem(true) keeps
     * width mode, fixes the density at 2 and ignores the system font scale.
     */
    public DensityConfigBuilder setDensityAdaptationMode(DensityAdaptationMode densityAdaptationMode) {
        this.densityAdaptationMode = densityAdaptationMode;
        return this;
    }

    public DensityConfigBuilder setCustomDensity(float customDensity) {
        this.customDensity = customDensity;
        return this;
    }

    public DensityConfigBuilder setIsForbidFontSizeChangeBySystem(boolean isForbidFontSizeChangeBySystem) {
        this.isForbidFontSizeChangeBySystem = isForbidFontSizeChangeBySystem;
        return this;
    }

    public DensityAdaptationMode getDensityAdaptationMode() {
        return densityAdaptationMode;
    }

    public float getCustomDensity() {
        return customDensity;
    }

    public boolean isForbidFontSizeChangeBySystem() {
        return isForbidFontSizeChangeBySystem;
    }
}
