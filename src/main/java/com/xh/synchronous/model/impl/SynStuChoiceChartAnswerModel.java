/*
 * Implements ISynStuChoiceChartAnswerModel with no fields or methods beyond an empty no-argument
 * constructor.
 */
package com.xh.synchronous.model.impl;

import com.xh.business_module.synchronous.model.ISynStuChoiceChartAnswerModel;

public class SynStuChoiceChartAnswerModel implements ISynStuChoiceChartAnswerModel {

    public SynStuChoiceChartAnswerModel() {
    }
}
