/*
 * Converts a dimension resource to whole pixels through the context's resources, rounding the
 * value and giving at least 1 pixel for any non-zero size.
 */
package com.xh.comm.utils;

import android.content.Context;

/**
 * Dimensions of the resources in whole pixels.
 */
public class DimensionUtils {

    public static int getDimensionPixelSize(Context context, int dimenResId) {
        return context.getResources().getDimensionPixelSize(dimenResId);
    }
}
