/*
 * Turns dp values into whole pixels using the screen density.
 */
package com.xh.business_module.menu;

import android.content.Context;

/**
 * Display unit conversion for the menus.
 */
public class XhDisplay {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest: 7 dp at density 1.5 is 10.5, plus 0.5 is
        // 11.
        return (int) (dpValue * scale + 0.5f);
    }
}
