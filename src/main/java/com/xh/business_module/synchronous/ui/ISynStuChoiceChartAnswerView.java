/*
 * Marker view for the student choice-chart screen; it declares no callbacks.
 */
package com.xh.business_module.synchronous.ui;

import com.xh.xhcore.common.base.IBaseView;

public interface ISynStuChoiceChartAnswerView extends IBaseView {
}
