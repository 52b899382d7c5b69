/*
 * A small stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting), written from this
 * project's callers; only what they use.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.utils.Utils;

/** A line across the chart at one value of its axis. */
public class LimitLine {

    private final float mLimit;
    private float mLineWidth = Utils.convertDpToPixel(2f);
    private int mLineColor = Color.rgb(237, 91, 91);

    public LimitLine(float limit) {
        mLimit = limit;
    }

    public float getLimit() {
        return mLimit;
    }

    /** The width in pixels. */
    public float getLineWidth() {
        return mLineWidth;
    }

    /** The width in dp (0.2 to 12). */
    public void setLineWidth(float width) {
        mLineWidth = Utils.convertDpToPixel(Math.max(0.2f, Math.min(12f, width)));
    }

    public int getLineColor() {
        return mLineColor;
    }

    public void setLineColor(int color) {
        mLineColor = color;
    }
}
