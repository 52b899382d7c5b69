/*
 * Answer model that the chart presenter creates and passes itself into. It keeps that presenter
 * reference and receives each request bean built by ChoiceChartFragmentPresenter.getStudentAnswer.
 */
package com.xh.tea.choice.choice.model.impl;

import com.xh.tea.choice.bean.requestbean.ChoiceTeaGetStuAnswerReqBean;
import com.xh.tea.choice.choice.model.IChoiceChartAnswerModel;
import com.xh.tea.choice.choice.presenter.impl.ChoiceChartFragmentPresenter;

public class ChoiceChartAnswerModel implements IChoiceChartAnswerModel {
    private static final String TAG = "ChoiceChartAnswerModel";

    private ChoiceChartFragmentPresenter mPresenter;
    public ChoiceChartAnswerModel(ChoiceChartFragmentPresenter choiceChartFragmentPresenter){
        this.mPresenter = choiceChartFragmentPresenter;
    }

    @Override
    public void getStudentAnswer(final ChoiceTeaGetStuAnswerReqBean reqBean) {
    }
}
