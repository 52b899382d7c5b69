/*
 * Binds the choice-chart sync view through XhBasePresenter and its interface, and adds no
 * behaviour of its own.
 */
package com.xh.business_module.synchronous.presenter.impl;

import com.xh.business_module.synchronous.presenter.ISynStuChoiceChartAnswerPresenter;
import com.xh.business_module.synchronous.ui.ISynStuChoiceChartAnswerView;
import com.xh.xhcore.common.base.XhBasePresenter;

/**
 * 议题：选择题图表
 */
public class SynStuChoiceChartAnswerPresenter extends XhBasePresenter<ISynStuChoiceChartAnswerView> implements ISynStuChoiceChartAnswerPresenter {
    /**
     * Creates no model, unlike the other sync presenters in this package.
     */
    public SynStuChoiceChartAnswerPresenter() {
    }
}
