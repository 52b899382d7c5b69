/*
 * Model side of a teacher's total-correction screen. Each method sends one network request, either
 * itself through HttpBusinessBaseReq or through a request manager, and reports the outcome to the
 * presenter passed in at construction. For the direct requests, success means the response body's
 * code equals 200. Other codes and transport failures go to the presenter's failure methods, and
 * transport failures also pass through HttpCallBackHandleHelper first. Both page queries run an
 * AbstractRxAsyncTask before answering the presenter: remark pages are merged into the local
 * answer-sheet store and read back by page, while normal pages are inserted and then returned
 * straight from the response.
 */
package com.xh.simple.tea.model.impl;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.db.SimpleStuAnswersBean;
import com.xh.business_module.db.SimpleTaskDataBean;
import com.xh.business_module.db.SimpleTaskDetailBean;
import com.xh.business_module.dbhelper.MaterialInfoEntityDaoHelper;
import com.xh.business_module.dbhelper.TeacherAnswerSheetDaoHelper;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.common.util.ToastUtils;
import com.xh.networkclient.HttpRequest;
import com.xh.simple.comm.bean.StudentIdListResBean;
import com.xh.simple.tea.bean.RemarkAnswerDataBean;
import com.xh.simple.tea.bean.RemarkAnswerReqBean;
import com.xh.simple.tea.bean.SetLookAnswerListPermissionReqBean;
import com.xh.simple.tea.manager.SimpleTeaReqManager;
import com.xh.simple.tea.model.ITotalCorrectModel;
import com.xh.simple.tea.presenter.ITotalCorrectPresenter;
import com.xh.stu.bean.result.CommonResBean;
import com.xh.tea.bean.req.BaseTeaReqBean;
import com.xh.tea.bean.req.StartModifyReqBean;
import com.xh.tea.bean.req.TeacherGetTotalAnswerListReqBean;
import com.xh.tea.bean.req.TeacherReplyReqBean;
import com.xh.tea.bean.res.CorrectAnswerResBean;
import com.xh.tea.manager.SendReplyManager;
import com.xh.tea.manager.TotalCorrectReqManager;
import com.xh.xhcore.common.http.archi.MD5Util;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Keeps no request state besides the presenter, so overlapping calls are told apart only by what
 * each callback echoes back, such as the page index, the open flag or the request bean.
 */
public class TotalCorrectModel implements ITotalCorrectModel {
    private static final String TAG = "TotalCorrectModel";
    /**
     * Receives every result; it is set once in the constructor and never null-checked, so a null
     * presenter only fails when a response arrives.
     */
    private ITotalCorrectPresenter mPresenter;

    public TotalCorrectModel(ITotalCorrectPresenter totalCorrectPapersPresenter) {
        this.mPresenter = totalCorrectPapersPresenter;
    }

    @Override
    public void startTotalModify(StartModifyReqBean startModifyReqBean) {
        HLog.d(TAG, "开启总体修正 请求url: " + "/api/v1/question/startModify" + " 入参： " + startModifyReqBean.toString());
        // POSTs the bean as the body and parses the reply as CommonResBean; the empty first
        // argument is passed as it stands.
        HttpBusinessBaseReq.baseHttpBusinessRequest(
                "",
                HttpRequest.RequestMethod.POST,
                "/api/v1/question/startModify",
                startModifyReqBean,
                new BaseRequestCallBack<CommonResBean>() {
                    @Override
                    public void successCallBack(CommonResBean resBean) {
                        HLog.d(TAG, "开启修正成功！" + "resBean=" + resBean.toString());
                        // A delivered response can still fail: any body code other than 200, for
                        // example 500, goes to startTotalModifyFailed with the server's own code
                        // and message.
                        if (resBean.getCode() == 200) {
                            mPresenter.startTotalModifySuccess(resBean);
                        } else {
                            mPresenter.startTotalModifyFailed(resBean.getCode(), resBean.getMsg());
                        }
                    }

                    @Override
                    public void failedCallBack(final int code, final String msg) {
                        // The shared helper handles the transport error first, using getHttpMsg()
                        // from the callback base, and then the presenter gets the same code and
                        // message.
                        HttpCallBackHandleHelper.getInstance().doHandleError(code, msg, getHttpMsg(), null);
                        mPresenter.startTotalModifyFailed(code, msg);
                    }
                }
        );
    }

    /**
     * 教师发送所有学生的批注
     *
     * @param teacherReplyReqBean
     */
    @Override
    public void sendAllReply(TeacherReplyReqBean teacherReplyReqBean) {
        // The manager does the sending; on success the original request bean is handed back with
        // the correctness list so the presenter knows which reply finished.
        SendReplyManager.getInstance().sendReply(teacherReplyReqBean, new SendReplyManager.SendReplyResultObserver() {
            @Override
            public void successCallBack( List<CorrectAnswerResBean.IsCorrectBean> isCorrectBeans) {
                mPresenter.sendAllReplySuccessCallBack(isCorrectBeans,teacherReplyReqBean);
            }

            @Override
            public void failedCallBack(int code, String msg) {
                mPresenter.sendAllReplyFailedCallBack(code,msg);
            }
        });
    }

    /**
     * 开启或关闭最终得分
     *
     * @param isOpen
     * @param baseTeaReqBean
     */
    @Override
    public void openOrCloseFinalScore(boolean isOpen, BaseTeaReqBean baseTeaReqBean) {
        // The flag picks openFinalScore or closeFinalScore; both use the same observer type, and
        // echoing the flag back lets one pair of presenter callbacks serve both directions.
        if (isOpen) {
            TotalCorrectReqManager.getInstance().openFinalScore(baseTeaReqBean, new TotalCorrectReqManager.FinalScoreResultObserver() {
                @Override
                public void successCallBack(List<CorrectAnswerResBean.IsCorrectBean> isCorrectBeans) {
                    mPresenter.doFinalScoreSuccessCallBack(true, isCorrectBeans);
                }

                @Override
                public void failedCallBack(int code, String msg) {
                    mPresenter.doFinalScoreFailedCallBack(true, code, msg);
                }
            });
        } else {
            TotalCorrectReqManager.getInstance().closeFinalScore(baseTeaReqBean, new TotalCorrectReqManager.FinalScoreResultObserver() {
                @Override
                public void successCallBack(List<CorrectAnswerResBean.IsCorrectBean> isCorrectBeans) {
                    mPresenter.doFinalScoreSuccessCallBack(false, isCorrectBeans);
                }

                @Override
                public void failedCallBack(int code, String msg) {
                    mPresenter.doFinalScoreFailedCallBack(false, code, msg);
                }
            });
        }
    }

    @Override
    public void queryOnePageRemarkStudentAnswerList(RemarkAnswerReqBean reqBean) {
        // Task id and page are copied before the request because both are needed later, inside the
        // async step and in the presenter call.
        final String taskId = reqBean.getTaskId();
        final int pageIndex = reqBean.getPage();
        SimpleTeaReqManager.getInstance().queryRemarkStudentAnswers(reqBean, new SimpleTeaReqManager.IQueryRemarkStudentAnswersObserver() {
            @Override
            public void onQuerySuccess(RemarkAnswerDataBean remarkAnswerDataBean) {
                // call() does the database work and stores the page in the mStuAnswersBeanList
                // field; onResult then hands that field to the presenter, since the String result
                // is only an empty placeholder.
                new AbstractRxAsyncTask<String>() {
                    private List<SimpleStuAnswersBean> mStuAnswersBeanList;

                    @Override
                    protected String call() {
                        RemarkAnswerDataBean.AnswerSheetTypeBean answerSheetType = remarkAnswerDataBean.getAnswerSheetType();
                        // The local store is updated with the answer-sheet content and rank list
                        // only when the response carries an answer-sheet type; otherwise the page
                        // is read from what is already stored for this task.
                        if (answerSheetType != null) {
                            TeacherAnswerSheetDaoHelper.getInstance().updateRemarkAnswerList(taskId, answerSheetType.getContent(), remarkAnswerDataBean.getRankList());
                        }
                        // The page shown comes from the local store rather than from the response,
                        // so it reflects whatever the update above merged in.
                        mStuAnswersBeanList = TeacherAnswerSheetDaoHelper
                                .getInstance()
                                .queryNextRemarkPageStudentAnswerList(taskId, pageIndex);
                        return "";
                    }

                    @Override
                    protected void onResult(String msg) {
                        HLog.d(TAG, "onDestroy: 拉取任务详情结束");
                        mPresenter.queryOnePageRemarkStudentAnswerListSuccess(pageIndex, mStuAnswersBeanList);

                    }
                }.execute();
            }

            @Override
            public void onQueryFail(int code, String msg) {
                mPresenter.queryOnePageRemarkStudentAnswerListFailed(code,msg);
            }
        });
    }

    @Override
    public void queryOnePageStudentAnswerList(TeacherGetTotalAnswerListReqBean reqBean) {
        final String taskId = reqBean.getTaskId();
        // Sort is used only when the answer sheet is written to the local store, not when building
        // the URL.
        final int sort = reqBean.getSort();
        final int pageIndex = reqBean.getPage();
        // The teacher id is formatted with %d, so it must be an integer; Locale.ROOT keeps those
        // digits in plain ASCII whatever the device locale.
        String url = String.format(Locale.ROOT, "/api/v3/teachers/%d/classrooms/%s/desktops/%s/tasks/%s/question/detail", reqBean.getTeacherId(), reqBean.getClassroomId(), reqBean.getDesktopId(), reqBean.getTaskId());
        HLog.d(TAG, "查询一页学生答案 请求url: " + url + " 请求参数: " + reqBean.toString());
        HttpBusinessBaseReq.baseHttpBusinessRequest(
                "",
                HttpRequest.RequestMethod.GET,
                url,
                reqBean,
                new BaseRequestCallBack<SimpleTaskDetailBean>() {
                    @Override
                    public void successCallBack(SimpleTaskDetailBean resBean) {
                        // Only a body code of 200 triggers the cache write and the presenter
                        // success; every other code takes the toast branch below.
                        if (resBean.getCode() == 200) {
                            // 学生答案列表需先写入缓存再展示
                            new AbstractRxAsyncTask<String>() {
                                private List<SimpleStuAnswersBean> mStuAnswersBeanList;

                                @Override
                                protected String call() {
                                    HLog.d(TAG, "successCallBack:" + "resBean=" + resBean);
                                    SimpleTaskDataBean data = resBean.getData();
                                    // The material object gets its URL indexes set and is then
                                    // inserted with the material type, both on the same instance
                                    // and in that order.
                                    final MaterialInfoEntity material = data.getMaterial();
                                    MaterialInfoEntityDaoHelper.newInstance().setUrlIndexs(material);
                                    MaterialInfoEntityDaoHelper.newInstance().insert(material, data.getMaterialType());
                                    // The answer sheet is stored with the sort captured from the
                                    // request before its student list is taken for display.
                                    TeacherAnswerSheetDaoHelper.getInstance().insertAnswersSheetBean(data.getAnswerSheet(), sort);
                                    // Unlike the remark path, the list comes straight from the
                                    // response object after the insert, not from a store query.
                                    mStuAnswersBeanList = data.getAnswerSheet().getStuAnswers();
                                    return "";
                                }

                                @Override
                                protected void onResult(String msg) {
                                    HLog.d(TAG, "onDestroy: 拉取任务详情结束");
                                    mPresenter.queryOnePageStudentAnswerListSuccess(pageIndex, mStuAnswersBeanList);

                                }
                            }.execute();
                        } else {
                            // The failure callback here takes no arguments, so the code and
                            // message reach the user only through this short toast.
                            ToastUtils.showShort("code: " + resBean.getCode() + " msg: " + resBean.getMsg());
                            mPresenter.queryOnePageStudentAnswerListFailed();
                        }
                    }

                    @Override
                    public void failedCallBack(final int code, final String msg) {
                        HttpCallBackHandleHelper.getInstance().doHandleError(code, msg, getHttpMsg(), null);
                        mPresenter.queryOnePageStudentAnswerListFailed();
                    }
                }
        );
    }

    /**
     * 设置学生答案列表查询权限
     *
     * @param taskId      任务id
     * @param operateCode 操作码
     */
    @Override
    public void setLookAnswerListPermission(String taskId, final int operateCode) {
        String url = String.format(Locale.getDefault(), "/api/v1/question/updateStuSearch/task/%s", taskId);
        long timestamp = System.currentTimeMillis();
        int userId = ClassRoomConfig.getInstance().getUserId();
        // The operate code and current user id go into a single authorities entry; the first
        // argument, 8, is passed as it stands.
        final SetLookAnswerListPermissionReqBean.AuthoritiesBean authoritiesBean = new SetLookAnswerListPermissionReqBean.AuthoritiesBean(8, operateCode, userId);
        // The sign is the uppercase MD5 of the entry's JSON followed by the timestamp and the user
        // id as text. For JSON J, timestamp 1000 and user 42, it hashes J + "1000" + "42". The
        // same timestamp value is also placed in the body.
        String sign = MD5Util.encode(GsonUtil.toJsonStr(authoritiesBean) + timestamp + userId).toUpperCase();
        HLog.d(TAG, "设置查询学生列表权限 请求url: " + url + " authoritiesBean=" + authoritiesBean.toString());
        SetLookAnswerListPermissionReqBean permissionReqBean = new SetLookAnswerListPermissionReqBean(
                timestamp, sign, Collections.singletonList(authoritiesBean));
        HttpBusinessBaseReq.baseHttpBusinessRequest(
                "",
                HttpRequest.RequestMethod.POST,
                url,
                permissionReqBean,
                new BaseRequestCallBack<CommonResBean>() {
                    @Override
                    public void successCallBack(CommonResBean resBean) {
                        HLog.d(TAG, "设置查询学生列表权限！" + "resBean=" + resBean.toString());
                        if (resBean.getCode() == 200) {
                            // The presenter gets true only when operateCode is 0; any other
                            // operate code reports false.
                            mPresenter.setLookAnswerListPermissionSuccess(operateCode == 0);
                        } else {
                            mPresenter.setLookAnswerListPermissionFailed(resBean.getCode(), resBean.getMsg());
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        // The transport failure is logged here before the shared handler and the
                        // presenter see it.
                        HLog.d(TAG, "failedCallBack: code=" + code + " msg=" + msg);
                        HttpCallBackHandleHelper.getInstance().doHandleError(code, msg, getHttpMsg(), null);
                        mPresenter.setLookAnswerListPermissionFailed(code, msg);
                    }
                }
        );
    }

    @Override
    public void queryStudentLikeDetail(String taskId, final int byLikeStuId, final String byLikeStuName) {
        // The liked student's id fills the students segment. Classroom id and desktop id come from
        // ClassRoomConfig, with the desktop picked by the current view-pager position rather than
        // passed in.
        String url = String.format(Locale.ROOT, "/api/v3/students/%d/classrooms/%s/desktops/%s/question/tasks/%s/like_list", byLikeStuId, ClassRoomConfig.getInstance().getClassRoomId(), ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition(), taskId);
        HLog.d(TAG, "老师查询学生点赞列表 请求url: " + url);
        HttpBusinessBaseReq.baseHttpBusinessRequest(
                "",
                HttpRequest.RequestMethod.GET,
                url,
                null,
                new BaseRequestCallBack<StudentIdListResBean>() {
                    @Override
                    public void successCallBack(StudentIdListResBean resBean) {
                        HLog.d(TAG, "老师查询学生点赞列表 resBean=" + resBean.toString());
                        if (resBean.getCode() == 200) {
                            // The student name is never sent; it is only echoed back to the
                            // presenter along with the returned id list.
                            mPresenter.queryStudentLikeDetailSuccess(byLikeStuName, resBean.getData());
                        } else {
                            mPresenter.queryStudentLikeDetailFail(resBean.getCode(), resBean.getMsg());
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        HLog.d(TAG, "failedCallBack: code=" + code + " msg=" + msg);
                        HttpCallBackHandleHelper.getInstance().doHandleError(code, msg, getHttpMsg(), null);
                        // A transport failure reaches the presenter through the same fail method
                        // as a non-200 body code, so the presenter cannot tell the two apart
                        // except by the code.
                        mPresenter.queryStudentLikeDetailFail(code, msg);
                    }
                }
        );
    }

}
