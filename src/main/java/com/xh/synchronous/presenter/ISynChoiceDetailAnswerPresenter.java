/*
 * Declares choice detail presenter methods: show and hide progress, plus success and failure pairs
 * for student names and selection details, with each failure taking only a status and a message.
 */
package com.xh.synchronous.presenter;

import com.xh.tea.choice.bean.responsebean.ChoiceDetailAnswerDataBean;
import com.xh.tea.choice.bean.responsebean.ChoiceStudentNameDataBean;
import com.xh.xhcore.common.base.IBasePresenter;

public interface ISynChoiceDetailAnswerPresenter extends IBasePresenter {
    void hideProgress();

    void showProgress();

    void getStudentNamesSuccess(ChoiceStudentNameDataBean bean);

    void getStudentNamesFailed(int status, String message);

    void getSelectDetailSuccess(ChoiceDetailAnswerDataBean bean);

    void getSelectDetailFailed(int status, String message);
}
