package com.xh.tea.completion.teacher.ui;

import com.xh.xhcore.common.base.IBaseView;

/**
 * 填空题单个学生批阅页面（学生切换、同屏）UI接口；答案的展示在 {@link ICompletionSingleStuCheckView}
 */
public interface ICompletionSingleCheckView extends IBaseView {
}
