/*
 * A single-button message dialog with an optional title and message. Text set through the chained
 * setters is applied to the views only when show() runs, after BaseDialog has put the content view
 * into the window. The confirm button dismisses the dialog and then calls the listener's
 * onConfirm.
 */
package frame.dialog;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.common.base.BaseActivity;

import frame.dialog.base.BaseDialog;

public class MsgDialog extends BaseDialog {

    private TextView tvTitle;
    private TextView tvText;
    private TextView tvConfirm;

    private String titleStr;
    private String textStr;
    private String confirmStr;

    /**
     * The layout is inflated first so that findView() can resolve ids inside mContentView.
     */
    public MsgDialog(@NonNull BaseActivity activity) {
        super(activity);
        setContentView(R.layout.msg_dialog);
        findView();
    }

    private void findView() {
        tvTitle = findViewById(R.id.tv_title);
        tvText = findViewById(R.id.tv_text);
        tvConfirm = findViewById(R.id.tv_confirm);
    }

    public MsgDialog setTitle(String title) {
        this.titleStr = title;
        return this;
    }

    public MsgDialog setText(String text) {
        this.textStr = text;
        return this;
    }

    public MsgDialog setConfirm(String confirm) {
        this.confirmStr = confirm;
        return this;
    }

    @Override
    public void show() {
        // The views are refreshed on every show(), including when the dialog is already visible.
        super.show();
        initView();
        initListener();
    }

    private void initView() {
        // An empty title or message hides its view, so the dialog shrinks to the content that was
        // supplied.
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

        // Without a confirm label, the layout's default text stays.
        if (!TextUtils.isEmpty(confirmStr)) {
            tvConfirm.setText(confirmStr);
        }
    }

    private void initListener() {
        tvConfirm.setOnClickListener(v -> {
            // The dialog closes before onConfirm, so the callback runs with the dialog already
            // gone.
            dismiss();
            if (dialogListener != null) {
                dialogListener.onConfirm();
            }
        });
    }
}
