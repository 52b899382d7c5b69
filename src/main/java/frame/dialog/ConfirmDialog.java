/*
 * A two-button dialog with an optional title, an optional message, and cancel and confirm labels.
 * Builder-style setters only store strings. show() first lets BaseDialog install the content view
 * into the window, then copies the stored strings into the views and binds the click handlers.
 * Either button dismisses the dialog and then notifies the shared dialogListener.
 */
package frame.dialog;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.common.base.BaseActivity;

import frame.dialog.base.BaseDialog;

public class ConfirmDialog extends BaseDialog {

    private TextView tvTitle;
    private TextView tvText;
    private TextView tvCancel;
    private TextView tvConfirm;

    private String titleStr;
    private String textStr;
    private String cancelStr;
    private String confirmStr;

    /**
     * The layout must be set before findView(), because findViewById searches mContentView.
     */
    public ConfirmDialog(@NonNull BaseActivity activity) {
        super(activity);
        setContentView(R.layout.confirm_dialog);
        findView();
    }

    private void findView() {
        tvTitle = findViewById(R.id.tv_title);
        tvText = findViewById(R.id.tv_text);
        tvCancel = findViewById(R.id.tv_cancel);
        tvConfirm = findViewById(R.id.tv_confirm);
    }

    /**
     * Setters only record values; they reach the views on the next show(), so calling them while
     * the dialog is visible has no effect until then.
     */
    public ConfirmDialog setTitle(String title) {
        this.titleStr = title;
        return this;
    }

    public ConfirmDialog setText(String text) {
        this.textStr = text;
        return this;
    }

    public ConfirmDialog setCancel(String cancel) {
        this.cancelStr = cancel;
        return this;
    }

    public ConfirmDialog setConfirm(String confirm) {
        this.confirmStr = confirm;
        return this;
    }

    @Override
    public void show() {
        // initView and initListener still run when the dialog is already showing, because
        // BaseDialog.show() simply returns early in that case.
        super.show();
        initView();
        initListener();
    }

    private void initView() {
        // An empty or null title or message hides its view entirely instead of leaving a blank
        // row.
        if (TextUtils.isEmpty(titleStr)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(titleStr);
        }

        if (TextUtils.isEmpty(textStr)) {
            tvText.setVisibility(View.GONE);
        } else {
            tvText.setVisibility(View.VISIBLE);
            tvText.setText(textStr);
        }

        // An empty cancel or confirm label keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(cancelStr)) {
            tvCancel.setText(cancelStr);
        }

        if (!TextUtils.isEmpty(confirmStr)) {
            tvConfirm.setText(confirmStr);
        }
    }

    private void initListener() {
        tvCancel.setOnClickListener(v -> {
            // The dialog is dismissed before the callback, so a listener that opens another dialog
            // does not stack it on this one.
            dismiss();
            if (dialogListener != null) {
                dialogListener.onCancel();
            }
        });

        tvConfirm.setOnClickListener(v -> {
            dismiss();
            if (dialogListener != null) {
                dialogListener.onConfirm();
            }
        });
    }
}
