/*
 * Submits a student's answers and fetches one student's answer sheet for the single-answer view,
 * passing every outcome to the presenter given at construction. Submission goes through
 * StudentSimpleReqManager with its first flag set to true, and each of its three callbacks maps
 * onto one presenter method. The single-answer query goes through CommonReqManager. On success, an
 * AbstractRxAsyncTask writes the sheet to the local database in call() and tells the presenter in
 * onResult(). A failure skips the database and goes straight to the presenter.
 */
package com.xh.stu.simpletopic.model.impl;

import com.xh.business_module.db.ShortAnswerSheetBean;
import com.xh.business_module.dbhelper.StudentAnswerSheetDaoHelper;
import com.xh.business_module.log.HLog;
import com.xh.comm.bean.reqBean.QuerySingleAnswerReqBean;
import com.xh.comm.manager.CommonReqManager;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.stu.bean.request.SubmitAnswersReqBean;
import com.xh.stu.bean.result.CommonResBean;
import com.xh.stu.manager.StudentSimpleReqManager;
import com.xh.stu.simpletopic.model.ISimpleSingleAnswerModel;
import com.xh.stu.simpletopic.presenter.ISimpleSingleAnswerPresenter;

/**
 * 简单作答
 * 提交作答，查看单个学生作答
 */

public class SimpleSingleAnswerModel implements ISimpleSingleAnswerModel {

    private static final String TAG = "SimpleSingleAnswerModel";
    /**
     * Receives every result. It is set once in the constructor and is not null-checked, so a null
     * presenter fails only when a callback arrives.
     */
    private ISimpleSingleAnswerPresenter mPresenter;

    public SimpleSingleAnswerModel(ISimpleSingleAnswerPresenter presenter) {
        mPresenter = presenter;
    }


    @Override
    public void submitMyAnswers(boolean showPaper, SubmitAnswersReqBean reqBean) {
        HLog.d(TAG, "submitMyAnswer: ");

        StudentSimpleReqManager.getInstance().submitStudentAnswers(
                true,
                showPaper,
                reqBean,
                new StudentSimpleReqManager.SubmitAnswerResultObserver() {
                    @Override
                    public void successCallBack(CommonResBean bean) {
                        mPresenter.submitAnswerSuccessCallBack(bean);
                    }

                    @Override
                    public void failedCallBack(int code, String msg, String detail) {
                        // Only code and detail reach the presenter; msg is not forwarded.
                        mPresenter.submitAnswerFailedCallBack(code, detail);
                    }

                    @Override
                    public void submitAgainCallBack(CommonResBean resultBean) {
                        // A third outcome, kept apart from success and failure, whose bean is
                        // handed over as received.
                        mPresenter.submitAgainCallBack(resultBean);
                    }
                }
        );
    }

    @Override
    public void querySingleStudentAnswer(final QuerySingleAnswerReqBean querySingleAnswerReqBean) {

        // Read up front into finals because both the network callback and the async task run later
        // and need the same task and student ids.
        final String taskId = querySingleAnswerReqBean.getTaskId();
        final int stuId = querySingleAnswerReqBean.getStuId();

        CommonReqManager.getInstance().querySingleStudentAnswer(
                querySingleAnswerReqBean,
                new CommonReqManager.GetSingleStuAnswerObserver() {
                    @Override
                    public void successCallBack(final ShortAnswerSheetBean answerSheetBean) {
                        // Both database updates finish in call() before onResult() runs, so the
                        // presenter is told only after the sheet and the single answer are stored.
                        new AbstractRxAsyncTask<String>() {

                            @Override
                            protected String call() {
                                // 更新 答题卡 入库 及 单个学生的总作答 依题目id 更新进库
                                StudentAnswerSheetDaoHelper.getInstance()
                                        .updateAnswerSheetBean(
                                                taskId,
                                                stuId,
                                                answerSheetBean
                                        );
                                // 更新单个答题
                                StudentAnswerSheetDaoHelper.getInstance()
                                        .updateSingleStudentAnswer(
                                                taskId,
                                                answerSheetBean.getMyAnswer()
                                        );
                                // onResult ignores this string; only completion of call() matters.
                                return "";
                            }

                            @Override
                            protected void onResult(String data) {
                                // Only the student id is passed; the answer data is left in the
                                // rows written above.
                                mPresenter.querySingleStudentAnswerSuccess(
                                        stuId
                                );
                            }
                        }.execute();

                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        // On failure nothing is written to the database; the code and message go
                        // straight through.
                        mPresenter.querySingleStudentAnswerFail(
                                code,
                                msg
                        );
                    }
                }
        );
    }
}
