/*
 * Dialog that remembers the BaseActivity it was built with, so SurveyManager can check whether a
 * showing dialog belongs to the current activity.
 */
package com.xh.survey.ui;

import android.support.annotation.NonNull;

import com.xh.common.base.BaseActivity;

import frame.dialog.base.BaseDialog;

public class SurveyDialog extends BaseDialog {

    private BaseActivity mBaseActivity;

    public SurveyDialog(@NonNull BaseActivity baseActivity) {
        super(baseActivity);
        mBaseActivity = baseActivity;
    }

    public BaseActivity getBaseActivity() {
        return mBaseActivity;
    }
}
