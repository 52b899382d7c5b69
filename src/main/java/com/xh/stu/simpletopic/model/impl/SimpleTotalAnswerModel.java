/*
 * Handles the collective answer flow covering open, handwritten and keyboard questions. It submits
 * answers, pulls one page of task detail, and refreshes one student's answer sheet in the local
 * database, routing results to the presenter passed to the constructor. Submission uses the same
 * StudentSimpleReqManager call as SimpleSingleAnswerModel but with false as its first flag, and it
 * reports to the postQuestionAnswer presenter methods. The task-detail query does not forward the
 * list it receives, only a success signal. The single-student query stores the sheet and the
 * single answer on an AbstractRxAsyncTask.
 */
package com.xh.stu.simpletopic.model.impl;

import com.xh.business_module.db.ShortAnswerSheetBean;
import com.xh.business_module.db.SimpleStuAnswersBean;
import com.xh.business_module.dbhelper.StudentAnswerSheetDaoHelper;
import com.xh.business_module.log.HLog;
import com.xh.comm.bean.reqBean.QuerySingleAnswerReqBean;
import com.xh.comm.manager.CommonReqManager;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.stu.bean.request.StudentGetTaskDetailReqBean;
import com.xh.stu.bean.request.SubmitAnswersReqBean;
import com.xh.stu.bean.result.CommonResBean;
import com.xh.stu.manager.StudentSimpleReqManager;
import com.xh.stu.simpletopic.model.ISimpleTotalAnswerModel;
import com.xh.stu.simpletopic.presenter.ISimpleTotalAnswerPresenter;

import java.util.List;

/**
 * 简单作答
 * 集合作答:
 * 开放题  手写    键盘
 */

public class SimpleTotalAnswerModel implements ISimpleTotalAnswerModel {

    private static final String TAG = "SimpleTotalAnswerModel";
    /**
     * Set once in the constructor and not null-checked; a null presenter fails only when a
     * callback arrives.
     */
    private ISimpleTotalAnswerPresenter mPresenter;

    public SimpleTotalAnswerModel(ISimpleTotalAnswerPresenter presenter) {
        mPresenter = presenter;
    }


    @Override
    public void submitMyAnswers(boolean showPaper, SubmitAnswersReqBean reqBean) {
        HLog.d(TAG, "submitMyAnswer: ");
        StudentSimpleReqManager.getInstance().submitStudentAnswers(
                false,
                showPaper,
                reqBean,
                new StudentSimpleReqManager.SubmitAnswerResultObserver() {
                    @Override
                    public void successCallBack(CommonResBean bean) {
                        mPresenter.postQuestionAnswerSuccessCallBack(bean);
                    }

                    @Override
                    public void failedCallBack(int code, String msg, String detail) {
                        // Only code and detail reach the presenter; msg is not forwarded.
                        mPresenter.postQuestionAnswerFailedCallBack(code, detail);
                    }

                    @Override
                    public void submitAgainCallBack(CommonResBean resultBean) {
                        // A resubmit outcome, kept apart from success and failure, whose bean is
                        // forwarded untouched.
                        mPresenter.submitAgainCallBack(resultBean);
                    }
                }
        );
    }

    @Override
    public void queryTaskDetail(StudentGetTaskDetailReqBean reqBean) {
        StudentSimpleReqManager.getInstance().queryTaskDetail(
                reqBean,
                new StudentSimpleReqManager.IQueryTaskDetailResultObserver() {
                    @Override
                    public void successCallBack(List<SimpleStuAnswersBean> answersBeanList) {
                        HLog.d(TAG, "onDestroy: 拉取任务详情结束");
                        mPresenter.queryTaskDetailSuccess();
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        // Code and message go through unchanged.
                        mPresenter.queryTaskDetailFail(code, msg);
                    }
                }
        );
    }

    @Override
    public void querySingleStudentAnswer(QuerySingleAnswerReqBean querySingleAnswerReqBean) {
        // Read up front into finals because the network callback and the async task run later and
        // need the same task and student ids.
        final String taskId = querySingleAnswerReqBean.getTaskId();
        final int stuId = querySingleAnswerReqBean.getStuId();

        CommonReqManager.getInstance().querySingleStudentAnswer(
                querySingleAnswerReqBean,
                new CommonReqManager.GetSingleStuAnswerObserver() {
                    @Override
                    public void successCallBack(final ShortAnswerSheetBean answerSheetBean) {
                        new AbstractRxAsyncTask<String>() {

                            // The order matters: the whole sheet is stored first, keyed by task
                            // and student, and then its getMyAnswer() value is stored by task id
                            // alone.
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
                                // This string is not read; only completion of call() matters.
                                return "";
                            }

                            @Override
                            protected void onResult(String data) {

                            }
                        }.execute();

                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                    }
                }
        );
    }

}
