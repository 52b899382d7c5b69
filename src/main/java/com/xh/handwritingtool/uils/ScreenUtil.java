/*
 * Reports the device screen's long and short sides in pixels, caching each in a static field that
 * every call with a usable context refreshes.
 */
package com.xh.handwritingtool.uils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtil {
    private ScreenUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    private static int screenWidth = 0;
    private static int screenHeight = 0;


    /**
     * 获取设备屏幕的宽（取宽高中较大的一边）
     *
     * @param context
     * @return
     */
    public static int getScreenWidth(Context context) {
        if (context != null) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            if (wm != null) {
                wm.getDefaultDisplay().getMetrics(displayMetrics);
                // Taking the larger side makes the result independent of orientation: a 1080 by
                // 1920 display gives 1920 either way.
                screenWidth = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
            }
        }
        // With a null context or window manager this is the last value computed, or 0 if none was.
        return screenWidth;
    }

    /**
     * 获取设备屏幕的高
     *
     * @param context
     * @return
     */
    public static int getScreenHeight(Context context) {
        if (context != null) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            if (wm != null) {
                wm.getDefaultDisplay().getMetrics(displayMetrics);
                // The smaller side, 1080 for that display, in either orientation.
                screenHeight = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
            }
        }
        return screenHeight;
    }
}
