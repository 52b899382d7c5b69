/*
 * A small stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting), written from this
 * project's callers; only what they use.
 */
package com.github.mikephil.charting.components;

/** The chart's description text. This stand-in does not draw it (the callers turn it off). */
public class Description extends ComponentBase {
}
