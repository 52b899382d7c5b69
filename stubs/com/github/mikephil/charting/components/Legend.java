/*
 * A small stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting), written from this
 * project's callers; only what they use.
 */
package com.github.mikephil.charting.components;

/** The chart's legend. This stand-in does not draw it (the callers turn it off). */
public class Legend extends ComponentBase {

    /** How a data set is shown in the legend. */
    public enum LegendForm {
        NONE, EMPTY, DEFAULT, SQUARE, CIRCLE, LINE
    }
}
