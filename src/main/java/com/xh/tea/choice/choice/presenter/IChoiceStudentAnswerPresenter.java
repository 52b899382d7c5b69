/*
 * Presenter contract that adds no methods to IBasePresenter.
 */
package com.xh.tea.choice.choice.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

public interface IChoiceStudentAnswerPresenter extends IBasePresenter {
}
