/*
 * Holds one parsed stroke record: version, stroke body text, two size pairs, a paint-size
 * threshold, and a density that defaults to 1.
 */
package com.pelnotor.xh_handwriting.inner;

public class StrokeInfo {

    public String strokeVersion;

    public String strokes;

    public int width;
    public int height;

    public int strokeWidth;
    public int strokeHeight;

    public float paintSizeThreshold;

    public float strokeDensity = 1;
}
