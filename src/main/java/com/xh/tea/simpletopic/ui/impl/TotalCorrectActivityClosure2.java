package com.xh.tea.simpletopic.ui.impl;

import com.xh.common.dialog.CommonNewInstanceDialogHelper;

/**
 * Listener for a two-button dialog: the first button does nothing, and the second starts modify
 * mode on the activity's presenter.
 */
class TotalCorrectActivityClosure2 implements CommonNewInstanceDialogHelper.IDialogButtonOnClickListener {
    final TotalCorrectActivity totalCorrectActivity;

    TotalCorrectActivityClosure2(TotalCorrectActivity activity) {
        totalCorrectActivity = activity;
    }

    @Override
    public void firstButtonClick() {

    }

    @Override
    public void secButtonClick() {
        totalCorrectActivity.presenter.startModify(true);
    }
}
