/*
 * Sends two kinds of choice-task detail requests through the ChoiceTaskNetManager singleton and
 * passes each result to the presenter given at construction. getChoiceTaskDetail uses the
 * manager's teacher request and getTaskDetail its student request. Both reuse the same
 * TaskDetailListener type, and only the method that made the request decides whether the teacher
 * or student presenter callbacks are called.
 */
package com.xh.synchronous.model.impl;

import com.xh.business_module.bean.BaseTaskDetailReqBean;
import com.xh.business_module.synchronous.model.ISynChoiceAnswerModel;
import com.xh.common.manager.ChoiceTaskNetManager;
import com.xh.synchronous.presenter.ISynChoiceAnswerPresenter;
import com.xh.tea.choice.bean.newresponsebean.ChoiceNewTaskDetailBean;

/**
 * Loads the choice task detail of the sync screen: the teacher's class-wide sheet or one student's
 * answers, both through ChoiceTaskNetManager, and reports to the presenter.
 */
public class SynChoiceAnswerModel implements ISynChoiceAnswerModel {
    /**
     * Set once in the constructor and used by every callback, which may arrive after the request
     * method has returned.
     */
    private ISynChoiceAnswerPresenter mPresenter;

    public SynChoiceAnswerModel(ISynChoiceAnswerPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void getChoiceTaskDetail(BaseTaskDetailReqBean reqBean) {
        ChoiceTaskNetManager.getInstance().getTeaChoiceTaskDetail(reqBean, new ChoiceTaskNetManager.TaskDetailListener() {
            @Override
            public void onGetTeaTaskSuccess(ChoiceNewTaskDetailBean bean) {
                // The success path passes the bean on as received, with no checks here.
                mPresenter.getTeaChoiceTaskSuccess(bean);
            }

            @Override
            public void onGetTeaTaskFailed(int code, String msg, String httpMsg) {
                mPresenter.getTeaChoiceTaskFailed(code, msg, httpMsg);
            }
        });
    }

    @Override
    public void getTaskDetail(BaseTaskDetailReqBean reqBean) {
        // The listener's callbacks are named for the teacher, but in this request they report to
        // the presenter's student methods.
        ChoiceTaskNetManager.getInstance().getStuChoiceTaskDetail(reqBean, new ChoiceTaskNetManager.TaskDetailListener() {
            @Override
            public void onGetTeaTaskSuccess(ChoiceNewTaskDetailBean bean) {
                mPresenter.getStuChoiceTaskSuccess(bean);
            }

            @Override
            public void onGetTeaTaskFailed(int code, String msg, String httpMsg) {
                mPresenter.getStuChoiceTaskFailed(code, msg, httpMsg);
            }
        });
    }
}
