/*
 * Converts dp to whole pixels using the context's display density.
 */
package com.xh.view.util;

import android.content.Context;

/**
 * dp to pixels with the context's display metrics.
 */
public class DisplayUtil {

    public static int dp2px(Context context, float dpValue) {
        // Adding 0.5 before the cast rounds to the nearest pixel for positive values: at density
        // 1.5, 10 dp gives 15, and 3 dp gives 4.5 + 0.5 = 5.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
