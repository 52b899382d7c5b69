/*
 * Shows a RecordStatusLayout in a fixed-size dialog on the activity's next focus callback. The
 * layout's close icon routes to dismiss, and dismiss clears the layout's pending work and its
 * model listener.
 */
package com.xh.recordscreen.ui.dialog;

import com.xh.business_module.R;
import com.xh.common.base.BaseActivity;
import com.xh.common.dialog.BaseDialog;
import com.xh.recordscreen.ui.layout.RecordStatusLayout;

public class RecordStatusDialog extends BaseDialog {

    private RecordStatusLayout mRecordStatusLayout;

    public RecordStatusDialog(BaseActivity activity) {
        super(activity);
        mRecordStatusLayout = new RecordStatusLayout(activity);
        mRecordStatusLayout.setOnRecordUploadLayoutListener(new RecordStatusLayout.OnRecordUploadLayoutListener() {
            @Override
            public void onDismiss() {
                RecordStatusDialog.this.dismiss();
            }
        });
        setContentView(mRecordStatusLayout.getContentView());
        setContentSize((int) activity.getResources().getDimension(R.dimen.dp_600),
                (int) activity.getResources().getDimension(R.dimen.dp_500));
    }

    /**
     * Ignores hasFocus, shows on the first callback, then removes itself so the dialog is not
     * shown again on later focus changes.
     */
    private BaseActivity.OnActivityFocusListener mActivityFocusListener = (activity, hasFocus) -> {
        this.show();
        removeFocusListener(activity);
    };


    public void toShow(BaseActivity activity) {
        activity.addOnActivityFocusListener(mActivityFocusListener);
    }

    private void removeFocusListener(BaseActivity activity) {
        activity.removeOnActivityFocusListener(mActivityFocusListener);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Stops the singleton status model from calling into this layout after the dialog is gone.
        mRecordStatusLayout.clearAll();
    }


}
