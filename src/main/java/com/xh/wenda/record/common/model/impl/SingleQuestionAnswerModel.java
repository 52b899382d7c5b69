/*
 * Connects the single question-and-answer presenter to the teacher and student request managers.
 * Each public method sends one request and forwards its success or failure to mPresenter through
 * an anonymous observer; failures pass the code and message on unchanged. Both query methods share
 * one success path, querySingleQuestionAnswerSuccess. It stores the fetched detail in the local
 * database under the task id, then reads it back by picture id, so the presenter receives the
 * stored copy rather than the network object.
 */
package com.xh.wenda.record.common.model.impl;

import com.xh.business_module.db.SingleQuestionAnswerDetailBean;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.wenda.record.common.SingleQuestionAnswerDbHelper;
import com.xh.wenda.record.common.model.ISingleQuestionAnswerModel;
import com.xh.wenda.record.common.presenter.ISingleQuestionAnswerPresenter;
import com.xh.wenda.record.stu.StudentQuestionReqManager;
import com.xh.wenda.record.stu.bean.StuGetSingleQuestionReqBean;
import com.xh.wenda.record.stu.bean.StuUpdateStudentQuestionReqBean;
import com.xh.wenda.record.tea.TeacherQuestionReqManager;
import com.xh.wenda.record.tea.bean.TeaGetSingleQuestionReqBean;
import com.xh.wenda.record.tea.bean.TeaJudgeAnswerReqBean;

public class SingleQuestionAnswerModel implements ISingleQuestionAnswerModel {

    /**
     * Must not be null, because every callback calls it directly.
     */
    private ISingleQuestionAnswerPresenter mPresenter;

    public SingleQuestionAnswerModel(ISingleQuestionAnswerPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void querySingleQuestionAnswer(final TeaGetSingleQuestionReqBean reqBean) {
        TeacherQuestionReqManager.getInstance().querySingleQuestionAnswer(
                reqBean, new TeacherQuestionReqManager.IQuerySingleQuestionAnswersObserver() {
                    @Override
                    public void onQuerySuccess(SingleQuestionAnswerDetailBean singleQuestionDetailBean) {
                        // The request bean is final so this callback can read its task id, which
                        // becomes the key used when storing the detail.
                        querySingleQuestionAnswerSuccess(reqBean.getTaskId(), singleQuestionDetailBean);
                    }
                    @Override
                    public void onQueryFail(int code, String msg) {
                        mPresenter.querySingleQuestionAnswerFail(code, msg);
                    }
                }
        );
    }

    @Override
    public void querySingleQuestionAnswer(final StuGetSingleQuestionReqBean reqBean) {
        StudentQuestionReqManager.getInstance().querySingleQuestionAnswer(
                reqBean, new StudentQuestionReqManager.IQuerySingleQuestionAnswersObserver() {
                    @Override
                    public void onQuerySuccess(SingleQuestionAnswerDetailBean singleQuestionDetailBean) {
                        querySingleQuestionAnswerSuccess(reqBean.getTaskId(), singleQuestionDetailBean);
                    }
                    @Override
                    public void onQueryFail(int code, String msg) {
                        mPresenter.querySingleQuestionAnswerFail(code, msg);
                    }
                }
        );
    }

    @Override
    public void passStudentAnswer(final int position, TeaJudgeAnswerReqBean reqBean) {
        // Passes 1 as the judge argument, where refuseStudentAnswer passes 0; both go through the
        // same judgeStudentAnswer call.
        TeacherQuestionReqManager.getInstance().judgeStudentAnswer(
                reqBean, 1, new TeacherQuestionReqManager.IJudgeAnswersObserver() {
                    @Override
                    public void onJudgeSuccess(Object resData) {
                        mPresenter.passStudentAnswerSuccess(position, resData);
                    }
                    @Override
                    public void onJudgeFail(int code, String msg) {
                        mPresenter.passStudentAnswerFailed(code, msg);
                    }
                }
        );
    }

    @Override
    public void refuseStudentAnswer(TeaJudgeAnswerReqBean reqBean) {
        TeacherQuestionReqManager.getInstance().judgeStudentAnswer(
                reqBean, 0, new TeacherQuestionReqManager.IJudgeAnswersObserver() {
                    @Override
                    public void onJudgeSuccess(Object resData) {
                        // Unlike the pass path, success here forwards neither a position nor the
                        // response data.
                        mPresenter.refuseStudentAnswerSuccess();
                    }

                    @Override
                    public void onJudgeFail(int code, String msg) {
                        mPresenter.refuseStudentAnswerFailed(code, msg);
                    }
                }
        );
    }

    @Override
    public void updateUnSendQuestion(StuUpdateStudentQuestionReqBean reqBean) {
        StudentQuestionReqManager.getInstance().updateStudentQuestion(
                reqBean, new StudentQuestionReqManager.IUpdateQuestionObserver() {
                    @Override
                    public void onUpdateSuccess(Object object) {
                        mPresenter.updateUnSendQuestionSuccess();
                    }

                    @Override
                    public void onUpdateFail(int code, String msg) {
                        mPresenter.updateUnSendQuestionFail(code, msg);
                    }
                }
        );
    }

    /**
     * Saves and re-reads inside call(), then reports in onResult(). The String result type is not
     * used: call() returns an empty string, and the loaded bean travels instead in the task's own
     * field.
     */
    private void querySingleQuestionAnswerSuccess(final String taskId, final SingleQuestionAnswerDetailBean singleQuestionDetailBean) {
        new AbstractRxAsyncTask<String>() {

            private SingleQuestionAnswerDetailBean mLocalSingleQuestionAnswerDetailBean;

            @Override
            protected String call() {
                // The insert must come before the query, since the query reads by picId what this
                // insert has just stored under taskId.
                SingleQuestionAnswerDbHelper.getInstance()
                        .insertSingleQuestionAnswerDetail(taskId, singleQuestionDetailBean);
                mLocalSingleQuestionAnswerDetailBean = SingleQuestionAnswerDbHelper.getInstance()
                        .querySingleQuestionAnswerDetail(singleQuestionDetailBean.getPicId());
                return "";
            }
            @Override
            protected void onResult(String result) {
                // Hands over the bean re-read from the database, not singleQuestionDetailBean from
                // the network.
                mPresenter.querySingleQuestionAnswerSuccess(mLocalSingleQuestionAnswerDetailBean);
            }
        }.execute();
    }
}
