/*
 * Passes fill-in-blank detail queries from the view to CompletionDetailModel and routes the
 * model's callbacks back to the view. Requests go down through getStus and getWrongAnswers. The
 * model answers on the matching Suc or Fail method, which forwards only while a view is attached,
 * so a reply that arrives after the view detaches is dropped.
 */
package com.xh.tea.completion.teacher.presenter.impl;

import com.xh.common.bean.CompletionTopicDetailBean;
import com.xh.tea.completion.bean.requestbean.CompletionDetailBean;
import com.xh.tea.completion.teacher.model.ICompletionDetailModel;
import com.xh.tea.completion.teacher.model.impl.CompletionDetailModel;
import com.xh.tea.completion.teacher.presenter.ICompletionDetailPresenter;
import com.xh.tea.completion.teacher.ui.ICompletionDetailView;
import com.xh.xhcore.common.base.XhBasePresenter;

/**
 * 填空题详情 Presenter：学生名单（按答对、答错、未填类型）与错误答案的查询交给 model，结果带着类型交回界面
 */
public class CompletionDetailPresenter extends XhBasePresenter<ICompletionDetailView> implements ICompletionDetailPresenter {
    /**
     * The model receives this presenter as its callback target, which is how its results reach the
     * Suc and Fail methods below.
     */
    private ICompletionDetailModel completionDetailModel = new CompletionDetailModel(this);

    @Override
    public void getStus(CompletionDetailBean bean, int page) {
        completionDetailModel.getStus(bean, page);
    }

    /**
     * The int argument is handed to the view unchanged, as the view's second parameter.
     */
    @Override
    public void getStusSuc(CompletionTopicDetailBean bean, int page) {
        if (mView != null) {
            mView.getStusSuc(bean, page);
        }
    }

    @Override
    public void getStusFail(int code) {
        if (mView != null) {
            mView.getStusFail(code);
        }
    }

    /**
     * No separate page argument is passed here; the bean's own page field is the only paging input
     * for wrong answers.
     */
    @Override
    public void getWrongAnswers(CompletionDetailBean bean) {
        completionDetailModel.getWrongAnswers(bean);
    }

    @Override
    public void getWrongAnswersSuc(CompletionTopicDetailBean.StuNamePage page) {
        if (mView != null) {
            mView.getWrongAnswersSuc(page);
        }
    }

    @Override
    public void getWrongAnswersFail() {
        if (mView != null) {
            mView.getWrongAnswersFail();
        }
    }
}
