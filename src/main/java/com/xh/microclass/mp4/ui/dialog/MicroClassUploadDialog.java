/*
 * A fixed-size dialog, dp_600 by dp_500, that hosts the content view of a MicroClassLayout. toShow
 * does not show it right away: it registers a focus listener, and the next focus callback shows
 * the dialog. The layout's own callback closes the dialog, and every dismiss clears the layout.
 */
package com.xh.microclass.mp4.ui.dialog;

import com.xh.business_module.R;
import com.xh.common.base.BaseActivity;
import com.xh.common.dialog.BaseDialog;
import com.xh.microclass.mp4.ui.layout.MicroClassLayout;

/**
 * 微课上传弹框
 */
public class MicroClassUploadDialog extends BaseDialog {

    private MicroClassLayout mMicroClassLayout;

    /**
     * hasFocus is ignored, so the first callback shows the dialog, gained or lost. The listener
     * then removes itself, so each toShow leads to one show.
     */
    private BaseActivity.OnActivityFocusListener mActivityFocusListener = (activity, hasFocus) -> {
        show();

        removeFocusListener(activity);
    };

    public MicroClassUploadDialog(BaseActivity activity) {
        super(activity);
        mMicroClassLayout = new MicroClassLayout(activity);
        mMicroClassLayout.setOnMicroClassUploadLayoutListener(() -> {
            dismiss();
        });
        setContentView(mMicroClassLayout.getContentView());
        setContentSize((int) activity.getResources().getDimension(R.dimen.dp_600), (int) activity.getResources().getDimension(R.dimen.dp_500));
    }

    public void toShow(BaseActivity activity) {
        activity.addOnActivityFocusListener(mActivityFocusListener);
    }

    private void removeFocusListener(BaseActivity activity) {
        activity.removeOnActivityFocusListener(mActivityFocusListener);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        mMicroClassLayout.clearAll();
    }
}
