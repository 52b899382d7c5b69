/*
 * apply() computes one density and writes it into both the application's and the activity's
 * metrics. The density is the custom one if set, otherwise the design width taken from the screen.
 * The conversions then read those adapted values.
 */
package com.xh.xhcore.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.xh.xhcore.common.base.XhBaseApplication;
import com.xh.xhcore.common.config.BaseXHActivityConfig;
import com.xh.xhcore.common.config.DensityConfigBuilder;
import com.xh.xhcore.common.config.XHAppConfigProxy;

/**
 * Density adaptation and dp/px conversion.
 * <p>
 * The layouts are drawn for a screen {@value #DESIGN_WIDTH_DP} dp wide in landscape. With the
 * width mode the density becomes (long side of the screen in px) / 1024, unless the app's
 * {@link DensityConfigBuilder} gives a fixed density. The adapted density is written into the
 * display metrics of the activity and of the application, so dp in layouts, dimens and the
 * conversions below all use it.
 */
public class DensityUtil {
    public static final int DESIGN_WIDTH_DP = 1024;

    /**
     * Captured once, on the first apply, and kept for the process, so the font-scale ratio uses
     * the first system values seen.
     */
    private static float sSystemDensity;
    private static float sSystemScaledDensity;

    private static Resources appResources() {
        return XhBaseApplication.mContext.getResources();
    }

    /**
     * Applies the app's density adaptation to the activity, for the activity's current
     * orientation. Called by the base activity before its content is set.
     */
    public static void setDensity(Activity activity, BaseXHActivityConfig activityConfig) {
        int orientation = activity.getResources().getConfiguration().orientation;
        apply(activity, orientation);
    }

    /**
     * Applies the adaptation for the orientation given (Configuration.ORIENTATION_*), for a page
     * that fixes its orientation itself.
     */
    public static void setOrientation(Activity activity, int orientation) {
        apply(activity, orientation);
    }

    /**
     * Applies the adaptation again, after a view (a WebView) reset the density to the system's.
     */
    public static void setDefault(Activity activity) {
        apply(activity, activity.getResources().getConfiguration().orientation);
    }

    /**
     * synchronized because the cached system values are static and shared by every activity.
     */
    private static synchronized void apply(Activity activity, int orientation) {
        DisplayMetrics systemMetrics = Resources.getSystem().getDisplayMetrics();
        if (sSystemDensity == 0) {
            sSystemDensity = systemMetrics.density;
            sSystemScaledDensity = systemMetrics.scaledDensity;
        }
        DensityConfigBuilder config = XHAppConfigProxy.getInstance().getDensityConfigBuilder();
        float density;
        if (config != null && config.getCustomDensity() > 0) {
            density = config.getCustomDensity();
        } else {
            int w = systemMetrics.widthPixels;
            int h = systemMetrics.heightPixels;
            // Portrait uses the short side, and any other orientation uses the long side; a
            // 1920x1200 screen in landscape gives 1920 / 1024 = 1.875, and in portrait 1200 / 1024
            // ≈ 1.17.
            int width = orientation == Configuration.ORIENTATION_PORTRAIT ? Math.min(w, h) : Math.max(w, h);
            density = (float) width / DESIGN_WIDTH_DP;
        }
        // Zero-sized metrics give a density of 0, and then the metrics are left as they were.
        if (density <= 0) {
            return;
        }
        // The system font scale is kept unless it is forbidden; with a system density of 2.0 and a
        // scaled density of 2.2, a density of 1.875 gives 1.875 * 1.1 = 2.0625.
        float scaledDensity = config != null && config.isForbidFontSizeChangeBySystem()
                ? density
                : density * (sSystemScaledDensity / sSystemDensity);
        // The application metrics are written as well, because the context-free conversions below
        // read them.
        write(appResources().getDisplayMetrics(), density, scaledDensity);
        write(activity.getResources().getDisplayMetrics(), density, scaledDensity);
    }

    private static void write(DisplayMetrics metrics, float density, float scaledDensity) {
        metrics.density = density;
        metrics.scaledDensity = scaledDensity;
        // DENSITY_DEFAULT is 160, so a density of 1.875 gives a densityDpi of 300.
        metrics.densityDpi = (int) (DisplayMetrics.DENSITY_DEFAULT * density);
    }

    public static int dp2px(float dpValue) {
        // Adding 0.5 before the int cast rounds positive values to the nearest integer: 10 dp at
        // 1.875 is 18.75 + 0.5, which gives 19.
        return (int) (dpValue * appResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(int dpValue) {
        return dp2px((float) dpValue);
    }

    public static int dp2px(Context context, float dpValue) {
        // This uses the given context's own metrics, which carry the adapted density only if apply
        // ran on that context.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(float pxValue) {
        // 100 px at 1.875 is 53.33 + 0.5, which gives 53.
        return (int) (pxValue / appResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(int pxValue) {
        return px2dp((float) pxValue);
    }

    public static int sp2px(float spValue) {
        // This uses scaledDensity, so the result follows the font-scale choice made in apply.
        return (int) (spValue * appResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
