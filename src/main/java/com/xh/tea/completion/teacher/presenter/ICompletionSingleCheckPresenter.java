/*
 * Marker presenter contract that adds nothing to IBasePresenter.
 */
package com.xh.tea.completion.teacher.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

public interface ICompletionSingleCheckPresenter extends IBasePresenter {
}
