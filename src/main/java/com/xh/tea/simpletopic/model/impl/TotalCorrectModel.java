/*
 * Holds the network and storage steps behind the teacher's marking screen and reports each outcome
 * to one presenter. startModify and queryOnePageStudentAnswerList call the HTTP layer directly.
 * The other methods delegate to request managers. The two page queries first save the server data
 * locally, then read the requested page back from the database, so the presenter always gets the
 * locally stored view. For each request, every success and failure path ends in exactly one
 * presenter callback.
 */
package com.xh.tea.simpletopic.model.impl;

import com.xh.business_module.db.SimpleStuAnswersBean;
import com.xh.business_module.db.SimpleTaskDataBean;
import com.xh.business_module.db.SimpleTaskDetailBean;
import com.xh.business_module.dbhelper.MaterialInfoEntityDaoHelper;
import com.xh.business_module.dbhelper.TeacherAnswerSheetDaoHelper;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.log.HLog;
import com.xh.comm.bean.reqBean.RemarkAnswerReqBean;
import com.xh.comm.bean.resBean.RemarkAnswerDataBean;
import com.xh.comm.manager.CommonReqManager;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.common.util.ToastUtils;
import com.xh.networkclient.HttpRequest;
import com.xh.stu.bean.result.CommonResBean;
import com.xh.tea.bean.req.BaseTeaReqBean;
import com.xh.tea.bean.req.StartModifyReqBean;
import com.xh.tea.bean.req.TeacherGetTotalAnswerListReqBean;
import com.xh.tea.bean.req.TeacherReplyReqBean;
import com.xh.tea.bean.res.CorrectAnswerResBean;
import com.xh.tea.manager.SendReplyManager;
import com.xh.tea.manager.TotalCorrectReqManager;
import com.xh.tea.simpletopic.model.ITotalCorrectModel;
import com.xh.tea.simpletopic.presenter.ITotalCorrectPresenter;

import java.util.List;
import java.util.Locale;

public class TotalCorrectModel implements ITotalCorrectModel {
    /**
     * Target of every callback in this class; it is set once in the constructor.
     */
    private ITotalCorrectPresenter mPresenter;
    private static final String TAG = "TotalCorrectModel";

    public TotalCorrectModel(ITotalCorrectPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void startModify(StartModifyReqBean reqBean) {
        HLog.d(TAG, "请求url: /api/v1/question/startModify 入参： " + reqBean.toString()
        );
        HttpBusinessBaseReq.baseHttpBusinessRequest("",
                HttpRequest.RequestMethod.POST,
                "/api/v1/question/startModify",
                reqBean, new BaseRequestCallBack<CommonResBean>() {
                    @Override
                    public void successCallBack(CommonResBean bean) {
                        HLog.d(TAG, "YJJ 开启修正成功！resBean=" + bean.toString());
                        // Only a body code of 200 counts as success. Any other code is reported
                        // through the same failure callback as a transport error, with the
                        // server's code and message.
                        if (bean.getCode() == 200) {
                            mPresenter.startModifySuccessCallBack(bean);
                        } else {
                            mPresenter.startModifyFailedCallBack(bean.getCode(), bean.getMsg());
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        // Transport failures go to the shared error handler first, then to the
                        // presenter.
                        HttpCallBackHandleHelper.getInstance().doHandleError(code, msg, this.getHttpMsg(), null);
                        mPresenter.startModifyFailedCallBack(code, msg);
                    }
                });
    }

    @Override
    public void sendAllReply(final TeacherReplyReqBean teacherReplyReqBean) {
        SendReplyManager.getInstance().sendReply(teacherReplyReqBean, new SendReplyManager.SendReplyResultObserver() {
            @Override
            public void successCallBack(List<CorrectAnswerResBean.IsCorrectBean> list) {
                // The original request is returned along with the result list, so the presenter
                // can match results to what was sent.
                mPresenter.sendAllReplySuccessCallBack(list, teacherReplyReqBean);
            }

            @Override
            public void failedCallBack(int code, String msg) {
                mPresenter.sendAllReplyFailedCallBack(code, msg);
            }
        });
    }

    @Override
    public void openOrCloseFinalScore(boolean isOpen, BaseTeaReqBean baseTeaReqBean) {
        // True calls openFinalScore and false calls closeFinalScore. Each branch echoes the same
        // flag back, so one presenter callback handles both directions.
        if (isOpen) {
            TotalCorrectReqManager.getInstance().openFinalScore(baseTeaReqBean, new TotalCorrectReqManager.FinalScoreResultObserver() {
                @Override
                public void successCallBack(List<CorrectAnswerResBean.IsCorrectBean> list) {
                    mPresenter.doFinalScoreSuccessCallBack(true, list);
                }

                @Override
                public void failedCallBack(int errCode, String errMsg) {
                    mPresenter.doFinalScoreFailedCallBack(true, errCode, errMsg);
                }
            });
        } else {
            TotalCorrectReqManager.getInstance().closeFinalScore(baseTeaReqBean, new TotalCorrectReqManager.FinalScoreResultObserver() {
                @Override
                public void successCallBack(List<CorrectAnswerResBean.IsCorrectBean> list) {
                    mPresenter.doFinalScoreSuccessCallBack(false, list);
                }

                @Override
                public void failedCallBack(int errCode, String errMsg) {
                    mPresenter.doFinalScoreFailedCallBack(false, errCode, errMsg);
                }
            });
        }
    }


    /**
     * 拉取一页简单题学生答案
     */
    @Override
    public void queryOnePageRemarkStudentAnswerList(RemarkAnswerReqBean reqBean) {
        // Task id and page number are read before the request and kept final. They are reused in
        // the callback for the database update, the re-query and the page number sent back.
        final String taskId = reqBean.getTaskId();
        final int pageIndex = reqBean.getPage();
        CommonReqManager.getInstance().queryRemarkStudentAnswers(reqBean, new CommonReqManager.IQueryRemarkStudentAnswersObserver() {
            @Override
            public void onQuerySuccess(final RemarkAnswerDataBean remarkAnswerDataBean) {
                new AbstractRxAsyncTask<String>() {
                    private List<SimpleStuAnswersBean> mStuAnswersBeanList;

                    @Override
                    protected String call() {
                        RemarkAnswerDataBean.AnswerSheetTypeBean answerSheetType = remarkAnswerDataBean.getAnswerSheetType();
                        // The stored question content and rank list are updated only when the
                        // response includes an answer-sheet type. Without one, the database is
                        // left as it was, but the page is still re-read.
                        if (answerSheetType != null) {
                            // 更新questionTypeContent及rank
                            TeacherAnswerSheetDaoHelper.getInstance().updateRemarkAnswerList(
                                    taskId, answerSheetType.getContent(), remarkAnswerDataBean.getRankList());
                        }
                        // 重新查询一遍，并返回
                        mStuAnswersBeanList = TeacherAnswerSheetDaoHelper.getInstance().queryNextPageStudentAnswerList(taskId, 2, pageIndex);
                        return "";
                    }

                    @Override
                    protected void onResult(String result) {
                        HLog.d(TAG, "onDestroy: 拉取任务详情结束");
                        // The page index is echoed back so the presenter can tell which page these
                        // rows belong to.
                        mPresenter.queryOnePageRemarkStudentAnswerListSuccess(pageIndex, mStuAnswersBeanList);
                    }
                }.execute();
            }

            @Override
            public void onQueryFail(int code, String msg) {
                mPresenter.queryOnePageRemarkStudentAnswerListFailed(code, msg);
            }
        });
    }

    @Override
    public void queryOnePageStudentAnswerList(TeacherGetTotalAnswerListReqBean reqBean) {
        final String  taskId = reqBean.getTaskId();
        final int sort = reqBean.getSort();
        final int pageIndex = reqBean.getPage();
        // Example: teacher 12, classroom "c1", desktop "d1", task "t1" gives
        // /api/v3/teachers/12/classrooms/c1/desktops/d1/tasks/t1/detail. Because the teacher id
        // fills %d, it must be an integer type, or String.format throws.
        String baseUrl = "/api/v3/teachers/%d/classrooms/%s/desktops/%s/tasks/%s/detail";
        String url = String.format(Locale.getDefault(), baseUrl, reqBean.getTeacherId(), reqBean.getClassroomId(), reqBean.getDesktopId(), reqBean.getTaskId());
        HLog.d(TAG, "请求url: " + url + " 请求参数: " + reqBean.toString());
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, reqBean, new BaseRequestCallBack<SimpleTaskDetailBean>() {
            @Override
            public void successCallBack(final SimpleTaskDetailBean resBean) {
                // A transport success with a body code other than 200 is shown as a short toast
                // and reported as a failure, and nothing is written to the database.
                if (resBean.getCode() == 200) {
                    new AbstractRxAsyncTask<String>() {
                        private List<SimpleStuAnswersBean> mStuAnswersBeanList;

                        @Override
                        protected String call() {
                            HLog.d(TAG, "successCallBack:resBean=" + resBean);
                            // 存数据库
                            SimpleTaskDataBean taskDataBean =  resBean.getData();

                            // Material is stored together with its type before the answer sheet is
                            // inserted.
                            MaterialInfoEntityDaoHelper.newInstance().insert(taskDataBean.getMaterial(),taskDataBean.getMaterialType());

                            // The answer sheet is stored under the request's sort value, which is
                            // the same value used for the re-query below.
                            TeacherAnswerSheetDaoHelper.getInstance().insertAnswersSheetBean(taskDataBean.getAnswerSheet(), sort);

                            // 重新查询一遍，并返回
                            mStuAnswersBeanList = TeacherAnswerSheetDaoHelper.getInstance().queryNextPageStudentAnswerList(taskId, sort, pageIndex);
                            return "";
                        }

                        @Override
                        protected void onResult(String result) {
                            HLog.d(TAG, "onDestroy: 拉取任务详情结束");
                            mPresenter.queryOnePageStudentAnswerListSuccess(pageIndex, mStuAnswersBeanList);
                        }
                    }.execute();
                } else {
                    ToastUtils.showShort("code: " + resBean.getCode() + " msg: " + resBean.getMsg());
                    // The failure callback takes no code or message, so the presenter cannot tell
                    // this case from a transport failure.
                    mPresenter.queryOnePageStudentAnswerListFailed();
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                // The shared error handler runs before the presenter is told, as in startModify.
                HttpCallBackHandleHelper.getInstance().doHandleError(code, msg, this.getHttpMsg(), null);
                mPresenter.queryOnePageStudentAnswerListFailed();
            }
        });
    }
}
