/*
 * The app's base dialog, which drops the title bar in both constructors.
 */
package com.xh.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * The app's dialog: no title; the callers put their own view into its window.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
        // requestWindowFeature must run before any content is set, so it goes in the constructor,
        // ahead of any setContentView by callers.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
