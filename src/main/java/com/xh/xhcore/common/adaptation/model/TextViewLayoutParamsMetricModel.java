/*
 * Every margin is the constant 0, so the getters return 0 on every screen and no density
 * conversion is involved.
 */
package com.xh.xhcore.common.adaptation.model;

/**
 * Margins of an old-version text view, in pixels (none).
 */
public class TextViewLayoutParamsMetricModel {
    private final int marginLeft = 0;
    private final int marginTop = 0;
    private final int marginRight = 0;
    private final int marginBottom = 0;

    public int getMarginLeft() {
        return marginLeft;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public int getMarginRight() {
        return marginRight;
    }

    public int getMarginBottom() {
        return marginBottom;
    }
}
