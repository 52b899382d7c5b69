/*
 * Builds its whole content in code: a vertical, centred layout with an indeterminate ProgressBar
 * above a message TextView. setMessage only changes the text, so it can be called before or after
 * show().
 */
package com.xh.common.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinning wheel with a message; it can't be cancelled by the user.
 */
public class CustomProgressDialog extends CustomDialog {

    private final TextView messageView;

    public CustomProgressDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // This is 24 dp in px, and the cast truncates; for example, 24 * 2.75 gives 66 px.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(Color.WHITE);
        layout.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setTextColor(Color.parseColor("#333333"));
        messageView.setGravity(Gravity.CENTER);
        layout.addView(messageView);
        setContentView(layout);
        // With both flags off, neither the back key nor an outside touch closes the dialog; only a
        // dismiss from code does.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }
}
