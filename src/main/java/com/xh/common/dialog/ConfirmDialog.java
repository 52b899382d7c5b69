/*
 * A two-button confirmation dialog built on BaseDialog using the confirm_dialog layout. The
 * setters store title, message, labels, colors and text size, and most of these take effect only
 * when show calls initView. setText and setTextSize also update the message view at once. After
 * showing, initListener wires cancel and confirm to the inherited dialogListener.
 */
package com.xh.common.dialog;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.xh.common.base.BaseActivity;
import com.xh.common.util.Utils;
import com.xh.ztkt.R;

public class ConfirmDialog extends BaseDialog {

    private TextView tvTitle,tvText;
    private TextView tvCancel, tvConfirm;

    private String titleStr, textStr, cancelStr, confirmStr;
    /**
     * The message color defaults to 0xff999999. A textSize of 0 keeps the size defined by the
     * layout.
     */
    private int textColor = 0xff999999;
    private int textSize;
    /**
     * When false, confirm only notifies the listener and leaves the dialog open, so the caller
     * must dismiss it.
     */
    private boolean confirmDismiss = true;
    private int confirmTextColor = Utils.getColor(R.color.comm_btn_menu_text_color);
    private int cancelColor = Utils.getColor(R.color.color_666666);

    public ConfirmDialog(BaseActivity context) {
        super(context);
        setContentView(R.layout.confirm_dialog);
        findView();
    }

    private void findView() {
        tvTitle = findViewById(R.id.tv_title);
        tvText = findViewById(R.id.tv_text);
        tvCancel = findViewById(R.id.tv_cancel);
        tvConfirm = findViewById(R.id.tv_confirm);
    }

    public ConfirmDialog setTitle(String title) {
        titleStr = title;
        return this;
    }

    /**
     * The size is applied in sp at once, but initView applies the stored value again in dip when
     * the dialog is shown.
     */
    public ConfirmDialog setTextSize(int textSize) {
        this.textSize = textSize;
        if (tvText != null) {
            tvText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
        return this;
    }

    public ConfirmDialog setText(String text) {
        textStr = text;
        if (null != tvText) {
            tvText.setText(text);
        }
        return this;
    }

    public ConfirmDialog setTextColor(int color) {
        textColor = color;
        return this;
    }

    public ConfirmDialog setConfirmColor(int color) {
        confirmTextColor = color;
        return this;
    }

    public ConfirmDialog setCancelColor(int color) {
        cancelColor = color;
        return this;
    }

    public ConfirmDialog setCancel(String cancel) {
        cancelStr = cancel;
        return this;
    }

    public ConfirmDialog setConfirm(String confirm) {
        confirmStr = confirm;
        return this;
    }

    @Override
    public void show() {
        // Views are filled and listeners attached on every show, so values set between two shows
        // appear on the next one.
        super.show();
        initView();
        initListener();
    }

    private void initView() {
        // An empty title or message hides the matching view, while empty cancel or confirm text
        // keeps the label from the layout.
        if (TextUtils.isEmpty(titleStr)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(titleStr);
        }

        if (textSize != 0) {
            tvText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        }
        if (TextUtils.isEmpty(textStr)) {
            tvText.setVisibility(View.GONE);
        } else {
            tvText.setVisibility(View.VISIBLE);
            tvText.setText(textStr);
        }
        tvText.setTextColor(textColor);
        if (!TextUtils.isEmpty(cancelStr)) {
            tvCancel.setText(cancelStr);
        }
        if (!TextUtils.isEmpty(confirmStr)) {
            tvConfirm.setText(confirmStr);
        }
        tvConfirm.setTextColor(confirmTextColor);
        tvCancel.setTextColor(cancelColor);
    }

    private void initListener() {
        //取消按钮点击
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel always dismisses the dialog before notifying the listener.
                dismiss();
                if (dialogListener != null) {
                    dialogListener.onCancel();
                }
            }
        });
        //确定按钮点击
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before onConfirm only when confirmDismiss is true;
                // otherwise the listener runs while it stays open.
                if (confirmDismiss) {
                    dismiss();
                }
                if (dialogListener != null) {
                    dialogListener.onConfirm();
                }
            }
        });
    }

    public void setConfirmDismiss(boolean confirmDismiss) {
        this.confirmDismiss = confirmDismiss;
    }
}
