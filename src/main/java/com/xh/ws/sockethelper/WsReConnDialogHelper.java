/*
 * Builds and shows a single two-button alert over the current top Activity, used for WebSocket
 * reconnection prompts. Callers take the shared instance, set title, message, warning, button
 * labels and a callback through chained setters, then call show(). show() closes any dialog this
 * helper still tracks, inflates the layout, shows it through showDialog and fills in the views.
 * showDialog stores the host Activity in a weak reference that dissmissDialog checks before
 * dismissing. Settings live in fields and are never reset, so they carry over to the next show()
 * unless set again.
 */
package com.xh.ws.sockethelper;

import android.annotation.SuppressLint;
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

@SuppressLint("StaticFieldLeak")
//自定义的dialogHelper 建议Presenter层直接使用,Fragment中不要使用 ,主要用于对WebSocket重连显示
public class WsReConnDialogHelper {
    /**
     * Shared instance created lazily by getInstance; every chained setter returns it.
     */
    private static WsReConnDialogHelper socketInstanceDialogHelper;
    private CustomDialog confirmDialog;
    /**
     * These texts are applied at the next show(); an empty title or warning hides that view.
     */
    private String firstButtonDefault = "取消";
    private String secButtonDefault = "确认";
    private String msgContent = "";
    private String defaultTitle = "";
    private String defaultWarn = "";
    private TextView tvDialogTitle;
    private TextView tvDialogContent;
    private TextView tvFirstButton;
    private TextView tvSecButton;
    private TextView tvWarnMsg;
    /**
     * Host Activity recorded by showDialog and read by dissmissDialog; held weakly so a closed
     * Activity can still be collected.
     */
    private WeakReference<Activity> weakReference;
    private IDialogButtonOnClickListener dialogButtonOnClickListener;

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
     * Setters store into the fields and return the shared instance rather than this, so a chain
     * continues on the object getInstance created.
     */
    public WsReConnDialogHelper setTitle(String title) {
        defaultTitle = title;
        return socketInstanceDialogHelper;
    }

    public WsReConnDialogHelper setFirstButtonText(String firstButtonText) {
        firstButtonDefault = firstButtonText;
        return socketInstanceDialogHelper;
    }

    public WsReConnDialogHelper setSecButtonText(String secButtonText) {
        secButtonDefault = secButtonText;
        return socketInstanceDialogHelper;
    }

    public WsReConnDialogHelper setDefaultWarn(String defaultWarnInfo) {
        defaultWarn = defaultWarnInfo;
        return socketInstanceDialogHelper;
    }

    public WsReConnDialogHelper setMsgContent(String msgContent) {
        this.msgContent = "";
        this.msgContent = msgContent;
        return socketInstanceDialogHelper;
    }

    public WsReConnDialogHelper setCallBackListener(IDialogButtonOnClickListener iDialogButtonOnClickListener) {
        this.dialogButtonOnClickListener = iDialogButtonOnClickListener;
        return socketInstanceDialogHelper;
    }

    /**
     * Optional flag: when given, its first value controls both back-press cancel and touch-outside
     * cancel, e.g. show(false) ignores both; with no argument the CustomDialog's own defaults
     * stay.
     */
    public void show(boolean... canceLable) {
        // Closing the previous dialog first keeps confirmDialog pointing at only one open dialog.
        dissmissDialog();
        confirmDialog = createConfirmAlert(firstButtonDefault, secButtonDefault, dialogButtonOnClickListener);
        // The dialog is already showing here, since createConfirmAlert shows it before returning.
        if (canceLable.length > 0) {
            confirmDialog.setCancelable(canceLable[0]);
            confirmDialog.setCanceledOnTouchOutside(canceLable[0]);
        }
    }

    /**
     * 确认dialog
     *
     * @param firstBtnValues 第一按钮显示value
     */
    private CustomDialog createConfirmAlert(String firstBtnValues, String secBtnValues, IDialogButtonOnClickListener... listener) {
        LayoutInflater inflater = LayoutInflater.from(Utils.getContext());
        View dialogView = inflater.inflate(R.layout.comm_alert_dialog, null);
        tvFirstButton = (TextView) dialogView.findViewById(R.id.tvFirstButton);
        tvSecButton = (TextView) dialogView.findViewById(R.id.tvSecButton);
        tvWarnMsg = (TextView) dialogView.findViewById(R.id.tvWarnMsg);
        tvDialogTitle = (TextView) dialogView.findViewById(R.id.tvDialogTitle);
        tvDialogContent = (TextView) dialogView.findViewById(R.id.tvDialogContent);
        // Each button runs the callback first and then dismisses, so the callback runs while the
        // dialog is still up.
        tvFirstButton.setOnClickListener(new BaseNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Only the first listener in the varargs is called. If it was never set, the array
                // holds a single null element and no callback is made.
                if (listener != null && listener.length > 0 && listener[0] != null) {
                    listener[0].firstButtonClick();
                }
                dissmissDialog();
            }
        });

        tvSecButton.setOnClickListener(new BaseNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (listener != null && listener.length > 0 && listener[0] != null) {
                    listener[0].secButtonClick();
                }
                dissmissDialog();
            }
        });

        // The dialog is shown before the texts are filled in; the views are already in its window,
        // so the texts set below appear on screen.
        CustomDialog customDialog = showDialog(dialogView);
        customDialog.setOnDismissListener(dialog -> {
        });
        // Labels, content and title are parsed as HTML; the warning is set as plain text.
        tvFirstButton.setText(Html.fromHtml(firstBtnValues));
        tvSecButton.setText(Html.fromHtml(secBtnValues));
        tvDialogContent.setText(Html.fromHtml(msgContent));
        tvDialogTitle.setText(Html.fromHtml(defaultTitle));
        tvWarnMsg.setText(defaultWarn);
        if (TextUtils.isEmpty(defaultWarn)) {
            tvWarnMsg.setVisibility(View.GONE);
        } else {
            tvWarnMsg.setVisibility(View.VISIBLE);
        }
        // With no title the title view is hidden and the content gets the darker colour #333333;
        // with a title the content turns the lighter grey #999999.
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
     * 取消dialog
     */
    public void dissmissDialog() {
        try {
            // If no dialog was ever shown, or the host Activity is gone or finishing, it returns
            // without dismissing and confirmDialog keeps its reference.
            if (weakReference == null) {
                return;
            }
            Activity context = weakReference.get();
            if (context == null) {
                return;
            } else if (context != null && context.isFinishing()) {
                return;
            }

            // Checking the window and isShowing skips a dialog that is not attached or already
            // closed; the field is cleared either way.
            if (confirmDialog != null && confirmDialog.getWindow() != null && confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
            confirmDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback for the two buttons; each method runs before the dialog is dismissed.
     */
    public interface IDialogButtonOnClickListener {
        /**
         * 第一个按钮点击监听
         */
        public void firstButtonClick();

        /**
         * 第二个按钮监听
         */
        public void secButtonClick();
    }

    /**
     * dialog 统一显示处理
     */
    public CustomDialog showDialog(View dialogView) {
        // Whichever Activity is on top at this moment hosts the dialog; dissmissDialog later
        // checks this same reference.
        weakReference = new WeakReference<>(ContextMessage.getTopActivity());
        CustomDialog dialog = new CustomDialog(weakReference.get());
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(dialogView);
        // Both backgrounds are colour 0, fully transparent; the second call replaces the first.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams attributes = window.getAttributes();
        // With centre gravity, a y of -20 shifts the dialog 20 pixels up from the middle of the
        // screen.
        attributes.y = -20;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(attributes);
        return dialog;
    }
}
