/*
 * Fetches the data for the student's answering page and hands each result to the presenter given
 * at construction. Simple-topic permissions become one on/off flag per type. A single student's
 * answer is written to the local database before the presenter learns which student it belongs to.
 * Task detail results are reported only as success or failure. Each query goes through a singleton
 * request manager with an anonymous observer, so every result arrives as a callback, and the
 * presenter is the only state the three flows share.
 */
package com.xh.simple.stu.model.impl;

import com.xh.authority.AuthorityPermissionTask.AuthorityDTO;
import com.xh.business_module.db.ShortAnswerSheetBean;
import com.xh.business_module.db.SimpleStuAnswersBean;
import com.xh.business_module.dbhelper.StudentAnswerSheetDaoHelper;
import com.xh.comm.bean.reqBean.QuerySingleAnswerReqBean;
import com.xh.comm.manager.CommonReqManager;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.simple.comm.manager.StudentSimpleReqManager;
import com.xh.simple.stu.model.ISimpleStudentAnswerModel;
import com.xh.simple.stu.presenter.ISimpleStudentAnswerPresenter;
import com.xh.simple.stu.request.SimplePermissionManager;
import com.xh.simple.stu.request.SimplePermissionReqBean;
import com.xh.stu.bean.request.StudentGetTaskDetailReqBean;

import java.util.List;

/**
 * 简单作答
 * 学生作答页的数据：任务详情、单个学生作答（入库）、简单题权限
 */
public class SimpleStudentAnswerModel implements ISimpleStudentAnswerModel {

    private static final String TAG = "SimpleStudentAnswerModel";
    /**
     * Every callback calls it without a null check, so the model must be built with a presenter.
     */
    private ISimpleStudentAnswerPresenter mPresenter;

    public SimpleStudentAnswerModel(ISimpleStudentAnswerPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void querySimplePermission(SimplePermissionReqBean reqBean) {
        SimplePermissionManager.getInstance().querySimplePermission(reqBean, new SimplePermissionManager.ISimplePermissionObserver() {
            @Override
            public void onQuerySuccess(AuthorityDTO authorityDTO) {
                // A null response ends the call quietly, as a null authority list does: no flag is
                // set and the presenter is not told.
                if (authorityDTO == null) {
                    return;
                }
                List<AuthorityDTO.AuthoritiesBean> authorities = authorityDTO.getAuthorities();
                if (authorities != null) {
                    // Each entry sets one type. For example, code 1 with type 2 turns type 2 on
                    // and any other code turns it off. A type listed twice keeps the last entry's
                    // value.
                    for (AuthorityDTO.AuthoritiesBean authority : authorities) {
                        // code 1 表示开启
                        mPresenter.setSimplePermission(authority.getType(), authority.getCode() == 1);
                    }
                }
            }

            @Override
            public void onQueryFailed(int code, String msg) {
                // Failure is only logged, so the presenter keeps whatever permission flags it had
                // before.
                HLog.d(TAG, "querySimplePermission: 查询简单题权限失败 code=" + code + " msg=" + msg);
            }
        });
    }

    @Override
    public void querySingleStudentAnswer(final boolean isShow, QuerySingleAnswerReqBean reqBean) {
        // The task id comes from the request, but the student id comes from the response, so both
        // database writes pair the requested task with the returned student.
        final String taskId = reqBean.getTaskId();
        CommonReqManager.getInstance().querySingleStudentAnswer(reqBean, new CommonReqManager.GetSingleStuAnswerObserver() {
            @Override
            public void successCallBack(final ShortAnswerSheetBean answerSheetBean) {
                // The database writes happen in call, and onResult receives the stuId that call
                // returns, so the presenter hears only after both writes.
                new AbstractRxAsyncTask<Integer>() {
                    @Override
                    protected Integer call() {
                        // 上一个/下一个学生时，返回的作答属于另一个学生，学生id以返回为准
                        int stuId = answerSheetBean.getStuId();
                        // 更新 答题卡 及 单个学生的作答
                        StudentAnswerSheetDaoHelper.getInstance().updateAnswerSheetBean(taskId, stuId, answerSheetBean);
                        // This write gets only the task id and the answer, and it runs after the
                        // answer sheet update.
                        StudentAnswerSheetDaoHelper.getInstance().updateSingleStudentAnswer(taskId, answerSheetBean.getMyAnswer());
                        return stuId;
                    }

                    @Override
                    protected void onResult(Integer stuId) {
                        // When isShow is true, the returned student id goes to the presenter to
                        // display. When it is false, the database is refreshed and the progress
                        // dialog is closed, and the presenter is not called.
                        if (isShow) {
                            mPresenter.querySingleStudentAnswerSuccess(stuId);
                        } else {
                            // 只刷新本地数据
                            CommonDialogHelper.getInstance().hideProgress();
                        }
                    }
                }.execute();
            }

            @Override
            public void failedCallBack(int code, String msg) {
                // The server's code and message are passed to the presenter unchanged.
                mPresenter.querySingleStudentAnswerFail(code, msg);
            }

            @Override
            public void canNotFoundStudentAnswerCallBack(String msg) {
                // 提示与关闭进度框已由 CommonReqManager 完成
                HLog.d(TAG, "querySingleStudentAnswer: 没有找到学生作答 msg=" + msg);
            }
        });
    }

    @Override
    public void queryTaskDetail(StudentGetTaskDetailReqBean reqBean) {
        StudentSimpleReqManager.getInstance().queryTaskDetail(reqBean, new StudentSimpleReqManager.IQueryTaskDetailResultObserver() {
            @Override
            public void successCallBack(boolean isCanWatchOther, List<SimpleStuAnswersBean> stuAnswersBeanList) {
                // Success is reported to the presenter with no data.
                mPresenter.queryTaskDetailSuccess();
            }

            @Override
            public void failedCallBack(int errorCode, String errorMsg) {
                mPresenter.queryTaskDetailFail(errorCode, errorMsg);
            }
        });
    }
}
