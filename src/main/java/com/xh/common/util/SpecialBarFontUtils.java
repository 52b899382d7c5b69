/*
 * Switches the status bar icons between dark and light by flipping one system UI flag on the
 * window's decor view.
 */
package com.xh.common.util;

import android.view.View;
import android.view.Window;

/**
 * Dark or light status bar icons.
 */
public class SpecialBarFontUtils {

    public static void setStatusBarDarkIcon(Window window, boolean dark) {
        View decor = window.getDecorView();
        // Read-modify-write, so the other flags already set on the decor view stay as they are.
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
