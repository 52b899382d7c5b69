/*
 * Connects the presenter to the shared request manager: it forwards one page request and sends the
 * asynchronous result back to the presenter given at construction. A success passes the data
 * along, and a failure passes only the code and message.
 */
package com.xh.wenda.record.stu.model.impl;

import com.xh.wenda.record.stu.StudentQuestionReqManager;
import com.xh.wenda.record.stu.bean.StuGetTotalQuestionDetailBean;
import com.xh.wenda.record.stu.bean.StuGetTotalQuestionReqBean;
import com.xh.wenda.record.stu.model.IStuTotalQuestionAnswerModel;
import com.xh.wenda.record.stu.presenter.IStuTotalQuestionAnswerPresenter;

public class StuTotalQuestionAnswerModel implements IStuTotalQuestionAnswerModel {
    private IStuTotalQuestionAnswerPresenter mPresenter;

    public StuTotalQuestionAnswerModel(IStuTotalQuestionAnswerPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void queryOnePageQuestionAnswerList(StuGetTotalQuestionReqBean totalQuestionReqBean) {
        StudentQuestionReqManager.getInstance().queryTotalQuestionAnswer(totalQuestionReqBean, new StudentQuestionReqManager.IQueryTotalQuestionAnswersObserver() {
            @Override
            public void onQuerySuccess(StuGetTotalQuestionDetailBean totalQuestionDetailBean) {
                // Type and page are copied from the request bean, not the reply, so the presenter
                // can tell which tab and page this result answers.
                mPresenter.queryOnePageQuestionAnswerListSuccess(totalQuestionReqBean.getType(),totalQuestionReqBean.getPage(), totalQuestionDetailBean);
            }

            @Override
            public void onQueryFail(int code, String msg) {
                mPresenter.queryOnePageQuestionAnswerListFail(code, msg);
            }
        });
    }
}
