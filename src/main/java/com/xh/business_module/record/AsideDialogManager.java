/*
 * Adds a countdown dialog to DialogManager. showCountDown builds a dialog that cannot be
 * cancelled, showing one large white number. It then starts countDown, which posts itself again
 * every second until it reaches zero.
 */
package com.xh.business_module.record;

import android.view.Gravity;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.common.dialog.CustomDialog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.Utils;

/**
 * The recording dialog of the aside (narrator) recorder: the same states as DialogManager, plus a
 * 3-2-1 countdown before recording starts.
 */
public class AsideDialogManager extends DialogManager {

    private static final int COUNT_DOWN_SECONDS = 3;

    /**
     * Shows the countdown; when it reaches zero the dialog closes and the listener is told.
     */
    public void showCountDown(IDialogDismissListener listener) {
        CustomDialog dialog = new CustomDialog(ContextMessage.getTopActivity(), R.style.Theme_audioDialog);
        TextView tvCount = new TextView(Utils.getContext());
        tvCount.setGravity(Gravity.CENTER);
        tvCount.setTextSize(48);
        tvCount.setTextColor(0xFFFFFFFF);
        dialog.setContentView(tvCount);
        // Neither back nor an outside touch can close it, so the listener is reached only through
        // the countdown.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        countDown(dialog, tvCount, COUNT_DOWN_SECONDS, listener);
    }

    private void countDown(CustomDialog dialog, TextView tvCount, int seconds, IDialogDismissListener listener) {
        // At zero the dialog is closed before the listener runs. Starting from 3, it shows 3, 2
        // and 1 a second apart and closes about three seconds after show.
        if (seconds <= 0) {
            dialog.dismiss();
            if (listener != null) {
                listener.onDismiss();
            }
            return;
        }
        tvCount.setText(String.valueOf(seconds));
        Utils.sHandler.postDelayed(() -> countDown(dialog, tvCount, seconds - 1, listener), 1000);
    }
}
