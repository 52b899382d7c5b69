/*
 * Declares a choice chart presenter that adds no methods to IBasePresenter.
 */
package com.xh.synchronous.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

public interface ISynStuChoiceChartAnswerPresenter extends IBasePresenter {
}
