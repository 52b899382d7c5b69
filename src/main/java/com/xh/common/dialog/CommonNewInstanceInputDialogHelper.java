/*
 * Shows a dialog with a title, an editable text field and two buttons, and hands the entered text
 * to the caller's listener. getInstance creates a fresh helper and stores it statically; the
 * chained setters record the title, labels, initial text and maximum length, and return that
 * stored instance. show calls createConfirmAlert, which inflates the layout, applies the length
 * limit, wires the buttons and opens a CustomInputDialog through showDialog. The dialog belongs to
 * the activity that was on top when the helper was built, and a lifecycle listener on that
 * activity closes it.
 */
package com.xh.common.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.xh.common.base.BaseActivity;
import com.xh.common.base.OnActivityLifeListener;
import com.xh.common.util.BaseNoDoubleClickListener;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.ztkt.R;

import java.lang.ref.WeakReference;

public class CommonNewInstanceInputDialogHelper {
    /**
     * This field holds the helper from the latest getInstance call, and every setter returns it,
     * so a chain started from getInstance configures one object.
     */
    private static CommonNewInstanceInputDialogHelper commentNewInstanceDialogHelper = null;
    private TextView  tvDialogTitle;
    private TextView  tvFirstButton, tvSecButton;
    private EditText etDialogContent;
    private CustomInputDialog confirmDialog;
    private IDialogButtonOnClickListener dialogButtonOnClickListener;
    private String firstButtonDefault = "取消", secButtonDefault = "确认";
    private String msgContent = "";
    private String defaultTitle = "";
    /**
     * This is the maximum character count, 10 by default. It is read into both the hint and the
     * LengthFilter while the dialog is built, so a change after show does not reach an open
     * dialog.
     */
    private int msgNumeber = 10;

    /**
     * Captures the top activity when the helper is constructed; the dialog and the lifecycle
     * listener both use this activity.
     */
    private WeakReference<BaseActivity> weakReference =
            new WeakReference<>((BaseActivity) ContextMessage.getTopActivity());

    public static synchronized CommonNewInstanceInputDialogHelper getInstance() {
        commentNewInstanceDialogHelper = new CommonNewInstanceInputDialogHelper();
        return commentNewInstanceDialogHelper;
    }

    /**
     * Closes the dialog when the tracked activity reports life type 7 or 8 and the dialog is
     * showing; events from other activities are ignored.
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
    public CommonNewInstanceInputDialogHelper setTitle(String title) {
        defaultTitle = title;
        return commentNewInstanceDialogHelper;
    }

    /**
     * 第一个按钮文字
     */
    public CommonNewInstanceInputDialogHelper setFirstButtonText(String firstButtonText) {
        firstButtonDefault = firstButtonText;
        return commentNewInstanceDialogHelper;
    }

    /**
     * 第二个按钮文字
     */
    public CommonNewInstanceInputDialogHelper setSecButtonText(String secButtonText) {
        secButtonDefault = secButtonText;
        return commentNewInstanceDialogHelper;
    }


    /**
     * 默认显示文字
     */
    public CommonNewInstanceInputDialogHelper setMsgContent(String msgContent) {
        // This becomes the initial text in the input field; createConfirmAlert trims it in place
        // before use.
        this.msgContent = "";
        this.msgContent = msgContent;
        return commentNewInstanceDialogHelper;
    }

    /**
     * 设置最大输入字符数
     */
    public CommonNewInstanceInputDialogHelper setMsgNumber(int msgNumber) {
        // With 0 the length filter rejects every character typed.
        this.msgNumeber = msgNumber;
        return commentNewInstanceDialogHelper;
    }



    /**
     * 事件回调接口
     */
    public CommonNewInstanceInputDialogHelper setCallBackListener(IDialogButtonOnClickListener iDialogButtonOnClickListener) {
        dialogButtonOnClickListener = iDialogButtonOnClickListener;
        return commentNewInstanceDialogHelper;
    }

    /**
     * Setting cancelable is skipped when showDialog produced no dialog.
     */
    public void show(boolean... canceLable) {
        confirmDialog = createConfirmAlert(firstButtonDefault, secButtonDefault,
                dialogButtonOnClickListener);
        if (confirmDialog != null && canceLable.length > 0) {
            confirmDialog.setCancelable(canceLable[0]);
            confirmDialog.setCanceledOnTouchOutside(canceLable[0]);
        }
        // The listener is registered whether or not a dialog was created; a later lifecycle event
        // then finds confirmDialog null and does nothing.
        if (weakReference.get() != null)
            weakReference.get().addActivityLifeListener(mActivityLifeListener);
    }


    /**
     * Only listener[0] is used. The texts are set on the inflated views whether or not showDialog
     * returned a dialog. No dismiss listener is set, so fields are cleared only when
     * dissmissDialog runs.
     */
    public CustomInputDialog createConfirmAlert(String firstBtnValues, String secBtnValues, final IDialogButtonOnClickListener... listener) {

        View v = LayoutInflater.from(Utils.getContext()).inflate(R.layout.comm_alert_input_dialog, null);
        tvFirstButton = (TextView) v.findViewById(R.id.tvFirstButton);
        tvSecButton = (TextView) v.findViewById(R.id.tvSecButton);
        tvDialogTitle = (TextView) v.findViewById(R.id.tvDialogTitle);
        etDialogContent = (EditText) v.findViewById(R.id.etDialogContent);
        // With the default limit the hint reads 请输入名称(限10字符).
        String leavetime = "请输入名称(限" + msgNumeber + "字符)";
        etDialogContent.setHint(leavetime);
        // The filter also applies to setText. With a limit of 10, an initial message of 12
        // characters keeps only its first 10.
        InputFilter[] filters = {new InputFilter.LengthFilter(msgNumeber)};
        etDialogContent.setFilters(filters);
        tvFirstButton.setOnClickListener(new BaseNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (listener != null && listener.length > 0) {
                    listener[0].firstButtonClick();
                }
                dissmissDialog();
            }
        });
        // With a listener, empty text shows a toast and keeps the dialog open, while non-empty
        // text is passed to secButtonClick before closing. With no listener the button just closes
        // the dialog.
        tvSecButton.setOnClickListener(new BaseNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                try {
                    if (listener != null && listener.length > 0) {
                        String dialogContent = etDialogContent.getText().toString();
                        if (!TextUtils.isEmpty(dialogContent)) {
                            listener[0].secButtonClick(dialogContent);
                            dissmissDialog();
                        } else {
                            ToastUtils.showShort("请输入内容");
                        }
                    } else {
                        dissmissDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // The trimmed value is written back to the field, so it stays trimmed for any later build
        // by this helper.
        msgContent = msgContent.trim();

        CustomInputDialog customDialog = showDialog(v);
        tvFirstButton.setText(Html.fromHtml(firstBtnValues));
        tvSecButton.setText(Html.fromHtml(secBtnValues));
        etDialogContent.setText(Html.fromHtml(msgContent));
        tvDialogTitle.setText(Html.fromHtml(defaultTitle));
        if (TextUtils.isEmpty(defaultTitle)) {
            tvDialogTitle.setVisibility(View.GONE);
        } else {
            tvDialogTitle.setVisibility(View.VISIBLE);
        }
        // Places the cursor after the last character of any initial text so typing continues from
        // the end; a failing setSelection is printed and ignored.
        if (!TextUtils.isEmpty(etDialogContent.getText().toString())) {
            int position = etDialogContent.getText().length();
            if (position > 0) {
                try {
                    etDialogContent.setSelection(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        return customDialog;
    }

    /**
     * Unregisters the lifecycle listener, clears the callback and view fields, then dismisses the
     * dialog if its window exists and it is showing. It does not reset the stored texts, so a
     * second show on the same helper reuses them. Exceptions are printed, not rethrown.
     */
    public void dissmissDialog() {
        try {
            if (weakReference.get() != null)
                weakReference.get().removeActivityLifeListener(mActivityLifeListener);
            dialogButtonOnClickListener = null;
            tvDialogTitle = null;
            tvFirstButton = null;
            tvSecButton = null;
            etDialogContent = null;
            confirmDialog.onDetachedFromWindow();
            if (confirmDialog != null && confirmDialog.getWindow() != null && confirmDialog.isShowing()) {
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
     * show dialog
     */
    public CustomInputDialog showDialog(View v) {
        if (weakReference == null) {
            weakReference =
                    new WeakReference<>((BaseActivity) ContextMessage.getTopActivity());
        }
        // A cleared reference skips the dialog and returns null.
        BaseActivity activity = weakReference.get();
        if (activity == null) {
            return null;
        }
        // The dialog is shown before the inflated view becomes its window content, so layout and
        // placement are applied to a visible window.
        CustomInputDialog dialog = new CustomInputDialog(activity);
        dialog.show();
        Window dialogWindow = dialog.getWindow();// 获取window对象
        dialogWindow.setContentView(v);  //设置布局

        // A transparent ColorDrawable(0) leaves only the layout's own background visible.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams params = dialogWindow.getAttributes();//窗口参数
        // Shifts the centred window by 20 pixels vertically once setAttributes runs.
        params.y = -20;


        dialogWindow.setGravity(Gravity.CENTER);  //居中
        dialogWindow.setAttributes(params);
        return dialog;
    }

    /**
     * secButtonClick receives the field's text, and only when that text is non-empty;
     * firstButtonClick receives nothing.
     */
    public interface IDialogButtonOnClickListener {
        void firstButtonClick();

        void secButtonClick(String string);
    }
}
