/*
 * Shows a two-button confirm dialog over the activity currently on top, driven by a singleton
 * whose chained setters store the title, content, warning, button labels and click listener.
 * show() first dismisses any dialog still open, then inflates the layout, displays it and fills it
 * from the stored fields. The stored values stay on the singleton and are reused by later show()
 * calls until a setter replaces them. The top activity is held only weakly, and dismissal is
 * skipped once that activity is gone or finishing.
 */
package com.xh.business_module.sockethelper;

import android.app.Activity;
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

import com.xh.common.dialog.CustomDialog;
import com.xh.common.util.BaseNoDoubleClickListener;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.Utils;
import com.xh.ztkt.R;

import java.lang.ref.WeakReference;

/**
 * Socket重连的对话框
 */
public class WsReConnDialogHelper {
    /**
     * Reset on each showDialog call to the activity the dialog is attached to; it is null until
     * the first dialog has been shown.
     */
    private WeakReference<Activity> weakReference;
    /**
     * Rebound to the freshly inflated views on every createConfirmAlert call, so they always refer
     * to the most recent dialog.
     */
    private TextView tvFirstButton, tvSecButton, tvWarnMsg, tvDialogTitle, tvDialogContent;

    public interface IDialogButtonOnClickListener {
        void firstButtonClick();

        void secButtonClick();
    }

    private IDialogButtonOnClickListener dialogButtonOnClickListener;
    private CustomDialog confirmDialog;
    /**
     * Used when the matching setter was never called; no method restores these defaults once they
     * are overwritten.
     */
    private String firstButtonDefault = "取消";
    private String secButtonDefault = "确认";
    private String msgContent = "";
    private String defaultTitle = "";
    private String defaultWarn = "";
    private static WsReConnDialogHelper socketInstanceDialogHelper;

    public static synchronized WsReConnDialogHelper getInstance() {
        if (socketInstanceDialogHelper == null) {
            synchronized (WsReConnDialogHelper.class) {
                if (socketInstanceDialogHelper == null) {
                    socketInstanceDialogHelper = new WsReConnDialogHelper();
                }

            }
        }
        return socketInstanceDialogHelper;
    }

    /**
     * Each setter writes to the shared instance and returns the static field so calls can chain
     * after getInstance(). Values persist into every later dialog.
     */
    public WsReConnDialogHelper setTitle(String defaultTitle) {
        this.defaultTitle = defaultTitle;
        return socketInstanceDialogHelper;
    }

    public WsReConnDialogHelper setFirstButtonText(String firstText) {
        this.firstButtonDefault = firstText;
        return socketInstanceDialogHelper;
    }

    public WsReConnDialogHelper setSecButtonText(String secText) {
        this.secButtonDefault = secText;
        return socketInstanceDialogHelper;
    }

    public WsReConnDialogHelper setDefaultWarn(String warn) {
        this.defaultWarn = warn;
        return socketInstanceDialogHelper;
    }

    public WsReConnDialogHelper setMsgContent(String msgContent) {
        this.msgContent = "";
        this.msgContent = msgContent;
        return socketInstanceDialogHelper;
    }

    public WsReConnDialogHelper setCallBackListener(IDialogButtonOnClickListener listener) {
        this.dialogButtonOnClickListener = listener;
        return socketInstanceDialogHelper;
    }

    /**
     * With no argument the dialog keeps CustomDialog's own cancel behaviour. With one or more
     * arguments, only the first value is used, and it controls both back-key cancelling and
     * cancelling by touching outside.
     */
    public void show(boolean... isCanceled) {
        dissmissDialog();
        confirmDialog = createConfirmAlert(firstButtonDefault, secButtonDefault, dialogButtonOnClickListener);
        if (isCanceled.length > 0) {
            confirmDialog.setCancelable(isCanceled[0]);
            confirmDialog.setCanceledOnTouchOutside(isCanceled[0]);
        }
    }

    /**
     * The listener arrives as a one-element varargs array so the click handlers can null-check the
     * element. Each button calls its callback first and then dismisses the dialog, so the callback
     * runs while the dialog is still open.
     */
    private CustomDialog createConfirmAlert(final String mtvFirstTxt, final String mtvSecTxt, final IDialogButtonOnClickListener... listener) {
        View view = LayoutInflater.from(Utils.getContext()).inflate(R.layout.comm_alert_dialog, null);
        tvFirstButton = view.findViewById(R.id.tvFirstButton);
        tvSecButton = view.findViewById(R.id.tvSecButton);
        tvWarnMsg = view.findViewById(R.id.tvWarnMsg);
        tvDialogTitle = view.findViewById(R.id.tvDialogTitle);
        tvDialogContent = view.findViewById(R.id.tvDialogContent);
        tvFirstButton.setOnClickListener(new BaseNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (listener != null && listener.length > 0 && listener[0] != null) {
                    listener[0].firstButtonClick();
                }
                dissmissDialog();
            }
        });
        tvSecButton.setOnClickListener(new BaseNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (listener != null && listener.length > 0 && listener[0] != null) {
                    listener[0].secButtonClick();
                }
                dissmissDialog();
            }
        });
        // showDialog puts the dialog on screen before the text below is set, so the views are
        // filled while already visible.
        CustomDialog customDialog = showDialog(view);
        customDialog.setOnDismissListener(dialogInterface -> {

        });
        // Button, content and title text go through Html.fromHtml so any markup in them is
        // rendered; the warning is set as plain text.
        tvFirstButton.setText(Html.fromHtml(mtvFirstTxt));
        tvSecButton.setText(Html.fromHtml(mtvSecTxt));
        tvDialogContent.setText(Html.fromHtml(msgContent));
        tvDialogTitle.setText(Html.fromHtml(defaultTitle));
        tvWarnMsg.setText(defaultWarn);
        // An empty or null warning hides its view, so no blank line takes up space in the layout.
        if (TextUtils.isEmpty(defaultWarn)) {
            tvWarnMsg.setVisibility(View.GONE);
        } else {
            tvWarnMsg.setVisibility(View.VISIBLE);
        }

        // Without a title, the content is the only text and uses the darker #333333. When a title
        // is shown, the content switches to the lighter #999999.
        if (TextUtils.isEmpty(defaultTitle)) {
            tvDialogContent.setTextColor(Color.parseColor("#333333"));
            tvDialogTitle.setVisibility(View.GONE);
        } else {
            tvDialogContent.setTextColor(Color.parseColor("#999999"));
            tvDialogTitle.setVisibility(View.VISIBLE);
        }

        return customDialog;
    }

    /**
     * 关闭对话框
     */
    public void dissmissDialog() {
        try {
            // Before any dialog has been shown, weakReference is null. The resulting exception is
            // caught and printed, so the call has no effect.
            Activity activity = weakReference.get();
            // When the activity is gone or finishing, the method returns early and leaves
            // confirmDialog unchanged.
            if (activity == null || (activity != null && activity.isFinishing())) {
                return;
            }
            if (confirmDialog != null && confirmDialog.getWindow() != null && confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
            // Cleared even when the dialog was not showing, so the next show() starts from a new
            // dialog.
            confirmDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public CustomDialog showDialog(View view) {
        // Captures the current top activity on each call and creates the dialog against it, so
        // this must run while an activity is in the foreground.
        weakReference = new WeakReference<Activity>(ContextMessage.getTopActivity());
        final CustomDialog customDialog = new CustomDialog(weakReference.get());
        customDialog.show();
        Window window = customDialog.getWindow();
        window.setContentView(view);
        // A ColorDrawable of 0 is fully transparent, so the inflated layout's own background gives
        // the dialog its visible shape.
        window.setBackgroundDrawable(new ColorDrawable(0));
        // Clearing FLAG_ALT_FOCUSABLE_IM lets this window interact with the input method.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams params = window.getAttributes();
        // Moves the window's y position by -20 from the centred position that Gravity.CENTER gives
        // it.
        int height = 0 - 20;
        params.y = height;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(params);
        return customDialog;
    }
}
