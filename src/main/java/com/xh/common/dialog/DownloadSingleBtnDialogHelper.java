/*
 * Shows a single-button confirmation dialog through one shared helper whose setters store title,
 * body and button text until show() is called. show() inflates fresh views, opens a CustomDialog
 * on the activity on top at that moment and registers a lifecycle listener on that activity.
 * Pressing the button, dismissing the dialog, or lifecycle type 7 or 8 on that activity all lead
 * to dissmissDialog(). dissmissDialog() unregisters the listener, closes the dialog and resets
 * body and button text for the next use.
 */
package com.xh.common.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.xh.common.base.BaseActivity;
import com.xh.common.base.OnActivityLifeListener;
import com.xh.common.util.BaseNoDoubleClickListener;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.Utils;
import com.xh.ztkt.R;

import java.lang.ref.WeakReference;

public class DownloadSingleBtnDialogHelper {

    /**
     * Shared instance; every setter returns this field rather than this, so chained calls always
     * act on the singleton.
     */
    private static DownloadSingleBtnDialogHelper commentDialogHelper;

    private CustomDialog confirmDialog;
    private TextView tvSecButton;
    private TextView tvDialogTitle;
    private String secButtonDefault = "确认";
    private TextView tvDialogContent;
    private String msgContent = "";
    private IDialogButtonOnClickListener dialogButtonOnClickListener;

    private String defaultTitle = "";
    /**
     * Weak so the helper does not keep a finished activity alive; showDialog replaces it on each
     * show.
     */
    private WeakReference<BaseActivity> weakReference;
    private DialogInterface.OnDismissListener dismissListener = null;

    public static DownloadSingleBtnDialogHelper getInstance() {
        synchronized (DownloadSingleBtnDialogHelper.class) {
            if (commentDialogHelper == null) {
                synchronized (DownloadSingleBtnDialogHelper.class) {
                    if (commentDialogHelper == null) {
                        commentDialogHelper = new DownloadSingleBtnDialogHelper();
                    }
                }
            }
            return commentDialogHelper;
        }
    }


    public DownloadSingleBtnDialogHelper() {
        // Captures whatever activity is on top when the singleton is first built; later shows
        // switch to the activity that is on top at that time.
        weakReference = new WeakReference<>((BaseActivity) ContextMessage.getTopActivity());
    }

    public DownloadSingleBtnDialogHelper setTitle(String title) {
        this.defaultTitle = title;
        return commentDialogHelper;
    }

    public DownloadSingleBtnDialogHelper setSecButtonText(String defaultText) {
        this.secButtonDefault = defaultText;
        return commentDialogHelper;
    }

    /**
     * 正文信息
     */
    public DownloadSingleBtnDialogHelper setMsgContent(String msgContent) {
        this.msgContent = "";
        this.msgContent = msgContent;
        return commentDialogHelper;
    }

    /**
     * 使用步骤：
     * 1.调用getInstance();
     * 2.调用setTitle();setMsgContent();setSecButtonText();
     * 3.调用show();
     * 4.使用完毕，调用dissmissDialog();
     *
     * @param listener 弹窗按钮点击监听
     */
    public DownloadSingleBtnDialogHelper setCallBackListener(IDialogButtonOnClickListener listener) {
        this.dialogButtonOnClickListener = listener;
        return commentDialogHelper;
    }

    /**
     * 显示弹窗
     *
     * @param canceLable 是否可以取消弹窗 true=可以，false=不可以
     */
    public void show(boolean... canceLable) {
        // A new dialog and new views are built on every call, so values set before show() are
        // applied only here.
        confirmDialog = createConfirmAlert();
        // With no argument the dialog keeps its default cancel behaviour; show(false) blocks both
        // back-press and outside-touch cancelling.
        if (canceLable.length > 0) {
            confirmDialog.setCancelable(canceLable[0]);
            confirmDialog.setCanceledOnTouchOutside(canceLable[0]);
        }
        // All three texts go through Html.fromHtml, so callers may pass simple markup such as
        // colour or bold tags.
        tvSecButton.setText(Html.fromHtml(secButtonDefault));
        tvDialogContent.setText(Html.fromHtml(msgContent));
        tvDialogTitle.setText(Html.fromHtml(defaultTitle));

        // With no title the body is drawn darker (#333333) and the title view is removed from
        // layout; with a title the body turns lighter (#999999).
        if (TextUtils.isEmpty(defaultTitle)) {
            tvDialogContent.setTextColor(Color.parseColor("#333333"));
            tvDialogTitle.setVisibility(View.GONE);
        } else {
            tvDialogContent.setTextColor(Color.parseColor("#999999"));
            tvDialogTitle.setVisibility(View.VISIBLE);
        }

        // Registered on the activity that showDialog just stored, so lifecycle events of that
        // activity can close this dialog.
        if (weakReference.get() != null) {
            weakReference.get().addActivityLifeListener(mActivityLifeListener);
        }
        // Replaces the cleanup listener set in createConfirmAlert, so a custom dismiss listener
        // takes over from the automatic dissmissDialog call on dismiss.
        if (dismissListener != null) {
            confirmDialog.setOnDismissListener(dismissListener);
        }
    }

    /**
     * 设置弹窗消失时的监听
     */
    public DownloadSingleBtnDialogHelper setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return commentDialogHelper;
    }

    private CustomDialog createConfirmAlert() {

        // Inflated with the context from Utils rather than the activity.
        View customView = LayoutInflater.from(Utils.getContext()).inflate(R.layout.single_alert_dialog, null);
        tvSecButton = customView.findViewById(R.id.tvSecButton);
        tvDialogTitle = customView.findViewById(R.id.tvDialogTitle);
        tvDialogContent = customView.findViewById(R.id.tvDialogContent);

        // Runs the caller's callback first, then dissmissDialog, which clears the callback; a
        // second quick tap is filtered by the no-double-click base listener.
        tvSecButton.setOnClickListener(new BaseNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (dialogButtonOnClickListener != null) {
                    dialogButtonOnClickListener.secButtonClick();
                }
                dissmissDialog();
            }
        });
        CustomDialog alertDialog = showDialog(customView);
        // Covers dismissals that do not come through the button, such as back-press or an outside
        // touch, so cleanup still runs.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dissmissDialog();
            }
        });
        return alertDialog;
    }

    /**
     * May be called more than once for one dialog: dismiss() fires the dismiss listener, which
     * calls back here, and that nested call finds either a null dialog or one no longer showing,
     * so it does not dismiss again.
     */
    public void dissmissDialog() {
        try {
            if (weakReference.get() != null) {
                weakReference.get().removeActivityLifeListener(mActivityLifeListener);
            }
            tvDialogTitle = null;
            tvSecButton = null;
            tvDialogContent = null;
            if (confirmDialog == null) {
                return;
            }
            confirmDialog.onDetachedFromWindow();
            try {
                if (confirmDialog != null && confirmDialog.getWindow() != null && confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only body and button text are reset; a title set earlier stays for the next show
            // unless setTitle is called again.
            resetTextValue();
            dialogButtonOnClickListener = null;
            confirmDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清空转化为html的字符串
     */
    public void resetTextValue() {
        setMsgContent("");
        setSecButtonText("确认");
    }

    /**
     * 显示弹窗控制器
     */
    public CustomDialog showDialog(View customView) {
        // Always points at the activity on top at show time.
        weakReference = new WeakReference<>((BaseActivity) ContextMessage.getTopActivity());
        CustomDialog alertDialog = new CustomDialog(weakReference.get());
        // The dialog is shown before its window content and layout are set, because the window
        // attributes are applied to the shown window.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(customView);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        // Moves the centred window 20 pixels off the exact vertical centre.
        lp.y = -20;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        return alertDialog;
    }

    /**
     * 二级弹窗回调
     */
    public interface IDialogButtonOnClickListener {

        void secButtonClick();
    }


    private OnActivityLifeListener mActivityLifeListener = new OnActivityLifeListener() {
        @Override
        public void onLifeCall(final Activity activity, final int lifeType) {
            if (weakReference == null) {
                return;
            }
            // Events from any other activity are ignored, so only the activity the dialog was
            // shown on can close it.
            if (activity != weakReference.get()) {
                return;
            }
            switch (lifeType) {
                // Lifecycle types 7 and 8 close the dialog, but only while it is still showing.
                case 7:
                case 8:
                    if (confirmDialog != null && confirmDialog.isShowing()) {
                        dissmissDialog();
                    }
                    break;
            }
        }
    };
}
