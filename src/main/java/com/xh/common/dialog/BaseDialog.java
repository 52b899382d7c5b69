/*
 * Dialog base class bound to the BaseActivity it is created with. It hides the bottom navigation
 * through StatusBarHelper, and after each show it centres itself at a configurable size on a
 * transparent background. The back key is handled according to backAble. While the dialog is
 * shown, a life listener on the activity dismisses it when life type 7 arrives, and dismiss
 * unregisters that listener. toShow puts off showing until the activity reports focus.
 */
package com.xh.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.xh.common.base.BaseActivity;
import com.xh.common.base.OnActivityLifeListener;
import com.xh.common.dialog.listener.IDialogListener;
import com.xh.common.util.StatusBarHelper;

public class BaseDialog extends Dialog {
    protected BaseActivity mActivity;
    protected IDialogListener dialogListener;
    protected StatusBarHelper mStatusBarHelper;

    private static final String TAG = "BaseDialog";

    protected boolean backAble = true;

    private int width = LinearLayout.LayoutParams.WRAP_CONTENT;
    private int height = LinearLayout.LayoutParams.WRAP_CONTENT;

    /**
     * Only the back key's down event is consumed: the dialog closes only when backAble is true,
     * but onKeyBack is sent either way, while other keys and the up event return false.
     */
    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            Log.d(TAG, "onKeyListener: keyCode： " + keyCode + " event：" + event);
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (backAble) {
                    dismiss();
                }
                if (dialogListener != null) {
                    dialogListener.onKeyBack();
                }
                return true;
            }
            return false;
        }
    };

    private OnActivityLifeListener mActivityLifeListener = new OnActivityLifeListener() {
        @Override
        public void onLifeCall(Activity activity, int lifeType) {
            // Events from any activity other than the one this dialog belongs to are ignored.
            if (activity != mActivity) {
                return;
            }

            if (lifeType == 7 && isShowing()) {
                dismiss();
            }
        }
    };

    private BaseActivity.OnActivityFocusListener mActivityFocusListener = new BaseActivity.OnActivityFocusListener() {
        @Override
        public void onFocus(BaseActivity activity, boolean hasFocus) {
            // Shows on the first focus callback whatever hasFocus is, then removes itself so later
            // focus changes do not show the dialog again.
            show();
            removeFocusListener(activity);
        }
    };

    public BaseDialog(Context context) {
        this(context, 0);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The context must be a BaseActivity; any other context throws ClassCastException here.
        mActivity = (BaseActivity) context;
        mStatusBarHelper = new StatusBarHelper(getWindow(), false);
        mStatusBarHelper.hideDialogBottomNav(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate: hideDialogBottomNav");
        setOnKeyListener(onKeyListener);
    }

    private void removeFocusListener(BaseActivity activity) {
        activity.removeOnActivityFocusListener(mActivityFocusListener);
    }

    public void setBackAble(boolean b) {
        backAble = b;
    }

    @Override
    public void show() {
        super.show();
        Log.d(TAG, "show: ");
        // Window attributes are applied after super.show(), so a size set before the first show
        // still takes effect.
        initWindow();

        if (mActivity != null) {
            mActivity.addActivityLifeListener(mActivityLifeListener);
        }
    }

    public void toShow() {
        Log.d(TAG, "toShow: ");
        // Nothing appears yet; the dialog is shown only when the activity's focus callback fires.
        mActivity.addOnActivityFocusListener(mActivityFocusListener);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        Log.d(TAG, "dismiss: ");

        if (mActivity != null) {
            // Removing the life listener here stops an activity event from dismissing a dialog
            // that is already gone.
            mActivity.removeActivityLifeListener(mActivityLifeListener);
        }
    }

    public void setContentSize(int width, int height) {
        Log.d(TAG, "setContentSize: width: " + width + " height: " + height);
        this.width = width;
        this.height = height;
        // While hidden, the new size is only stored, and the next show applies it.
        if (isShowing()) {
            initWindow();
        }
    }

    protected void initWindow() {
        Window dialogWindow = getWindow();
        Log.d(TAG, "initWindow: window: " + dialogWindow + " width: " + width + " height: " + height);

        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();  // 获取对话框当前的参数值
            lp.width = width;
            lp.height = height;
            dialogWindow.setAttributes(lp);
            // A transparent window background leaves only the content view visible around its own
            // shape.
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void setDialogListener(IDialogListener listener) {
        dialogListener = listener;
    }
}
