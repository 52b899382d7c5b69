/*
 * Receives ChoiceDetailAnswerModel results for the option distribution and the per-option student
 * names, each as success data or as a code and message. The model calls showProgress and
 * hideProgress only around the distribution request.
 */
package com.xh.tea.choice.choice.presenter;

import com.xh.tea.choice.bean.responsebean.ChoiceDetailAnswerDataBean;
import com.xh.tea.choice.bean.responsebean.ChoiceStudentNameDataBean;
import com.xh.xhcore.common.base.IBasePresenter;

public interface IChoiceDetailAnswerPresenter extends IBasePresenter {
    void getSelectDetailSuccess(ChoiceDetailAnswerDataBean data);

    void getSelectDetailFailed(int code, String msg);

    void getStudentNamesSuccess(ChoiceStudentNameDataBean data);

    void getStudentNamesFailed(int code, String msg);


    void showProgress();

    void hideProgress();


}
