/*
 * A small stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting), written from this
 * project's callers; only what they use.
 */
package com.github.mikephil.charting.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/** Unit conversion with the display density of the chart's context. */
public final class Utils {

    private static DisplayMetrics sMetrics;

    private Utils() {
    }

    /** Called by the chart with its context. */
    public static void init(Context context) {
        sMetrics = context.getResources().getDisplayMetrics();
    }

    public static float convertDpToPixel(float dp) {
        // Before init this uses the system's metrics, while the library returns dp unchanged.
        DisplayMetrics metrics = sMetrics != null ? sMetrics : Resources.getSystem().getDisplayMetrics();
        return dp * metrics.density;
    }
}
