/*
 * A small stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting), written from this
 * project's callers; only what they use.
 */
package com.github.mikephil.charting.data;

/** A candle: high and low shadow, open and close. Its y is the middle of the shadow. */
public class CandleEntry extends Entry {

    private final float mShadowHigh;
    private final float mShadowLow;
    private final float mOpen;
    private final float mClose;

    public CandleEntry(float x, float shadowH, float shadowL, float open, float close) {
        super(x, (shadowH + shadowL) / 2f);
        mShadowHigh = shadowH;
        mShadowLow = shadowL;
        mOpen = open;
        mClose = close;
    }

    public float getHigh() {
        return mShadowHigh;
    }

    public float getLow() {
        return mShadowLow;
    }

    public float getOpen() {
        return mOpen;
    }

    public float getClose() {
        return mClose;
    }
}
