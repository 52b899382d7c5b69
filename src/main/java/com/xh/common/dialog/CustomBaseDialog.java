/*
 * Base Dialog that centres its window, gives it a transparent background and sizes it to a stored
 * width and height, both WRAP_CONTENT by default. That size is applied each time show runs.
 * setContentSize reapplies it at once when the dialog is already showing. The constructor passes
 * the window to StatusBarHelper before any content is set.
 */
package com.xh.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.xh.common.util.StatusBarHelper;

public class CustomBaseDialog extends Dialog  {

    private static final String TAG = "BaseDialog";
    private int width = WindowManager.LayoutParams.WRAP_CONTENT;
    private int height = WindowManager.LayoutParams.WRAP_CONTENT;

    protected StatusBarHelper mStatusBarHelper;

    public CustomBaseDialog(Context context) {
        // A theme of 0 makes Dialog use the context's default dialog theme.
        this(context, 0);
    }

    public CustomBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        mStatusBarHelper = new StatusBarHelper(getWindow(),false);
        mStatusBarHelper.hideDialogBottomNav(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(TAG, "onCreate: hideDialogBottomNav");
    }

    @Override
    public void show() {
        super.show();
        Log.d(TAG, "show: ");
        // Window gravity, size and background are applied after super.show, on every show.
        initWindow();
    }

    public void toShow(){
        Log.d(TAG, "toShow: ");
    }

    @Override
    public void dismiss() {
        super.dismiss();
        Log.d(TAG, "dismiss: ");
    }

    public void setContentSize(int width, int height) {
        Log.d(TAG, "setContentSize: width: " + width + " height: " + height);
        this.width = width;
        this.height = height;
        // While the dialog is hidden only the fields change, and the size is applied on the next
        // show.
        if (isShowing()) {
            initWindow();
        }
    }

    protected void initWindow() {
        Window window = getWindow();
        Log.d(TAG, "initWindow: window: " + window + " width: " + width + " height: " + height);
        // Without a window nothing is applied and the stored size waits for the next call.
        if (null != window) {
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = width;
            params.height = height;
            window.setAttributes(params);
            window.setBackgroundDrawable(new ColorDrawable(0));

        }
    }
}
