/*
 * Passes a page request to the shared TeacherQuestionReqManager and turns its success or failure
 * callback into a call on the presenter given at construction. On success it adds the page number
 * taken from the request bean, so the presenter learns which page the data belongs to.
 */
package com.xh.wenda.record.tea.model.impl;

import com.xh.wenda.record.tea.TeacherQuestionReqManager;
import com.xh.wenda.record.tea.bean.TeaGetTotalQuestionDetailBean;
import com.xh.wenda.record.tea.bean.TeaGetTotalQuestionReqBean;
import com.xh.wenda.record.tea.model.ITeaTotalQuestionAnswerModel;
import com.xh.wenda.record.tea.presenter.ITeaTotalQuestionAnswerPresenter;

public class TeaTotalQuestionAnswerModel implements ITeaTotalQuestionAnswerModel {

    private ITeaTotalQuestionAnswerPresenter mPresenter;

    public TeaTotalQuestionAnswerModel(ITeaTotalQuestionAnswerPresenter mPresenter) {
        this.mPresenter = mPresenter;
    }

    @Override
    public void queryOnePageQuestionAnswerList(TeaGetTotalQuestionReqBean reqBean) {

        // The anonymous observer captures reqBean, so the success path reports the page that was
        // asked for rather than one read from the response.
        TeacherQuestionReqManager.getInstance().queryTotalQuestionAnswer(reqBean, new TeacherQuestionReqManager
                    .IQueryTotalQuestionAnswersObserver(){
            @Override
            public void onQuerySuccess(TeaGetTotalQuestionDetailBean totalQuestionDetailBean) {
                mPresenter.queryOnePageQuestionAnswerListSuccess(reqBean.getPage(), totalQuestionDetailBean);
            }

            @Override
            public void onQueryFail(int errorCode, String errorMsg) {
                mPresenter.queryOnePageQuestionAnswerListFail(errorCode, errorMsg);
            }
        });
    }
}
