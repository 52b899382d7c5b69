/*
 * Non-cancellable dialog that only shows the layout R.layout.comment_process_dialog; closing it is
 * left to the caller.
 */
package com.xh.common.dialog;

import com.xh.common.base.BaseActivity;
import com.xh.ztkt.R;

public class ProgressDialog extends BaseDialog {

    public ProgressDialog(BaseActivity activity){
        super(activity);
        setContentView(R.layout.comment_process_dialog);
        setCancelable(false);
    }
}
