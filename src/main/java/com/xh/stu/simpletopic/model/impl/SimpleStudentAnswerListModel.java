/*
 * Loads one page of student answers for either the student side or the marking side, and reports
 * both through the same pair of presenter callbacks. The student path forwards the list from
 * StudentSimpleReqManager's callback as is, paired with the page number from the request. The
 * marking path fetches remark data from CommonReqManager and stores the answer sheet content and
 * rank list when an answer sheet type is present. It then reads the requested page back from the
 * database on an AbstractRxAsyncTask and reports that. In both paths the page number comes from
 * the request, not from the response.
 */
package com.xh.stu.simpletopic.model.impl;

import com.xh.business_module.db.SimpleStuAnswersBean;
import com.xh.business_module.dbhelper.StudentAnswerSheetDaoHelper;
import com.xh.business_module.log.HLog;
import com.xh.comm.bean.reqBean.RemarkAnswerReqBean;
import com.xh.comm.bean.resBean.RemarkAnswerDataBean;
import com.xh.comm.manager.CommonReqManager;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.stu.bean.request.StudentGetTaskDetailReqBean;
import com.xh.stu.manager.StudentSimpleReqManager;
import com.xh.stu.simpletopic.model.ISimpleStudentAnswerListModel;
import com.xh.stu.simpletopic.presenter.ISimpleStudentAnswerListPresenter;
import com.xh.stu.simpletopic.presenter.impl.SimpleStudentAnswerListPresenter;

import java.util.List;

/**
 * 简单作答
 * 获取学生作答列表
 * 每次获取一页
 */

public class SimpleStudentAnswerListModel implements ISimpleStudentAnswerListModel {

    private static final String TAG = "StudentAnswerListModel";
    /**
     * Typed as the interface, though the constructor accepts only the concrete
     * SimpleStudentAnswerListPresenter.
     */
    private ISimpleStudentAnswerListPresenter mPresenter;

    public SimpleStudentAnswerListModel(SimpleStudentAnswerListPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void queryOnePageStudentAnswerList(final StudentGetTaskDetailReqBean reqBean) {
        // reqBean is final so the success callback can read its page number.
        StudentSimpleReqManager.getInstance().queryTaskDetail(reqBean, new StudentSimpleReqManager.IQueryTaskDetailResultObserver() {
            @Override
            public void successCallBack(List<SimpleStuAnswersBean> answersBeanList) {
                HLog.d(TAG, "onDestroy: 拉取任务详情结束");
                // The page number reported is the one that was requested, so the presenter can
                // place the list even though the callback carries no page number.
                mPresenter.queryOnePageStudentAnswerListSuccess(
                        reqBean.getPage(),
                        answersBeanList
                );
            }

            @Override
            public void failedCallBack(int code, String msg) {
                mPresenter.queryOnePageStudentAnswerListFail(code, msg);
            }
        });
    }

    @Override
    public void queryOnePageRemarkStudentAnswerList(RemarkAnswerReqBean reqBean) {
        // 请求 课堂任务标识、页码、排序方式
        final String taskId = reqBean.getTaskId();
        // Captured as finals for use inside the nested callback and task. The same sort value
        // drives both the rank storage and the page query, so they agree.
        final int pageIndex = reqBean.getPage();
        final int sort = reqBean.getSort();
        // 请求 学生作答列表
        CommonReqManager.getInstance().queryRemarkStudentAnswers(
                reqBean,
                new CommonReqManager.IQueryRemarkStudentAnswersObserver() {
                    @Override
                    public void onQuerySuccess(final RemarkAnswerDataBean remarkAnswerDataBean) {
                        new AbstractRxAsyncTask<String>() {

                            // Carries the page from call() to onResult(). It stays null until
                            // call() assigns it.
                            private List<SimpleStuAnswersBean> mStuAnswersBeanList;

                            @Override
                            protected String call() {
                                // 存储 标准答案
                                RemarkAnswerDataBean.AnswerSheetTypeBean type = remarkAnswerDataBean.getAnswerSheetType();
                                // Without an answer sheet type, storage is skipped but the page is
                                // still read from whatever the database already holds.
                                if (type != null) {
                                    // 更新 答题卡 及 排名数组
                                    StudentAnswerSheetDaoHelper.getInstance()
                                            .updateRemarkAnswerList(
                                                    taskId,
                                                    type.getContent(),
                                                    remarkAnswerDataBean.getRankList(),
                                                    sort
                                            );
                                }
                                // 从数据库获取 当前页 学生作答
                                mStuAnswersBeanList = StudentAnswerSheetDaoHelper.getInstance()
                                        .queryNextPageStudentAnswerList(
                                                taskId,
                                                sort == 0 ? 2 : 3, // sort 为 0 时传 2，否则传 3
                                                pageIndex
                                        );

                                // onResult ignores this string; only completion of call() matters.
                                return "";
                            }

                            @Override
                            protected void onResult(String data) {
                                HLog.d(TAG, "onDestroy: 拉取任务详情结束");
                                // What is reported is the list read back from the database, not
                                // the raw response. For example, page 2 with sort 0 reports
                                // queryNextPageStudentAnswerList(taskId, 2, 2).
                                mPresenter.queryOnePageStudentAnswerListSuccess(
                                        pageIndex,
                                        mStuAnswersBeanList
                                );
                            }
                        }.execute();
                    }

                    @Override
                    public void onQueryFail(int code, String msg) {
                        // This reuses the student path's fail callback, so the presenter cannot
                        // tell from the callback alone which query failed.
                        mPresenter.queryOnePageStudentAnswerListFail(
                                code,
                                msg
                        );
                    }
                }
        );
    }
}
