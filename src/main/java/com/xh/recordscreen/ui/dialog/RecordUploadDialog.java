/*
 * Hosts a RecordUploadLayout in a fixed-size dialog that the caller queues with toShow until the
 * activity reports a focus change. Closing from inside the layout calls dismiss, which also calls
 * the layout's clearAll.
 */
package com.xh.recordscreen.ui.dialog;

import com.xh.business_module.R;
import com.xh.common.base.BaseActivity;
import com.xh.common.dialog.BaseDialog;
import com.xh.recordscreen.ui.layout.RecordUploadLayout;

public class RecordUploadDialog extends BaseDialog {

    private RecordUploadLayout mRecordUploadLayout;

    public RecordUploadDialog(BaseActivity activity) {
        super(activity);
        mRecordUploadLayout = new RecordUploadLayout(activity);
        mRecordUploadLayout.setOnRecordUploadLayoutListener(new RecordUploadLayout.OnRecordUploadLayoutListener() {
            @Override
            public void onDismiss() {
                RecordUploadDialog.this.dismiss();
            }
        });
        setContentView(mRecordUploadLayout.getContentView());
        setContentSize((int) activity.getResources().getDimension(R.dimen.dp_600),
                (int) activity.getResources().getDimension(R.dimen.dp_500));
    }

    /**
     * Uses the activity passed to the callback for unregistering, so the dialog appears on this
     * one callback only.
     */
    private BaseActivity.OnActivityFocusListener mActivityFocusListener = (activity, hasFocus) -> {
        this.show();
        removeFocusListener(activity);
    };


    /**
     * Does not show anything yet; it only waits for the activity's next focus callback.
     */
    public void toShow(BaseActivity activity) {
        activity.addOnActivityFocusListener(mActivityFocusListener);
    }

    private void removeFocusListener(BaseActivity activity) {
        activity.removeOnActivityFocusListener(mActivityFocusListener);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after the base dismiss so the layout is torn down even when the dialog closes from
        // outside.
        mRecordUploadLayout.clearAll();
    }


}
