/*
 * Sends the teacher-side question-answer requests: total record, single record, answer judgement
 * and class statistics. Each public request method first stores its observer in a field of the
 * shared singleton, builds a REST path from the request bean's ids, logs it and hands it to
 * HttpBusinessBaseReq with a callback. The callback treats a body code of 200 as success and
 * passes the payload on; any other code, or a transport failure, becomes a fail call with code and
 * message. The observer is read from the field when the response arrives, so a later call of the
 * same kind, or a clear method, redirects or silences the earlier response.
 */
package com.xh.wenda.record.tea;

import com.xh.business_module.db.SingleQuestionAnswerDetailBean;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.networkclient.HttpRequest;
import com.xh.wenda.record.common.bean.CommonResBean;
import com.xh.wenda.record.tea.bean.TeaGetClassListReqBean;
import com.xh.wenda.record.tea.bean.TeaGetClassListResBean;
import com.xh.wenda.record.tea.bean.TeaGetSingleQuestionReqBean;
import com.xh.wenda.record.tea.bean.TeaGetSingleQuestionResBean;
import com.xh.wenda.record.tea.bean.TeaGetTotalQuestionDetailBean;
import com.xh.wenda.record.tea.bean.TeaGetTotalQuestionReqBean;
import com.xh.wenda.record.tea.bean.TeaGetTotalQuestionResBean;
import com.xh.wenda.record.tea.bean.TeaJudgeAnswerReqBean;

import java.util.List;
import java.util.Locale;

/**
 * @desc: 教师问答中心网络请求管理类
 */
public class TeacherQuestionReqManager {

    private static final String TAG = TeacherQuestionReqManager.class.getSimpleName();

    /**
     * Created lazily on the first getInstance call and then shared by every caller, so each
     * observer field below holds whichever observer was registered last for its request kind.
     */
    private static TeacherQuestionReqManager instance;

    // 查看单问答记录观察者
    private IQuerySingleQuestionAnswersObserver mIQuerySingleQuestionAnswersObserver;

    // 查看总问答记录观察者
    private IQueryTotalQuestionAnswersObserver mIQueryTotalQuestionAnswersObserver;

    // 审核学生答案观察者
    private IJudgeAnswersObserver mIJudgeAnswersObserver;

    // 获取分班列表观察者
    private IQueryClassListObserver mIQueryClassListObserver;

    private TeacherQuestionReqManager() {
    }

    public static TeacherQuestionReqManager getInstance() {
        if (instance == null) {
            instance = new TeacherQuestionReqManager();
        }
        return instance;
    }

    /**
     * 老师查看总问答记录
     */
    public void queryTotalQuestionAnswer(TeaGetTotalQuestionReqBean teaGetTotalQuestionReqBean, IQueryTotalQuestionAnswersObserver iQueryTotalQuestionAnswersObserver) {
        // Stored before the request is sent because the callback reads this field, not the
        // parameter. If clearTotalQueryObserver runs in between, the result is dropped.
        mIQueryTotalQuestionAnswersObserver = iQueryTotalQuestionAnswersObserver;
        // The teacher id is formatted with %d and the other ids with %s, and Locale.ROOT keeps the
        // digits in ASCII whatever the device locale. For teacher 7, classroom c1, desktop d2 and
        // task t3, the path ends in
        // /teachers/7/classrooms/c1/desktops/d2/tasks/t3/askanswer/detail.
        String url = String.format(Locale.ROOT, "/api/v1/teachers/%d/classrooms/%s/desktops/%s/tasks/%s/askanswer/detail",
                teaGetTotalQuestionReqBean.getTeacherId(), teaGetTotalQuestionReqBean.getClassroomId(),
                teaGetTotalQuestionReqBean.getDesktopId(), teaGetTotalQuestionReqBean.getTaskId());

        HLog.d(TAG, "请求 老师查看总问答记录 请求url: " + url + " teaGetTotalQuestionListReqBean=" + teaGetTotalQuestionReqBean.toString());

        // The request bean itself is passed as the payload of this GET, alongside the built path.
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET,
                url, teaGetTotalQuestionReqBean, new BaseRequestCallBack<TeaGetTotalQuestionResBean>() {
                    @Override
                    public void successCallBack(TeaGetTotalQuestionResBean resBean) {
                        // A null body produces no observer call at all, so the observer sees
                        // neither success nor failure in that case.
                        if (resBean != null) {
                            // Success is decided by the code inside the body, not by the
                            // transport: a delivered body whose code is not 200 is reported
                            // through onQueryFail with that body's code and message.
                            if (resBean.getCode() == 200) {
                                HLog.d(TAG, "查看总问答记录成功，resBean：" + resBean);
                                if (mIQueryTotalQuestionAnswersObserver != null) {
                                    // Only the detail bean is handed over; the response's code and
                                    // message are not passed on.
                                    mIQueryTotalQuestionAnswersObserver.onQuerySuccess(resBean.getQuestionDetailBean());
                                }
                            } else {
                                HLog.d(TAG, "查看总问答记录失败，resBean：" + resBean);
                                if (mIQueryTotalQuestionAnswersObserver != null) {
                                    mIQueryTotalQuestionAnswersObserver.onQueryFail(resBean.getCode(), resBean.getMsg());
                                }
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        HLog.d(TAG, "查看总问答记录失败，code：" + code + ",msg:" + msg);
                        if (mIQueryTotalQuestionAnswersObserver != null) {
                            mIQueryTotalQuestionAnswersObserver.onQueryFail(code, msg);
                        }
                    }
                });

    }

    /**
     * 老师查看单问答记录
     */
    public void querySingleQuestionAnswer(TeaGetSingleQuestionReqBean teaGetSingleQuestionReqBean, IQuerySingleQuestionAnswersObserver iQuerySingleQuestionAnswersObserver) {
        mIQuerySingleQuestionAnswersObserver = iQuerySingleQuestionAnswersObserver;
        // Same path shape as the total request, with the picture id as the last segment, e.g.
        // .../tasks/t3/pics/p9.
        String url = String.format(Locale.ROOT, "/api/v1/teachers/%d/classrooms/%s/desktops/%s/tasks/%s/pics/%s",
                teaGetSingleQuestionReqBean.getTeacherId(), teaGetSingleQuestionReqBean.getClassroomId(),
                teaGetSingleQuestionReqBean.getDesktopId(), teaGetSingleQuestionReqBean.getTaskId(),
                teaGetSingleQuestionReqBean.getPicId());

        HLog.d(TAG, "请求 老师查看单问答记录 请求url: " + url + " teaGetSingleQuestionListReqBean=" + teaGetSingleQuestionReqBean.toString());

        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET,
                url, teaGetSingleQuestionReqBean, new BaseRequestCallBack<TeaGetSingleQuestionResBean>() {
                    @Override
                    public void successCallBack(TeaGetSingleQuestionResBean resBean) {
                        // Same handling as the total record: a null body is ignored, code 200
                        // passes the detail bean, and any other code goes to onQueryFail.
                        if (resBean != null) {
                            if (resBean.getCode() == 200) {
                                HLog.d(TAG, "查看总问答记录成功，resBean：" + resBean);
                                if (mIQuerySingleQuestionAnswersObserver != null) {
                                    mIQuerySingleQuestionAnswersObserver.onQuerySuccess(resBean.getQuestionDetailBean());
                                }
                            } else {
                                HLog.d(TAG, "查看总问答记录失败，resBean：" + resBean);
                                if (mIQuerySingleQuestionAnswersObserver != null) {
                                    mIQuerySingleQuestionAnswersObserver.onQueryFail(resBean.getCode(), resBean.getMsg());
                                }
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        HLog.d(TAG, "查看单问答记录失败，code：" + code + ",msg:" + msg);
                        if (mIQuerySingleQuestionAnswersObserver != null) {
                            mIQuerySingleQuestionAnswersObserver.onQueryFail(code, msg);
                        }
                    }
                });

    }

    /**
     * 老师审核学生答案
     */
    public void judgeStudentAnswer(TeaJudgeAnswerReqBean teaJudgeAnswerReqBean, int pass, IJudgeAnswersObserver iJudgeAnswersObserver) {
        mIJudgeAnswersObserver = iJudgeAnswersObserver;
        // The path carries the ids, and the query string follows. operatorId repeats the teacher
        // id, askAnswerStatus comes from the bean and operateType is the pass argument unchanged.
        // For teacher 7, status 3 and pass 1, the URL ends in
        // ?operatorId=7&askAnswerStatus=3&operateType=1.
        String url = String.format(Locale.ROOT, "/api/v1/teachers/%d/classrooms/%s/desktops/%s/tasks/%s/askanswers/%s/pics/%s/replys/%s/judge",
                teaJudgeAnswerReqBean.getTeacherId(), teaJudgeAnswerReqBean.getClassroomId(),
                teaJudgeAnswerReqBean.getDesktopId(), teaJudgeAnswerReqBean.getTaskId(),
                teaJudgeAnswerReqBean.getAskAnswerId(), teaJudgeAnswerReqBean.getPicId(),
                teaJudgeAnswerReqBean.getReplyId())
                + "?operatorId=" + teaJudgeAnswerReqBean.getTeacherId()
                + "&askAnswerStatus=" + teaJudgeAnswerReqBean.getAskAnswerStatus()
                + "&operateType=" + pass;

        HLog.d(TAG, "请求 老师审核学生答案 请求url: " + url + " teaJudgeAnswerReqBean=" + teaJudgeAnswerReqBean.toString());

        // Unlike the queries, this is a POST whose body is the reply DTO taken from the bean, not
        // the bean itself.
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST,
                url, teaJudgeAnswerReqBean.getReplyDTO(), new BaseRequestCallBack<CommonResBean>() {
                    @Override
                    public void successCallBack(CommonResBean resBean) {
                        if (resBean != null) {
                            if (resBean.getCode() == 200) {
                                HLog.d(TAG, "老师审核学生答案成功，resBean：" + resBean);
                                if (mIJudgeAnswersObserver != null) {
                                    // The data of the common response is passed through untyped,
                                    // as Object.
                                    mIJudgeAnswersObserver.onJudgeSuccess(resBean.getData());
                                }
                            } else {
                                HLog.d(TAG, "老师审核学生答案失败，resBean：" + resBean);
                                if (mIJudgeAnswersObserver != null) {
                                    mIJudgeAnswersObserver.onJudgeFail(resBean.getCode(), resBean.getMsg());
                                }
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        HLog.d(TAG, "老师审核学生答案失败，code：" + code + ",msg:" + msg);
                        if (mIJudgeAnswersObserver != null) {
                            mIJudgeAnswersObserver.onJudgeFail(code, msg);
                        }
                    }
                });
    }

    /**
     * 老师获取分班列表
     */
    public void queryQuestionAnswerClassList(TeaGetClassListReqBean teaGetClassListReqBean, IQueryClassListObserver iQueryClassListObserver) {
        // This observer stays registered until the next class-list call replaces it.
        mIQueryClassListObserver = iQueryClassListObserver;
        String url = String.format(Locale.ROOT, "/api/v1/teachers/%d/classrooms/%s/desktops/%s/tasks/%s/askanswer/statistics",
                teaGetClassListReqBean.getTeacherId(), teaGetClassListReqBean.getClassroomId(),
                teaGetClassListReqBean.getDesktopId(), teaGetClassListReqBean.getTaskId());

        HLog.d(TAG, "请求 老师获取分班列表 请求url: " + url + " teaGetClassListReqBean=" + teaGetClassListReqBean.toString());

        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET,
                url, teaGetClassListReqBean, new BaseRequestCallBack<TeaGetClassListResBean>() {
                    @Override
                    public void successCallBack(TeaGetClassListResBean resBean) {
                        if (resBean != null) {
                            if (resBean.getCode() == 200) {
                                HLog.d(TAG, "老师获取分班列表成功，resBean：" + resBean);
                                if (mIQueryClassListObserver != null) {
                                    // On code 200 the observer gets the class list from getData();
                                    // other codes and transport failures go to onQueryFail.
                                    mIQueryClassListObserver.onQuerySuccess(resBean.getData());
                                }
                            } else {
                                HLog.d(TAG, "老师获取分班列表失败，resBean：" + resBean);
                                if (mIQueryClassListObserver != null) {
                                    mIQueryClassListObserver.onQueryFail(resBean.getCode(), resBean.getMsg());
                                }
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        HLog.d(TAG, "老师获取分班列表失败，code：" + code + ",msg:" + msg);
                        if (mIQueryClassListObserver != null) {
                            mIQueryClassListObserver.onQueryFail(code, msg);
                        }
                    }
                });
    }

    /**
     * The clear methods only null the stored observer. The request itself keeps running, and its
     * result is then discarded by the null checks in the callbacks.
     */
    public void clearTotalQueryObserver() {
        mIQueryTotalQuestionAnswersObserver = null;
    }

    public void clearSingleQueryObserver() {
        mIQuerySingleQuestionAnswersObserver = null;
    }

    public void clearJudgeQueryObserver() {
        mIJudgeAnswersObserver = null;
    }

    /**
     * 查看总问答记录回调接口
     */
    public interface IQueryTotalQuestionAnswersObserver {
        void onQuerySuccess(TeaGetTotalQuestionDetailBean detailBean);

        void onQueryFail(int code, String msg);
    }

    /**
     * 查看单问答记录回调接口
     */
    public interface IQuerySingleQuestionAnswersObserver {
        /**
         * Receives what getQuestionDetailBean returns from a response with code 200.
         */
        void onQuerySuccess(SingleQuestionAnswerDetailBean detailBean);

        void onQueryFail(int code, String msg);
    }

    /**
     * 审核学生答案回调接口
     */
    public interface IJudgeAnswersObserver {
        /**
         * result is the raw data field of CommonResBean, typed as Object.
         */
        void onJudgeSuccess(Object result);

        void onJudgeFail(int code, String msg);
    }

    /**
     * 获取分班列表回调接口
     */
    public interface IQueryClassListObserver {
        void onQuerySuccess(List<TeaGetClassListResBean.ClassDataBean> classList);

        /**
         * code is either the code inside a non-200 body or the code from a transport failure.
         */
        void onQueryFail(int code, String msg);
    }

}
