/*
 * Shows a dialog for sending a note, with an anonymity option offered as both a switch and a
 * checkable text, which are kept in step. The constructor sets the layout, looks up the views,
 * sets the start state and attaches the button listeners, in that order. Confirm closes the dialog
 * and then calls the inherited dialogListener. The caller reads the choice through
 * isAnonymityChecked.
 */
package com.xh.note.ui.dialog;

import android.support.annotation.NonNull;
import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import com.fen.afmstu.R;
import com.xh.common.base.BaseActivity;

import frame.dialog.base.BaseDialog;
import frame.view.check.CheckTextView;

public class NoteSendDialog extends BaseDialog {

    private SwitchCompat switchAnonymity;
    private CheckTextView ctvAnonymity;
    private TextView tvCancel;
    private TextView tvConfirm;
    /**
     * Start state for both anonymity controls, so the dialog opens with anonymity on.
     */
    private boolean isDefaultChecked = true;

    public NoteSendDialog(@NonNull BaseActivity context) {
        super(context);
        // Must run before findView, because findViewById searches the content set here; in the
        // other order every field is null and initView fails.
        setContentView(R.layout.note_send_dialog);
        findView();
        initView();
        initListener();
    }

    private void findView() {
        switchAnonymity = (SwitchCompat) findViewById(R.id.switch_anonymity);
        ctvAnonymity = (CheckTextView) findViewById(R.id.ctv_anonymity);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
    }

    private void initView() {
        switchAnonymity.setChecked(isDefaultChecked);
        ctvAnonymity.setCheck(isDefaultChecked);

        final NoteSendDialog dialog = NoteSendDialog.this;
        ctvAnonymity.setOnClickListener(view -> {
            // The new state is derived from the switch, not the text view, so the switch is the
            // single source of truth.
            final boolean isChecked = !dialog.switchAnonymity.isChecked();
            dialog.ctvAnonymity.setCheck(isChecked);
            // Changing the switch also fires its change listener, which sets the same value on
            // ctvAnonymity again.
            dialog.switchAnonymity.setChecked(isChecked);
        });

        // Keeps the text view in step when the user toggles the switch directly.
        switchAnonymity.setOnCheckedChangeListener((compoundButton, isChecked) ->
                dialog.ctvAnonymity.setCheck(isChecked));
    }

    private void initListener() {
        final NoteSendDialog dialog = NoteSendDialog.this;

        tvCancel.setOnClickListener(view -> dialog.dismiss());

        tvConfirm.setOnClickListener(view -> {
            // The dialog is dismissed before the listener runs, but the switch keeps its state, so
            // isAnonymityChecked still works inside onConfirm.
            dialog.dismiss();
            if (dialogListener != null) {
                dialogListener.onConfirm();
            }
        });
    }

    public boolean isAnonymityChecked() {
        return switchAnonymity.isChecked();
    }
}
