/*
 * Declares the one request for a page of question answers; results come back through presenter
 * callbacks, not as a return value.
 */
package com.xh.wenda.record.tea.model;

import com.xh.wenda.record.tea.bean.TeaGetTotalQuestionReqBean;

public interface ITeaTotalQuestionAnswerModel {

    /**
     * 查询一页问题答案列表
     * @param getTotalQuestionReqBean 请求参数bean
     */
    void queryOnePageQuestionAnswerList(TeaGetTotalQuestionReqBean getTotalQuestionReqBean);
}
