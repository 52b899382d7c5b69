/*
 * A blocking progress dialog that cannot be dismissed by touching outside it and shows its layout
 * over a transparent window.
 */
package frame.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.Window;
import android.view.WindowManager;

import com.xh.business_module.R;
import com.xh.common.base.BaseActivity;

import frame.dialog.base.BaseDialog;

public class ProgressDialog extends BaseDialog {

    public ProgressDialog(@NonNull BaseActivity activity) {
        super(activity);
        setContentView(R.layout.comment_process_dialog);
        // A clickable content view consumes taps on the content area.
        mContentView.setClickable(true);
        // This only disables dismissal by an outside touch; the back key still dismisses the
        // dialog because backAble stays true.
        setCancelable(false);
    }

    @Override
    protected void initWindow() {
        // super sets the centered gravity and the width and height; the background and focus flag
        // are then set here again.
        super.initWindow();
        Window window = getAlertDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
    }
}
