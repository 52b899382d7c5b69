/*
 * Builds and shows a two-button confirmation dialog whose title, message, warning line and button
 * labels come from HTML strings set through chained setters. getInstance creates a fresh helper
 * and stores it in a static field, and each setter returns that stored instance. show passes the
 * stored values to createConfirmAlert. That method inflates the layout, wires the clicks and calls
 * showDialog to open a CustomDialog on the activity that was on top when the helper was built;
 * show then registers a lifecycle listener on that activity. dissmissDialog undoes this: it
 * unregisters the listener, drops the view references and dismisses the dialog.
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

/**
 * 自定义dialog
 */
public class CommonNewInstanceDialogHelper {
    /**
     * Holds the helper made by the latest getInstance call; every setter returns this field, so a
     * chain started from getInstance keeps configuring that same object.
     */
    private static CommonNewInstanceDialogHelper commentNewInstanceDialogHelper = null;
    /**
     * These view references are filled by createConfirmAlert for the current inflated layout and
     * cleared by dissmissDialog; tvWarnMsg is cleared by the dismiss listener instead.
     */
    private TextView tvDialogTitle, tvDialogContent;
    private TextView tvFirstButton, tvSecButton;
    private CustomDialog confirmDialog;
    private IDialogButtonOnClickListener dialogButtonOnClickListener;
    private IDialogWarnClickListener dialogWarnClickListener;
    private TextView tvWarnMsg;
    /**
     * These values are read when the dialog is built. resetTextValue sets the message to empty,
     * the first label to 取消 and the second label to empty, not back to 确认.
     */
    private String firstButtonDefault = "取消", secButtonDefault = "确认";
    private String msgContent = "";
    private String defaultTitle = "";
    private String defaultWarn = "";


    /**
     * Captures the top activity when the helper is constructed, not when show runs; the dialog is
     * attached to it and the lifecycle listener is registered on it. Because it is held weakly, a
     * collected activity leaves get() returning null, and showDialog then returns no dialog.
     */
    private WeakReference<BaseActivity> weakReference =
            new WeakReference<>((BaseActivity) ContextMessage.getTopActivity());

    /**
     * Each call builds a new helper and replaces the static field, so values set on an earlier
     * helper are not carried over to the new one.
     */
    public static synchronized CommonNewInstanceDialogHelper getInstance() {
        commentNewInstanceDialogHelper = new CommonNewInstanceDialogHelper();
        return commentNewInstanceDialogHelper;
    }

    /**
     * Closes the dialog when the tracked activity reports life type 7 or 8 and the dialog is still
     * showing; the identity check ignores events from any other activity.
     */
    private OnActivityLifeListener mActivityLifeListener = new OnActivityLifeListener() {
        @Override
        public void onLifeCall(Activity activity, int lifeType) {
            if (weakReference == null) {
                return;
            }
            if (activity != weakReference.get()) {
                return;
            }
            if (lifeType == 7 || lifeType == 8) {
                if (null != confirmDialog && confirmDialog.isShowing()) {
                    dissmissDialog();
                }
            }
        }
    };

    /**
     * dialog标题
     */
    public CommonNewInstanceDialogHelper setTitle(String title) {
        defaultTitle = title;
        return commentNewInstanceDialogHelper;
    }

    /**
     * 第一个按钮文字
     */
    public CommonNewInstanceDialogHelper setFirstButtonText(String firstButtonText) {
        firstButtonDefault = firstButtonText;
        return commentNewInstanceDialogHelper;
    }

    /**
     * 第二个按钮文字
     */
    public CommonNewInstanceDialogHelper setSecButtonText(String secButtonText) {
        secButtonDefault = secButtonText;
        return commentNewInstanceDialogHelper;
    }

    /**
     * 提示文字
     */
    public CommonNewInstanceDialogHelper setDefaultWarn(String defaultWarnInfo) {
        defaultWarn = defaultWarnInfo;
        return commentNewInstanceDialogHelper;
    }

    /**
     * dialog内容
     */
    public CommonNewInstanceDialogHelper setMsgContent(String msgContent) {
        this.msgContent = "";
        this.msgContent = msgContent;
        return commentNewInstanceDialogHelper;
    }

    /**
     * 事件回调接口
     */
    public CommonNewInstanceDialogHelper setCallBackListener(IDialogButtonOnClickListener iDialogButtonOnClickListener) {
        dialogButtonOnClickListener = iDialogButtonOnClickListener;
        return commentNewInstanceDialogHelper;
    }

    /**
     * 提示文字点击回调
     */
    public CommonNewInstanceDialogHelper setWarnClickListener(IDialogWarnClickListener warnClickListener) {
        dialogWarnClickListener = warnClickListener;
        return commentNewInstanceDialogHelper;
    }

    /**
     * Only the first flag is used. show(false) makes the dialog ignore both the back key and
     * touches outside it, while show() keeps the dialog's defaults. When no dialog could be
     * created it returns null before registering the lifecycle listener.
     */
    public CustomDialog show(boolean... canceLable) {
        CustomDialog dialog = createConfirmAlert(firstButtonDefault, secButtonDefault, dialogButtonOnClickListener);
        confirmDialog = dialog;
        if (confirmDialog == null)
            return null;
        if (canceLable.length > 0) {
            confirmDialog.setCancelable(canceLable[0]);
            confirmDialog.setCanceledOnTouchOutside(canceLable[0]);
        }
        // The listener is added only after a dialog exists, so a lifecycle event can close it;
        // dissmissDialog removes it again.
        if (weakReference.get() != null)
            weakReference.get().addActivityLifeListener(mActivityLifeListener);
        return confirmDialog;
    }

    /**
     * Only listener[0] is consulted; passing none leaves both buttons just closing the dialog. The
     * views are stored in fields so that the dismiss listener and dissmissDialog can reach them.
     * Texts and visibility are applied after showDialog, on an already showing dialog.
     */
    public CustomDialog createConfirmAlert(String firstBtnValues, String secBtnValues, final IDialogButtonOnClickListener... listener) {

        View v = LayoutInflater.from(Utils.getContext()).inflate(R.layout.comm_alert_dialog, null);
        tvFirstButton = (TextView) v.findViewById(R.id.tvFirstButton);
        tvSecButton = (TextView) v.findViewById(R.id.tvSecButton);
        tvWarnMsg = (TextView) v.findViewById(R.id.tvWarnMsg);
        tvDialogTitle = (TextView) v.findViewById(R.id.tvDialogTitle);
        tvDialogContent = (TextView) v.findViewById(R.id.tvDialogContent);
        // The caller's callback runs first, then dissmissDialog closes the dialog and clears the
        // helper's fields.
        tvFirstButton.setOnClickListener(new BaseNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (listener != null && listener.length > 0) {
                    listener[0].firstButtonClick();
                }
                dissmissDialog();
            }
        });
        tvSecButton.setOnClickListener(new BaseNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (listener != null && listener.length > 0) {
                    listener[0].secButtonClick();
                }
                dissmissDialog();
            }
        });
        // The warning line does not close the dialog; it passes its own TextView to the warn
        // listener, which stays set until the dialog is dismissed.
        tvWarnMsg.setOnClickListener(new BaseNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (dialogWarnClickListener != null) {
                    dialogWarnClickListener.warnOnClick(tvWarnMsg);
                }
            }
        });
        CustomDialog customDialog = showDialog(v);
        if (customDialog == null)
            return null;
        // This runs on every dismissal, including the back key or an outside touch, so texts are
        // reset and the warn listener cleared even when dissmissDialog was not the path taken.
        customDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                resetTextValue();
                tvWarnMsg = null;
                dialogWarnClickListener = null;
            }
        });
        // Every string goes through Html.fromHtml, so callers may pass simple markup such as <b>;
        // plain text is shown as it is.
        tvFirstButton.setText(Html.fromHtml(firstBtnValues));
        tvSecButton.setText(Html.fromHtml(secBtnValues));
        tvDialogContent.setText(Html.fromHtml(msgContent));
        tvDialogTitle.setText(Html.fromHtml(defaultTitle));
        tvWarnMsg.setText(Html.fromHtml(defaultWarn));
        // An empty message hides the content view instead of leaving a blank gap; the warning and
        // the title below follow the same rule.
        if (TextUtils.isEmpty(msgContent)) {
            tvDialogContent.setVisibility(View.GONE);
        } else {
            tvDialogContent.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(defaultWarn)) {
            tvWarnMsg.setVisibility(View.GONE);
        } else {
            tvWarnMsg.setVisibility(View.VISIBLE);
        }
        // Without a title the message is the main text and uses the darker #333333; with a title
        // it is shown under it in the lighter #999999.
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
     * Unregistering first means later lifecycle events no longer reach this helper. The view
     * fields are then cleared, the dialog is dismissed only if its window exists and it is
     * showing, and the field is nulled so the next show starts fresh. Exceptions during teardown
     * are printed, not rethrown.
     */
    public void dissmissDialog() {
        try {
            if (weakReference.get() != null)
                weakReference.get().removeActivityLifeListener(mActivityLifeListener);
            dialogButtonOnClickListener = null;
            tvDialogTitle = null;
            tvFirstButton = null;
            tvSecButton = null;
            tvDialogContent = null;
            if (confirmDialog != null) {
                confirmDialog.onDetachedFromWindow();
            }
            // resetTextValue runs here only for a dialog that is still showing; the dismiss
            // listener resets the texts again as the dialog closes.
            if (confirmDialog != null && confirmDialog.getWindow() != null && confirmDialog.isShowing()) {
                resetTextValue();
                confirmDialog.dismiss();
            }
            confirmDialog = null;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重置文案
     */
    public void resetTextValue() {
        // These go through the setters, leaving the message empty, the first label 取消 and the
        // second label empty; title and warning text are not touched.
        setMsgContent("");
        setFirstButtonText("取消");
        setSecButtonText("");

    }


    /**
     * show dialog
     */
    public CustomDialog showDialog(View v) {
        // The reference is recreated only if the field itself is null. A reference whose activity
        // was collected is not refreshed, so that case returns null.
        if (weakReference == null) {
            weakReference =
                    new WeakReference<>((BaseActivity) ContextMessage.getTopActivity());
        }
        if (weakReference.get() == null)
            return null;
        CustomDialog dialog = new CustomDialog(weakReference.get());
        // show is called before the content view and window attributes are set, so the layout and
        // placement below are applied to a window that is already showing.
        dialog.show();
        Window dialogWindow = dialog.getWindow();// 获取window对象
        dialogWindow.setContentView(v);  //设置布局
        // ColorDrawable(0) is fully transparent, so only the inflated layout's own background is
        // visible around the content.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the window's interaction with the input method
        // follow its normal focusable setting.
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams params = dialogWindow.getAttributes();//窗口参数
        // This offsets the centred window by 20 pixels on the vertical axis; it takes effect only
        // once setAttributes is called below.
        params.y = -20;
        dialogWindow.setGravity(Gravity.CENTER);  //居中
        dialogWindow.setAttributes(params);
        return dialog;
    }

    /**
     * One method per button; each is called before the dialog is closed and receives no value.
     */
    public interface IDialogButtonOnClickListener {
        void firstButtonClick();

        void secButtonClick();
    }

    /**
     * The handler receives the warning TextView itself, so it can change that line's text or style
     * while the dialog is open.
     */
    public interface IDialogWarnClickListener {
        void warnOnClick(TextView tvWarnMsg);
    }
}
