/*
 * Student choice-chart answer presenter that declares nothing of its own, so all of its behaviour
 * comes from XhBasePresenter.
 */
package com.xh.synchronous.presenter.impl;

import com.xh.synchronous.presenter.ISynStuChoiceChartAnswerPresenter;
import com.xh.synchronous.ui.ISynStuChoiceChartAnswerView;
import com.xh.xhcore.common.base.XhBasePresenter;

public class SynStuChoiceChartAnswerPresenter extends XhBasePresenter<ISynStuChoiceChartAnswerView> implements ISynStuChoiceChartAnswerPresenter {
}
