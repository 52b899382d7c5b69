/*
 * Shows an alert dialog for a request that failed with a network-level code and reports whether it
 * did, so callers can fall back to their own handling.
 */
package com.xh.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import com.xh.networkclient.common.CommonUtils;

/**
 * A tip dialog for a failed request.
 */
public class TipDialogHelper {

    /**
     * Shows a dialog when the code is a network failure ({@code >= 107000000}, see
     * {@link CommonUtils#baseCode}) and returns true; any other code (a business code the caller
     * handles) shows nothing and returns false, as does a missing or finishing activity.
     */
    public static boolean showTipDialog(Activity activity, int code, String msg, String httpMsg) {
        // The checks run in this order so a null activity is never dereferenced and no dialog is
        // built for an activity that is closing.
        if (activity == null || activity.isFinishing() || code < CommonUtils.baseCode) {
            return false;
        }
        // Example: a code equal to CommonUtils.baseCode, msg "timeout" and an empty httpMsg give
        // the fixed text with the code in brackets, then a line reading timeout; empty parts add
        // no blank line.
        StringBuilder text = new StringBuilder("网络异常，请检查网络后重试 (").append(code).append(')');
        if (!TextUtils.isEmpty(msg)) {
            text.append('\n').append(msg);
        }
        if (!TextUtils.isEmpty(httpMsg)) {
            text.append('\n').append(httpMsg);
        }
        // The button has no listener, so it only dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(text.toString())
                .setPositiveButton("确定", null)
                .show();
        return true;
    }
}
