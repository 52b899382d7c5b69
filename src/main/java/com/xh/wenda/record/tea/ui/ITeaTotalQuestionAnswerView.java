package com.xh.wenda.record.tea.ui;

import com.xh.wenda.record.tea.bean.TeaGetTotalQuestionDetailBean;
import com.xh.xhcore.common.base.IBaseView;

/**
 * View contract; the isFirst flags tell the view whether to replace the list or append to it.
 */
public interface ITeaTotalQuestionAnswerView extends IBaseView {

    /**
     * 添加一页题目答案视图
     * @param isFirst 是否为第一页
     * @param totalQuestionDetailBean 查询到的问题答案bean
     */
    void addOnePageAnswerList(boolean isFirst, TeaGetTotalQuestionDetailBean totalQuestionDetailBean);

    /**
     * 查询问题答案失败
     * @param isFirstPage 是否为第一页的列表
     */
    void queryQuestionAnswerFail(boolean isFirstPage);

    /**
     * 查询第一页信息
     */
    void queryFirstPageListWhenVisible();
}
