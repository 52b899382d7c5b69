/*
 * Sends three student question-and-answer HTTP requests: one page of a task's question list, one
 * question by picture id, and an update for an unsent question. Each request method builds a REST
 * path from the ids in its request bean and stores the given observer in a field of the shared
 * singleton. It then makes the call through HttpBusinessBaseReq. The response callbacks read that
 * field when they fire. So a later call of the same kind redirects an earlier pending response to
 * the newer observer, and the matching clear method stops delivery of a response still in flight.
 */
package com.xh.wenda.record.stu;

import com.xh.business_module.db.SingleQuestionAnswerDetailBean;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.networkclient.HttpRequest;
import com.xh.wenda.record.stu.bean.StuGetSingleQuestionReqBean;
import com.xh.wenda.record.stu.bean.StuGetSingleQuestionResBean;
import com.xh.wenda.record.stu.bean.StuGetTotalQuestionDetailBean;
import com.xh.wenda.record.stu.bean.StuGetTotalQuestionReqBean;
import com.xh.wenda.record.stu.bean.StuGetTotalQuestionResBean;
import com.xh.wenda.record.stu.bean.StuUpdateStudentQuestionReqBean;
import com.xh.wenda.stu.bean.StuScreenshootResBean;

import java.util.Locale;

/**
 * @ClassName StudentQuestionReqManager
 * 学生问答信息请求管理类
 */
public class StudentQuestionReqManager {
    private static final String TAG = StudentQuestionReqManager.class.getSimpleName();

    /** 单例对象 */
    private static StudentQuestionReqManager instance;

    /**
     * 监听查询任务的所有学生问答的回调
     */
    public interface IQueryTotalQuestionAnswersObserver {
        /**
         * 查询成功
         *
         * @param stuGetTotalQuestionDetailBean 云端返回的一页问答列表数据
         */
        void onQuerySuccess(StuGetTotalQuestionDetailBean stuGetTotalQuestionDetailBean);

        /**
         * 查询失败
         *
         * @param code 错误码
         * @param msg  错误信息
         */
        void onQueryFail(int code, String msg);
    }

    /**
     * 监听查询单个问答信息的回调
     */
    public interface IQuerySingleQuestionAnswersObserver {
        /**
         * 查询成功
         *
         * @param singleQuestionAnswerDetailBean 云端返回的单条问答记录数据
         */
        void onQuerySuccess(SingleQuestionAnswerDetailBean singleQuestionAnswerDetailBean);

        /**
         * 查询失败
         *
         * @param code 错误码
         * @param msg  错误信息
         */
        void onQueryFail(int code, String msg);
    }

    /**
     * 监听学生提交问答信息的回调
     */
    public interface IUpdateQuestionObserver {
        /**
         * 提交成功
         *
         * @param responseBean 云端返回的问答记录数据
         */
        void onUpdateSuccess(Object responseBean);

        /**
         * 提交失败
         *
         * @param code 错误码
         * @param msg  错误信息
         */
        void onUpdateFail(int code, String msg);
    }

    /**
     * One slot per request kind, holding the observer of the most recent call of that kind, or
     * null after the matching clear call.
     */
    private IQueryTotalQuestionAnswersObserver mIQueryTotalQuestionAnswersObserver;
    private IQuerySingleQuestionAnswersObserver mIQuerySingleQuestionAnswersObserver;
    private IUpdateQuestionObserver mIUpdateQuestionObserver;

    private StudentQuestionReqManager() {
    }

    public static StudentQuestionReqManager getInstance() {
        if (instance == null) {
            instance = new StudentQuestionReqManager();
        }
        return instance;
    }

    /**
     * 查询学生问答消息
     *
     * @param stuGetTotalQuestionReqBean 请求对象
     */
    public void queryTotalQuestionAnswer(StuGetTotalQuestionReqBean stuGetTotalQuestionReqBean, IQueryTotalQuestionAnswersObserver observer) {
        // Stored before sending because the callback reads this field, not the parameter; a second
        // call before the response arrives sends this response to the newer observer.
        this.mIQueryTotalQuestionAnswersObserver = observer;

        // The three ids fill the path in order, e.g. classroom 12, desktop 3, task 45 give
        // /api/v1/classrooms/12/desktops/3/tasks/45/askanswer/detail; the bean itself is also
        // passed to the GET call.
        String url = String.format(Locale.getDefault(),
                "/api/v1/classrooms/%s/desktops/%s/tasks/%s/askanswer/detail",
                stuGetTotalQuestionReqBean.getClassroomId(),
                stuGetTotalQuestionReqBean.getDesktopId(),
                stuGetTotalQuestionReqBean.getTaskId());

        HLog.d(TAG, "请求1 学生查询一页问答列表 请求url: " + url + " stuGetTotalQuestionListReqBean=" + stuGetTotalQuestionReqBean.toString());

        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url,
                stuGetTotalQuestionReqBean, new BaseRequestCallBack<StuGetTotalQuestionResBean>() {
                    @Override
                    public void successCallBack(StuGetTotalQuestionResBean resBean) {
                        // A null response reaches neither observer method, so the caller gets no
                        // callback at all in that case.
                        if (resBean != null) {
                            // Only a body code of 200 counts as success; any other code goes to
                            // onQueryFail with the body's code and message, the same method used
                            // for transport failures.
                            if (resBean.getCode() == 200) {
                                HLog.d(TAG, "学生查询一页问答列表成功，resBean：" + resBean);

                                if (mIQueryTotalQuestionAnswersObserver != null) {
                                    // The observer gets only the page detail taken from the
                                    // response, not the whole response.
                                    mIQueryTotalQuestionAnswersObserver.onQuerySuccess(resBean.getQuestionDetailBean());
                                }
                            } else {
                                HLog.d(TAG, "学生查询一页问答列表失败，resBean：" + resBean);

                                if (mIQueryTotalQuestionAnswersObserver != null) {
                                    mIQueryTotalQuestionAnswersObserver.onQueryFail(resBean.getCode(), resBean.getMsg());
                                }
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        HLog.d(TAG, "学生查询一页问答列表失败，code：" + code + ",msg:" + msg);

                        if (mIQueryTotalQuestionAnswersObserver != null) {
                            mIQueryTotalQuestionAnswersObserver.onQueryFail(code, msg);
                        }
                    }
                });
    }

    /**
     * 查询学生单个问答信息
     *
     * @param stuGetSingleQuestionReqBean 请求对象
     * @param observer                    回调接口
     */
    public void querySingleQuestionAnswer(StuGetSingleQuestionReqBean stuGetSingleQuestionReqBean, IQuerySingleQuestionAnswersObserver observer) {
        // Same observer handling as queryTotalQuestionAnswer: the field, not this parameter, is
        // read when the response comes back.
        this.mIQuerySingleQuestionAnswersObserver = observer;

        // The picture id is the fourth path value and picks the single question, e.g. task 45 and
        // picture 7 end in .../tasks/45/pics/7.
        String url = String.format(Locale.getDefault(),
                "/api/v1/classrooms/%s/desktops/%s/tasks/%s/pics/%s",
                stuGetSingleQuestionReqBean.getClassroomId(),
                stuGetSingleQuestionReqBean.getDesktopId(),
                stuGetSingleQuestionReqBean.getTaskId(),
                stuGetSingleQuestionReqBean.getPicId());

        HLog.d(TAG, "请求2 学生查询单个问答信息 请求url: " + url + " stuGetSingleQuestionListReqBean=" + stuGetSingleQuestionReqBean.toString());
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url,
                stuGetSingleQuestionReqBean, new BaseRequestCallBack<StuGetSingleQuestionResBean>() {
                    @Override
                    public void successCallBack(StuGetSingleQuestionResBean resBean) {
                        if (resBean != null) {
                            // A body code of 200 hands over the single record; any other code,
                            // like transport failures below, goes to onQueryFail, and a null body
                            // gives no callback.
                            if (resBean.getCode() == 200) {
                                HLog.d(TAG, "学生查询单个问答信息成功，resBean：" + resBean);

                                if (mIQuerySingleQuestionAnswersObserver != null) {
                                    mIQuerySingleQuestionAnswersObserver.onQuerySuccess(resBean.getQuestionDetailBean());
                                }
                            } else {
                                HLog.d(TAG, "学生查询单个问答信息失败，resBean：" + resBean);

                                if (mIQuerySingleQuestionAnswersObserver != null) {
                                    mIQuerySingleQuestionAnswersObserver.onQueryFail(resBean.getCode(), resBean.getMsg());
                                }
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        HLog.d(TAG, "学生查询单个问答信息失败，code：" + code + ",msg:" + msg);

                        if (mIQuerySingleQuestionAnswersObserver != null) {
                            mIQuerySingleQuestionAnswersObserver.onQueryFail(code, msg);
                        }
                    }
                });
    }

    /**
     * 学生更新未发送的问题
     *
     * @param stuUpdateStudentQuestionReqBean 发送请求的请求体
     * @param observer                        回调接口
     */
    public void updateStudentQuestion(StuUpdateStudentQuestionReqBean stuUpdateStudentQuestionReqBean, IUpdateQuestionObserver observer) {
        // Stored before sending; a later update call or clearSingleUpdateObserver changes where
        // this response is delivered.
        this.mIUpdateQuestionObserver = observer;

        String url = String.format(Locale.getDefault(),
                "/api/v1/classrooms/%s/desktops/%s/tasks/%s/stus/%s/screenshot",
                stuUpdateStudentQuestionReqBean.getClassroomId(),
                stuUpdateStudentQuestionReqBean.getDesktopId(),
                stuUpdateStudentQuestionReqBean.getTaskId(),
                stuUpdateStudentQuestionReqBean.getStuId());
        // picId goes in the query string rather than the path, so student 8 and picture 7 give
        // .../stus/8/screenshot?picId=7.
        url = url + "?picId=" + stuUpdateStudentQuestionReqBean.getPicId();

        HLog.d(TAG, "请求3 学生更新未发送问题 请求url: " + url + " teaJudgeAnswerReqBean=" + stuUpdateStudentQuestionReqBean.toString());

        // A POST whose body is the screenshot parameter object taken from the request bean, not
        // the request bean itself.
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, url,
                stuUpdateStudentQuestionReqBean.getScreenshotParam(), new BaseRequestCallBack<StuScreenshootResBean>() {
                    @Override
                    public void successCallBack(StuScreenshootResBean resBean) {
                        if (resBean != null) {
                            if (resBean.getCode() == 200) {
                                HLog.d(TAG, "学生更新未发送问题 成功，resBean：" + resBean);

                                if (mIUpdateQuestionObserver != null) {
                                    // Unlike the two queries, success passes the whole response,
                                    // typed only as Object.
                                    mIUpdateQuestionObserver.onUpdateSuccess(resBean);
                                }
                            } else {
                                HLog.d(TAG, "学生更新未发送问题 失败，resBean：" + resBean);

                                if (mIUpdateQuestionObserver != null) {
                                    mIUpdateQuestionObserver.onUpdateFail(resBean.getCode(), resBean.getMsg());
                                }
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        HLog.d(TAG, "学生更新未发送问题 失败，code：" + code + ",msg:" + msg);

                        if (mIUpdateQuestionObserver != null) {
                            mIUpdateQuestionObserver.onUpdateFail(code, msg);
                        }
                    }
                });
    }

    /**
     * Each clear method empties one slot, so a response that arrives afterwards is logged but
     * reported to no one.
     */
    public void clearTotalQueryObserver() {
        mIQueryTotalQuestionAnswersObserver = null;
    }

    public void clearSingleQueryObserver() {
        mIQuerySingleQuestionAnswersObserver = null;
    }

    public void clearSingleUpdateObserver() {
        mIUpdateQuestionObserver = null;
    }
}
