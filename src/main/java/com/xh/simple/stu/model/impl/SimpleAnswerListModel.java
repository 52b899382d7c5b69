/*
 * Fetches one page of student answers for two views and reports it to the same presenter. The
 * student path asks StudentSimpleReqManager for the task detail and passes its result straight on.
 * The remark path asks SimpleTeaReqManager, then, inside an AbstractRxAsyncTask call step, writes
 * the returned marked answers and rank list into the local database and reads the requested page
 * back from it, so the presenter receives rows from the database. Failures on either path go to
 * queryOnePageStudentAnswerListFail.
 */
package com.xh.simple.stu.model.impl;

import com.xh.business_module.db.SimpleStuAnswersBean;
import com.xh.business_module.dbhelper.StudentAnswerSheetDaoHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.simple.comm.manager.StudentSimpleReqManager;
import com.xh.simple.stu.model.ISimpleAnswerListModel;
import com.xh.simple.stu.presenter.ISimpleAnswerListPresenter;
import com.xh.simple.tea.bean.RemarkAnswerDataBean;
import com.xh.simple.tea.bean.RemarkAnswerReqBean;
import com.xh.simple.tea.manager.SimpleTeaReqManager;
import com.xh.stu.bean.request.StudentGetTaskDetailReqBean;

import java.util.List;

/**
 * 简单作答
 * 获取学生作答列表，每次一页
 */
public class SimpleAnswerListModel implements ISimpleAnswerListModel {

    private static final String TAG = "SimpleAnswerListModel";
    private ISimpleAnswerListPresenter mPresenter;

    public SimpleAnswerListModel(ISimpleAnswerListPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void queryOnePageStudentAnswerList(final StudentGetTaskDetailReqBean reqBean) {
        StudentSimpleReqManager.getInstance().queryTaskDetail(reqBean, new StudentSimpleReqManager.IQueryTaskDetailResultObserver() {
            @Override
            public void successCallBack(boolean isCanWatchOther, List<SimpleStuAnswersBean> stuAnswersBeanList) {
                // 页码取请求时的页码，结果晚到时presenter也能放对位置
                mPresenter.queryOnePageStudentAnswerListSuccess(isCanWatchOther, reqBean.getPage(), stuAnswersBeanList);
            }

            @Override
            public void failedCallBack(int errorCode, String errorMsg) {
                mPresenter.queryOnePageStudentAnswerListFail(errorCode, errorMsg);
            }
        });
    }

    @Override
    public void queryOnePageRemarkStudentAnswerList(RemarkAnswerReqBean reqBean) {
        // 请求 课堂任务标识、页码、排序方式
        final String taskId = reqBean.getTaskId();
        // Task id, page and sort are copied into finals before the request because the callbacks
        // run later and need them; the reply is not read for these values.
        final int pageIndex = reqBean.getPage();
        final int sort = reqBean.getSort();
        SimpleTeaReqManager.getInstance().queryRemarkStudentAnswers(reqBean, new SimpleTeaReqManager.IQueryRemarkStudentAnswersObserver() {
            @Override
            public void onQuerySuccess(final RemarkAnswerDataBean remarkAnswerDataBean) {
                new AbstractRxAsyncTask<String>() {
                    private List<SimpleStuAnswersBean> mStuAnswersBeanList;

                    @Override
                    protected String call() {
                        RemarkAnswerDataBean.AnswerSheetTypeBean type = remarkAnswerDataBean == null ? null : remarkAnswerDataBean.getAnswerSheetType();
                        // With a null reply or no answer sheet type the update is skipped, but the
                        // page is still read from the database, so the presenter gets whatever is
                        // already stored.
                        if (type != null) {
                            // 更新 标注的学生作答 及 排名数组
                            StudentAnswerSheetDaoHelper.getInstance().updateRemarkAnswerList(
                                    taskId, type.getContent(), remarkAnswerDataBean.getRankList(), sort);
                        }
                        // 从数据库获取当前页（标注列表：默认排序2，点赞排序3）
                        mStuAnswersBeanList = StudentAnswerSheetDaoHelper.getInstance()
                                .queryNextPageStudentAnswerList(taskId, sort == 0 ? 2 : 3, pageIndex);
                        // The returned string is unused; the page travels in mStuAnswersBeanList,
                        // which call sets and onResult reads.
                        return "";
                    }

                    @Override
                    protected void onResult(String data) {
                        HLog.d(TAG, "queryOnePageRemarkStudentAnswerList: 拉取标注列表结束 page=" + pageIndex);
                        // Uses the two-argument success overload, with no isCanWatchOther, unlike
                        // the student path.
                        mPresenter.queryOnePageStudentAnswerListSuccess(pageIndex, mStuAnswersBeanList);
                    }
                }.execute();
            }

            @Override
            public void onQueryFail(int code, String errorMsg) {
                mPresenter.queryOnePageStudentAnswerListFail(code, errorMsg);
            }
        });
    }
}
