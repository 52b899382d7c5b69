/*
 * Answers the prompt check made on resumed pages with false, so callers go on as if no prompt is
 * showing.
 */
package com.xh.common.util;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * The "please update" prompt shown on every resumed page. The app is installed and updated by
 * the platform, and nothing in this app records that an update is pending, so there is nothing
 * to prompt for and no dialog is shown.
 *
 * @return whether an update prompt is showing
 */
public class TipUpdateView {

    /**
     * The cancel listener is never called, since there is no dialog to cancel.
     */
    public boolean tipUpdateDialog(Activity activity, DialogInterface.OnCancelListener onCancelListener) {
        return false;
    }
}
