/*
 * Wraps a RecordBackTipLayout in a fixed-size dialog that is shown on the activity's next focus
 * callback rather than at once. The layout's close callback leads to dismiss, and dismiss makes
 * the layout drop its view model listeners.
 */
package com.xh.recordscreen.ui.dialog;

import com.xh.business_module.R;
import com.xh.common.base.BaseActivity;
import com.xh.common.dialog.BaseDialog;
import com.xh.recordscreen.ui.layout.RecordBackTipLayout;
import com.xh.recordscreen.ui.layout.RecordUploadLayout;

public class RecordBackUploadDialog extends BaseDialog {

    private RecordBackTipLayout mRecordBackTipLayout;

    public RecordBackUploadDialog(BaseActivity activity) {
        super(activity);
        mRecordBackTipLayout = new RecordBackTipLayout(activity);
        mRecordBackTipLayout.setOnRecordUploadLayoutListener(new RecordUploadLayout.OnRecordUploadLayoutListener() {
            @Override
            public void onDismiss() {
                RecordBackUploadDialog.this.dismiss();
            }
        });
        setContentView(mRecordBackTipLayout.getContentView());
        // Width and height come from dimension resources in pixels, and the float values are
        // truncated to int.
        setContentSize((int) activity.getResources().getDimension(R.dimen.dp_600),
                (int) activity.getResources().getDimension(R.dimen.dp_500));
    }

    /**
     * Runs on the first focus change of either kind, because hasFocus is not checked, then
     * unregisters itself so each toShow call shows the dialog once.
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
        // The layout registers its listeners only in its constructor, so this dialog gets no more
        // list updates if it is shown again.
        mRecordBackTipLayout.clearAll();
    }


}
