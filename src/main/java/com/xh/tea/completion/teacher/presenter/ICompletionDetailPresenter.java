/*
 * Presenter contract for a topic's detail screen, covering paged student loading and wrong-answer
 * loading, each request paired with its own success and failure callbacks.
 */
package com.xh.tea.completion.teacher.presenter;

import com.xh.common.bean.CompletionTopicDetailBean;
import com.xh.tea.completion.bean.requestbean.CompletionDetailBean;
import com.xh.xhcore.common.base.IBasePresenter;

public interface ICompletionDetailPresenter extends IBasePresenter {
    void getStusSuc(CompletionTopicDetailBean bean, int page);
    void getStusFail(int code);
    void getWrongAnswers(CompletionDetailBean bean);
    void getWrongAnswersSuc(CompletionTopicDetailBean.StuNamePage page);
    void getWrongAnswersFail();
    void getStus(CompletionDetailBean bean, int page);
}
