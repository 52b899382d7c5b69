/*
 * Computes the pixel values once, when an instance is created, from the density at that moment; a
 * later density change needs a new instance.
 */
package com.xh.xhcore.common.adaptation.model;

import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;

/**
 * Text style of the old version (notes made before the adaptation), in pixels: the answer-box
 * design of padding 20/60/20/5 and text size 24, line spacing unchanged.
 */
public class TextViewMetricModel {
    /**
     * At density 2, the paddings become 40, 120, 40 and 10 pixels and textSize becomes 48. Padding
     * is rounded and textSize is not, so at density 1.5 textSize stays 36.0 while getPadding(5)
     * gives 8.
     */
    private final int paddingLeft = TextViewAdaptationUtil.getPadding(20);
    private final int paddingTop = TextViewAdaptationUtil.getPadding(60);
    private final int paddingRight = TextViewAdaptationUtil.getPadding(20);
    private final int paddingBottom = TextViewAdaptationUtil.getPadding(5);
    private final float textSize = TextViewAdaptationUtil.dpSpToPxForcePrecision(24);
    private final float lineSpacingAdd = 0f;
    private final float lineSpacingMult = 1f;

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public float getTextSize() {
        return textSize;
    }

    public float getLineSpacingAdd() {
        return lineSpacingAdd;
    }

    public float getLineSpacingMult() {
        return lineSpacingMult;
    }
}
