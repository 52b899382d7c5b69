/*
 * View callbacks that deliver a detail-answer result bean and a student-name result bean, plus a
 * failure callback with an error code and message.
 */
package com.xh.tea.choice.choice.ui;

import com.xh.tea.choice.bean.responsebean.ChoiceDetailAnswerDataBean;
import com.xh.tea.choice.bean.responsebean.ChoiceStudentNameDataBean;
import com.xh.xhcore.common.base.IBaseView;

public interface IChoiceDetailAnswerView extends IBaseView {
    void getSelectDetailSuccess(ChoiceDetailAnswerDataBean dataBean);
    void getStudentNamesSuccess(ChoiceStudentNameDataBean dataBean);

    void getStudentNamesFiled(int code,String message);
}
