/*
 * Static helpers that turn resource ids into a colour int and a whole-pixel size for the tool bar;
 * the private constructor keeps the class from being instantiated.
 */
package com.xh.handwritingtool.uils;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Colours and sizes of the tool bar, read from its resources.
 */
public class HandToolUtils {

    private HandToolUtils() {
    }

    public static int getColor(Context context, int colorResId) {
        return ContextCompat.getColor(context, colorResId);
    }

    /**
     * A dimension in whole pixels.
     */
    public static int getDimension(Context context, int dimenResId) {
        return context.getResources().getDimensionPixelSize(dimenResId);
    }
}
