/*
 * Converts between dp, sp and pixels using the display metrics of XhBaseApplication.mContext's
 * resources.
 */
package com.xh.xhcore.common.util;

import com.xh.xhcore.common.base.XhBaseApplication;

/**
 * dp/sp conversion with the app's (adapted) display metrics.
 */
public class XHDensityUtil {

    public static int dp2px(float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 11 dp at density 1.5 gives
        // 16.5 + 0.5 = 17.
        return (int) (dpValue * XhBaseApplication.mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2sp(float pxValue) {
        return (int) (pxValue / XhBaseApplication.mContext.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
