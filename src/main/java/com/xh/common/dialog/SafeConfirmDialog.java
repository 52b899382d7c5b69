/*
 * Confirm dialog whose toShow() waits for the activity's next focus callback before calling
 * show(), then stops listening.
 */
package com.xh.common.dialog;

import com.xh.common.base.BaseActivity;

public class SafeConfirmDialog extends ConfirmDialog {
    private BaseActivity.OnActivityFocusListener mActivityFocusListener = new BaseActivity.OnActivityFocusListener() {
        @Override
        public void onFocus(BaseActivity baseActivity, boolean hasFocus) {
            // Shows on the first focus callback whatever hasFocus says, then removes itself so it
            // fires only once.
            SafeConfirmDialog.this.show();
            removeFocusListener(baseActivity);
        }
    };

    public SafeConfirmDialog(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void toShow() {
        // Registers the one-shot listener instead of showing directly.
        mActivity.addOnActivityFocusListener(mActivityFocusListener);
    }

    private void removeFocusListener(BaseActivity baseActivity) {
        baseActivity.removeOnActivityFocusListener(mActivityFocusListener);
    }
}
