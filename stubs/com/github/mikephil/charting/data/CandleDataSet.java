/*
 * A small stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting), written from this
 * project's callers; only what they use.
 */
package com.github.mikephil.charting.data;

import java.util.List;

/** Candles. This stand-in keeps them but does not draw them (no caller puts them in a chart). */
public class CandleDataSet extends DataSet<CandleEntry> {

    /**
     * The colours start at 0 here, while the library starts them at a ColorTemplate placeholder
     * value.
     */
    private int mDecreasingColor;
    private int mIncreasingColor;
    private int mShadowColor;
    private float mBarSpace = 0.1f;

    public CandleDataSet(List<CandleEntry> yVals, String label) {
        super(yVals, label);
    }

    public int getDecreasingColor() {
        return mDecreasingColor;
    }

    public void setDecreasingColor(int color) {
        mDecreasingColor = color;
    }

    public int getIncreasingColor() {
        return mIncreasingColor;
    }

    public void setIncreasingColor(int color) {
        mIncreasingColor = color;
    }

    public int getShadowColor() {
        return mShadowColor;
    }

    public void setShadowColor(int color) {
        mShadowColor = color;
    }

    public float getBarSpace() {
        return mBarSpace;
    }

    /** The space left on each side of a candle, as a part of its width (0 to 0.45). */
    public void setBarSpace(float space) {
        mBarSpace = Math.max(0f, Math.min(0.45f, space));
    }
}
