/*
 * Reads the screen width and height in pixels from the DisplayMetrics of the context's resources,
 * fetching them anew on every call.
 */
package com.xh.player.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸
 */
public class ScreenUtils {

    private ScreenUtils() {
    }

    /** Screen width in pixels. */
    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /** Screen height in pixels. */
    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
