/*
 * Presenter for the choice chart answer view; it declares nothing beyond what XhBasePresenter
 * provides.
 */
package com.xh.tea.choice.choice.presenter.impl;

import com.xh.tea.choice.choice.presenter.IChoiceChartAnswerPresenter;
import com.xh.tea.choice.choice.ui.IChoiceChartAnswerView;
import com.xh.xhcore.common.base.XhBasePresenter;

public class ChoiceChartAnswerPresenter extends XhBasePresenter<IChoiceChartAnswerView>
        implements IChoiceChartAnswerPresenter {

}
