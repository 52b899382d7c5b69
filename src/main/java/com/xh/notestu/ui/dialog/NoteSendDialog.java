/*
 * Confirmation dialog shown before sending a note, with an anonymity option shown both as a switch
 * and as a check text kept in the same state. The constructor inflates the layout, looks up the
 * views, sets both controls to the default, then wires cancel and confirm, so callers can read
 * isAnonymityChecked after confirming.
 */
package com.xh.notestu.ui.dialog;

import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.xh.common.base.BaseActivity;
import com.xh.common.dialog.BaseDialog;
import com.xh.notestu.R;

import frame.view.check.CheckTextView;

public class NoteSendDialog extends BaseDialog {
    private TextView tvCancel, tvConfirm;

    private SwitchCompat switchAnonymity;

    private CheckTextView ctvAnonymity;

    private boolean isDefaultChecked = true;

    public NoteSendDialog(BaseActivity activity) {
        super(activity);
        setContentView(R.layout.note_send_dialog);

        findView();
        initView();
        initListener();
    }

    private void findView() {
        switchAnonymity = findViewById(R.id.switch_anonymity);
        ctvAnonymity = findViewById(R.id.ctv_anonymity);
        tvCancel = findViewById(R.id.tv_cancel);
        tvConfirm = findViewById(R.id.tv_confirm);
    }

    private void initView() {
        switchAnonymity.setChecked(isDefaultChecked);
        ctvAnonymity.setCheck(isDefaultChecked);

        // Tapping the text flips the switch's current state. Setting the switch also fires its
        // change listener, which sets the text again to the same value.
        ctvAnonymity.setOnClickListener(v -> {
            boolean checked = !switchAnonymity.isChecked();
            ctvAnonymity.setCheck(checked);
            switchAnonymity.setChecked(checked);
        });
        switchAnonymity.setOnCheckedChangeListener((buttonView, isChecked) -> ctvAnonymity.setCheck(isChecked));
    }

    private void initListener() {
        tvCancel.setOnClickListener(v -> dismiss());
        // The dialog is dismissed before the inherited listener runs. The switch keeps its state
        // afterwards, so onConfirm can still read isAnonymityChecked.
        tvConfirm.setOnClickListener(v -> {
            dismiss();
            if (dialogListener != null) {
                dialogListener.onConfirm();
            }
        });
    }

    public boolean isAnonymityChecked() {
        return switchAnonymity.isChecked();
    }
}
