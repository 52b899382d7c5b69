/*
 * Presenter contract for fetching a task's correction results by task id and receiving their
 * success or failure.
 */
package com.xh.tea.completion.teacher.presenter;

import com.xh.tea.completion.bean.responsebean.CompletionCorrectionBean;
import com.xh.xhcore.common.base.IBasePresenter;

public interface ICompletionChartAnswerPresenter extends IBasePresenter {
    void getRevisingCount(String taskId);

    void getCorrectionSuc(CompletionCorrectionBean bean);

    void getCorrectionFail(int code, String msg);
}
