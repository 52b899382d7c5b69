/*
 * A dialog that brings up the soft keyboard with it and resizes its window to make room for the
 * keyboard.
 */
package com.xh.common.dialog;

import android.content.Context;
import android.view.WindowManager;

/**
 * A dialog with text fields: the keyboard may come up and the window moves above it.
 */
public class CustomInputDialog extends CustomDialog {

    public CustomInputDialog(Context context) {
        super(context);
        // getWindow() can return null, and in that case the dialog keeps the default keyboard
        // behaviour.
        if (getWindow() != null) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }
}
