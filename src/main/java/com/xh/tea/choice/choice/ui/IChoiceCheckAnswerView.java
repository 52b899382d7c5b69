/*
 * View callbacks for showing time consumed and for reporting forced hand-in success or failure.
 */
package com.xh.tea.choice.choice.ui;

import com.xh.xhcore.common.base.IBaseView;

public interface IChoiceCheckAnswerView extends IBaseView {
    void showTimeConsuming(long courseTime, long timeUse, boolean status,
        long startTime);

    void forceHandInSuccess();

    void forceHandInFailed();
}
