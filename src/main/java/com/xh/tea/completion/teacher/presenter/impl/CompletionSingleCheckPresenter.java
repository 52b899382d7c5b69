package com.xh.tea.completion.teacher.presenter.impl;

import com.xh.tea.completion.teacher.presenter.ICompletionSingleCheckPresenter;
import com.xh.tea.completion.teacher.ui.ICompletionSingleCheckView;
import com.xh.xhcore.common.base.XhBasePresenter;

/**
 * 填空题单个学生批阅页面 Presenter：页面自己切换学生，请求都在答案 fragment 的 Presenter 里
 */
public class CompletionSingleCheckPresenter extends XhBasePresenter<ICompletionSingleCheckView> implements ICompletionSingleCheckPresenter {
}
