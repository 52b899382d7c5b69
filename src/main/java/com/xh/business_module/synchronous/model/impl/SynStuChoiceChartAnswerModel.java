/*
 * An empty implementation of an empty interface; it holds no state.
 */
package com.xh.business_module.synchronous.model.impl;

import com.xh.business_module.synchronous.model.ISynStuChoiceChartAnswerModel;

public class SynStuChoiceChartAnswerModel implements ISynStuChoiceChartAnswerModel {
}
