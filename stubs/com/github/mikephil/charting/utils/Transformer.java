/*
 * A small stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting), written from this
 * project's callers; only what they use.
 */
package com.github.mikephil.charting.utils;

/** Maps data values (x, y) to pixels in the content rectangle of the view port. */
public class Transformer {

    protected final ViewPortHandler mViewPortHandler;
    private float mXMin;
    private float mYMin;
    private float mScaleX = 1;
    private float mScaleY = 1;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    /** The x range [xChartMin, xChartMin + deltaX] and y range [yChartMin, yChartMin + deltaY] fill the content. */
    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        mXMin = xChartMin;
        mYMin = yChartMin;
        // A zero range gives scale 1 here, but 0 in the library.
        mScaleX = deltaX == 0 ? 1 : mViewPortHandler.contentWidth() / deltaX;
        mScaleY = deltaY == 0 ? 1 : mViewPortHandler.contentHeight() / deltaY;
    }

    /** Turns x, y value pairs into pixel pairs, in place. */
    public void pointValuesToPixel(float[] pts) {
        for (int i = 0; i + 1 < pts.length; i += 2) {
            // This ignores the zoom and pan that the library also applies.
            pts[i] = mViewPortHandler.contentLeft() + (pts[i] - mXMin) * mScaleX;
            pts[i + 1] = mViewPortHandler.contentBottom() - (pts[i + 1] - mYMin) * mScaleY;
        }
    }
}
