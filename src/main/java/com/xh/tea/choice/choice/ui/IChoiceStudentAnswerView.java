/*
 * An empty view contract that adds nothing to IBaseView.
 */
package com.xh.tea.choice.choice.ui;

import com.xh.xhcore.common.base.IBaseView;

public interface IChoiceStudentAnswerView extends IBaseView {

}
