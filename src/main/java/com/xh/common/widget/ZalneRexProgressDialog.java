/*
 * Keeps at most one progress dialog per Activity in a static WeakHashMap, so an entry does not
 * hold its page alive once nothing else does. show() creates the dialog on first use and reuses it
 * while it stays in the map. hide() removes the entry and dismisses the dialog, so the next show()
 * builds a fresh one.
 */
package com.xh.common.widget;

import android.app.Activity;

import com.xh.common.dialog.CustomProgressDialog;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * One "please wait" wheel per page.
 */
public class ZalneRexProgressDialog {

    private static final Map<Activity, CustomProgressDialog> DIALOGS = new WeakHashMap<>();

    public static void show(Activity activity) {
        // A null or finishing page gets no dialog and no map entry.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        CustomProgressDialog dialog = DIALOGS.get(activity);
        if (dialog == null) {
            dialog = new CustomProgressDialog(activity);
            dialog.setMessage("请稍候...");
            DIALOGS.put(activity, dialog);
        }
        // Calling show twice in a row still leaves one visible dialog.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void hide(Activity activity) {
        // Removing before the check means hide with a null, unknown or already hidden page does
        // nothing.
        CustomProgressDialog dialog = DIALOGS.remove(activity);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
