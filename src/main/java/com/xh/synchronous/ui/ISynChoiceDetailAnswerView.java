/*
 * Callbacks for a teacher's choice-question check screen: loading student names reports either
 * success with a data bean or failure with a code and message, while detail and number-conversion
 * results arrive through their own methods.
 */
package com.xh.synchronous.ui;

import com.xh.tea.choice.bean.responsebean.ChoiceDetailAnswerDataBean;
import com.xh.tea.choice.bean.responsebean.ChoiceStudentNameDataBean;
import com.xh.xhcore.common.base.IBaseView;

/**
 * Description: 选择题老师校验界面UI接口
 */
public interface ISynChoiceDetailAnswerView extends IBaseView {

    void getStudentNamesSuccess(ChoiceStudentNameDataBean stuNameInfo);

    void numberConvertResult(String number);

    void getStudentNamesFiled(int code, String message);

    void getSelectDetailSuccess(ChoiceDetailAnswerDataBean dataBean);
}
