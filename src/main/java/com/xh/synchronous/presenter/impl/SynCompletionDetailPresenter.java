/*
 * Forwards requests for a completion topic's student lists and wrong answers to a model built with
 * this presenter. Results are relayed to the view only while one is attached, and type is passed
 * through unchanged from request to callback.
 */
package com.xh.synchronous.presenter.impl;

import com.xh.common.bean.CompletionTopicDetailBean;
import com.xh.synchronous.model.ISynCompletionDetailModel;
import com.xh.synchronous.model.impl.SynCompletionDetailModel;
import com.xh.synchronous.presenter.ISynCompletionDetailPresenter;
import com.xh.synchronous.ui.ISynCompletionDetailView;
import com.xh.tea.completion.bean.requestbean.CompletionDetailBean;
import com.xh.xhcore.common.base.XhBasePresenter;

public class SynCompletionDetailPresenter extends XhBasePresenter<ISynCompletionDetailView> implements ISynCompletionDetailPresenter {
    private ISynCompletionDetailModel completionDetailModel = new SynCompletionDetailModel(this);

    @Override
    public void getStus(CompletionDetailBean completionDetailBean, int type) {
        // No network check or progress here; the request goes straight to the model.
        completionDetailModel.getStus(completionDetailBean, type);
    }

    @Override
    public void getStusSuc(CompletionTopicDetailBean completionTopicDetailBean, int type) {
        if (mView != null) {
            mView.getStusSuc(completionTopicDetailBean, type);
        }
    }

    @Override
    public void getStusFail(int type) {
        // A failure carries only the type, so the view knows which request failed but gets no code
        // or message.
        if (mView != null) {
            mView.getStusFail(type);
        }
    }

    @Override
    public void getWrongAnswers(CompletionDetailBean completionDetailBean) {
        // Forwards the same kind of request bean as getStus, with no type attached.
        completionDetailModel.getWrongAnswers(completionDetailBean);
    }

    @Override
    public void getWrongAnswersSuc(CompletionTopicDetailBean.StuNamePage stuNamePage) {
        if (mView != null) {
            mView.getWrongAnswersSuc(stuNamePage);
        }
    }

    @Override
    public void getWrongAnswersFail() {
        if (mView != null) {
            mView.getWrongAnswersFail();
        }
    }
}
