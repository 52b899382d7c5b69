/*
 * Declares completion detail methods: getStus and getWrongAnswers each take a
 * CompletionDetailBean, getStus also takes a correct length, and each has a matching success and
 * failure method.
 */
package com.xh.synchronous.presenter;

import com.xh.common.bean.CompletionTopicDetailBean;
import com.xh.tea.completion.bean.requestbean.CompletionDetailBean;
import com.xh.xhcore.common.base.IBasePresenter;

public interface ISynCompletionDetailPresenter extends IBasePresenter {


    void getStusSuc(CompletionTopicDetailBean bean, int status);

    void getStus(CompletionDetailBean detailBean, int correctLenth);


    void getStusFail(int status);

    void getWrongAnswers(CompletionDetailBean detailBean);

    void getWrongAnswersSuc(CompletionTopicDetailBean.StuNamePage bean);

    void getWrongAnswersFail();
}
