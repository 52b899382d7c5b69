package com.xh.synchronous.ui;

import com.xh.xhcore.common.base.IBaseView;

/**
 * Description: 学生选择题图表答题界面UI接口
 */
public interface ISynStuChoiceChartAnswerView extends IBaseView {
}
