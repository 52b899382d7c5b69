/*
 * Reports the full display size in pixels through WindowManager's getRealSize. When no window
 * service is returned, it falls back to the resources' display metrics.
 */
package com.xh.xhcore.common.util;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

import com.xh.xhcore.common.base.XhBaseApplication;

/**
 * Size of the whole screen in pixels, in the current orientation.
 */
public class XHScreenUtil {

    private static Point getRealSize() {
        Point point = new Point();
        WindowManager wm = (WindowManager) XhBaseApplication.mContext.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getRealSize(point);
        } else {
            point.x = XhBaseApplication.mContext.getResources().getDisplayMetrics().widthPixels;
            point.y = XhBaseApplication.mContext.getResources().getDisplayMetrics().heightPixels;
        }
        return point;
    }

    /**
     * Width and height are measured by separate calls, so each reflects the orientation at the
     * moment it is read.
     */
    public static int getScreenWidth() {
        return getRealSize().x;
    }

    public static int getScreenHeight() {
        return getRealSize().y;
    }
}
