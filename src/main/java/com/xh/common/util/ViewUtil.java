/*
 * Sets a solid status bar colour on a window, and tags text fields with a private IME option that
 * asks for handwriting input.
 */
package com.xh.common.util;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

/**
 * Status bar colour and the handwriting input mark of text fields.
 */
public class ViewUtil {

    /**
     * Private IME option that asks the handwriting input method for this field.
     */
    public static final String XH_HAND_WRITING = "xh_handwriting";

    public static void setTranslucentStatus(Window window, int color, Activity activity) {
        if (window == null) {
            return;
        }
        // Translucent status has to be cleared and bar backgrounds drawn by the window, or
        // setStatusBarColor has no visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        // Replaces all system UI flags, including a light-status-bar flag set by
        // SpecialBarFontUtils, so set the icon colour after this call.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static void setXhHandWriting(EditText editText) {
        editText.setPrivateImeOptions(XH_HAND_WRITING);
    }
}
