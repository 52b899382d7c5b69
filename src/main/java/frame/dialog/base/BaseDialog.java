/*
 * Wraps an AlertDialog to show a custom content view tied to a BaseActivity. The content view is
 * only stored by setContentView and is put into the dialog window during show(), after which
 * initWindow sizes and centers it. While the dialog is showing, an activity life listener is
 * registered so that a particular life event closes it, and dismiss() unregisters that listener.
 * toShow() defers showing until the activity reports its next focus change. Back-key handling goes
 * through onKeyListener, which reports to the shared dialogListener.
 */
package frame.dialog.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.xh.common.base.BaseActivity;
import com.xh.common.base.OnActivityLifeListener;
import com.xh.common.util.NavigationBarUtil;

import com.xh.common.dialog.listener.IDialogListener;

/**
 * 模板基类
 */
public abstract class BaseDialog {

    /**
     * 回调监听
     */
    protected IDialogListener dialogListener;

    protected View mContentView;

    /**
     * Mirrors the value passed to setCanceledOnTouchOutside; it does not affect the back key.
     */
    protected boolean cancelAble = true;

    /**
     * Read only by onKeyListener to decide whether the back key dismisses the dialog.
     */
    protected boolean backAble = true;

    /**
     * Applied to the window by initWindow, either on show() or right away through setContentSize.
     */
    private int width = WindowManager.LayoutParams.WRAP_CONTENT;//默认窗口宽度
    private int height = WindowManager.LayoutParams.WRAP_CONTENT;//默认窗口高度

    /**
     * 上下文
     */
    protected BaseActivity mActivity;

    /**
     * The back key is consumed on ACTION_DOWN even when backAble is false, so the AlertDialog
     * never handles it itself. onKeyBack fires whether or not the dialog closes.
     */
    private DialogInterface.OnKeyListener onKeyListener = (dialog, keyCode, event) -> {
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
    };

    /**
     * Events from other activities are ignored. A life event with code 7 from the owning activity
     * closes the dialog if it is showing.
     */
    private OnActivityLifeListener mActivityLifeListener = (activity, lifeEvent) -> {
        if (activity != mActivity) {
            return;
        }
        if (lifeEvent == 7) {
            if (isShowing()) {
                dismiss();
            }
        }
    };

    /**
     * Shows the dialog on the first focus change, whatever hasFocus is, then unregisters itself so
     * that it fires only once.
     */
    private BaseActivity.OnActivityFocusListener mActivityFocusListener = (activity, hasFocus) -> {
        show();
        removeFocusListener(activity);
    };


    /**
     * remove actiivty focus listener
     */
    private void removeFocusListener(BaseActivity activity) {
        activity.removeOnActivityFocusListener(mActivityFocusListener);
    }

    /**
     * Dialog
     */
    private AlertDialog mAlertDialog;

    /**
     * The AlertDialog is created immediately, so the setters that delegate to it work before
     * show().
     */
    public BaseDialog(@NonNull BaseActivity activity) {
        mActivity = activity;
        mAlertDialog = new AlertDialog.Builder(activity).create();
        init();
    }


    /**
     * init
     */
    private void init() {
        setOnKeyListener(onKeyListener);
    }

    protected void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        mAlertDialog.setOnKeyListener(onKeyListener);
    }

    /**
     * set Content View
     *
     * @param layoutId layout resource
     */
    public void setContentView(@LayoutRes int layoutId) {
        // The layout is inflated with a null parent, so the layout_ attributes on its root are not
        // applied; the window size comes from width and height instead.
        setContentView(LayoutInflater.from(mActivity).inflate(layoutId, null));
    }

    /**
     * @param view view
     */
    public void setContentView(@NonNull View view) {
        mContentView = view;
    }


    /**
     * cancel自己
     * true:可点击外界消失
     * false：不可以点击外界消失
     *
     * @param cancelAble 是否可点击外界消失
     */
    public void setCancelable(boolean cancelAble) {
        this.cancelAble = cancelAble;
        mAlertDialog.setCanceledOnTouchOutside(cancelAble);
    }

    public boolean isShowing() {
        return mAlertDialog.isShowing();
    }

    /**
     * 返回键是否可以使其消失
     *
     * @param backAble 是否可以消失
     */
    public void setBackAble(boolean backAble) {
        this.backAble = backAble;
    }


    /**
     * show Dialog and dismiss it when the Activity is destroyed
     */
    protected void show() {
        // The early return also prevents a second registration of mActivityLifeListener.
        if (mAlertDialog.isShowing()) {
            return;
        }
        Window window = mAlertDialog.getWindow();
        if (window != null) {
            // The navigation-bar calls wrap AlertDialog.show() so the bar stays hidden while the
            // window appears.
            NavigationBarUtil.focusNotAle(window);
            mAlertDialog.show();
            NavigationBarUtil.hideNavigationBar(window);
            NavigationBarUtil.clearFocusNotAle(window);
            // The custom view is installed after show(), once the AlertDialog has built its own
            // window content, so that content does not replace it.
            window.setContentView(mContentView);
            initWindow();
        }
        if (mActivity != null) {
            mActivity.addActivityLifeListener(mActivityLifeListener);
        }
    }

    /**
     * show Dialog on the next Activity focus change
     */
    public void toShow() {
        // The dialog appears only when the activity next reports a focus change, not immediately.
        mActivity.addOnActivityFocusListener(mActivityFocusListener);
    }

    /**
     * remove Dialog
     */
    public void dismiss() {
        // Removing the life listener here pairs with its registration in show(), so a dismissed
        // dialog no longer reacts to activity events.
        mAlertDialog.dismiss();
        if (mActivity != null) {
            mActivity.removeActivityLifeListener(mActivityLifeListener);
        }
    }

    public Context getContext() {
        return mAlertDialog.getContext();
    }

    /**
     * 设置dialog宽高
     *
     * @param width  宽度
     * @param height 高度
     */
    public void setContentSize(int width, int height) {
        // Takes effect immediately if the window exists, and is applied again on every later
        // show().
        this.width = width;
        this.height = height;
        initWindow();
    }

    /**
     * Sets the callback that will be called when the dialog is dismissed for any reason.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        mAlertDialog.setOnDismissListener(onDismissListener);
    }


    /**
     * find view
     * <p>
     * (something like)<T extends View> T findViewById(int id)
     *
     * @param id id
     * @return T
     */
    protected <T extends View> T findViewById(@IdRes int id) {
        // Requires setContentView to have been called first. A missing id returns null, and the
        // cast to T is unchecked.
        View view = mContentView.findViewById(id);
        if (view != null) {
            return (T) view;
        }
        return null;
    }


    /**
     * 正中间
     */
    protected void initWindow() {
        // Runs after each show() and from setContentSize. Subclasses may override it but should
        // call super to keep the centering and sizing.
        Window window = mAlertDialog.getWindow();
        if (window != null) {
            //设置窗口居中
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = width;
            layoutParams.height = height;
            window.setAttributes(layoutParams);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
    }

    public AlertDialog getAlertDialog() {
        return mAlertDialog;
    }

    /**
     * dialog 监听
     */
    public void setDialogListener(IDialogListener dialogListener) {
        // One listener is shared by the key handler and the subclasses' buttons; a later call
        // replaces the earlier one.
        this.dialogListener = dialogListener;
    }
}
