/*
 * A small stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting), written from this
 * project's callers; only what they use.
 */
package com.github.mikephil.charting.components;

/** The horizontal axis. */
public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE
    }

    private XAxisPosition mPosition = XAxisPosition.TOP;

    public XAxisPosition getPosition() {
        return mPosition;
    }

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }
}
