/*
 * Sends the voting requests (creating a vote task, posting a vote, ending the task and fetching
 * results) and passes each outcome to an observer supplied by the caller. Each method stores its
 * observer in its own field before the request, and the callbacks read that field when the
 * response arrives. A second call of the same method therefore replaces the observer that an
 * earlier pending call would report to. Task creation goes through CreateTaskHelper, while the
 * other three call HttpBusinessBaseReq directly and treat code 200 as success and any other code
 * as failure.
 */
package com.xh.tea.manager;

import com.xh.business_module.bean.BaseCreateTaskReqBean;
import com.xh.business_module.bean.BaseTaskDetailReqBean;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.helper.CreateTaskHelper;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.networkclient.HttpRequest;
import com.xh.stu.bean.result.CommonResBean;
import com.xh.tea.bean.req.BaseTeaReqBean;
import com.xh.tea.bean.req.PostVoteReqBean;

/**
 * 举手管理类 老师端
 */
public class VoteTaskReqManager {

    private static final String TAG = "VoteTaskReqManager";

    /**
     * Built on the first getInstance call and returned unchanged afterwards, so all callers share
     * the observer fields below.
     */
    private static VoteTaskReqManager instance;

    /**
     * There is one field per request kind, so calls of different methods don't replace each
     * other's observers. Each field may be null and is checked before use.
     */
    private CreateRaiseHandTaskObserver mCreateRaiseHandTaskObserver;
    private OpenVoteResultObserver mOpenVoteResultObserver;
    private PostVoteObserver mPostVoteObserver;
    private EndVoteTaskObserver mEndVoteTaskObserver;
    private GetVoteResultObserver mGetVoteResultObserver;

    private VoteTaskReqManager() {

    }

    public static VoteTaskReqManager getInstance() {
        if (instance == null) {
            instance = new VoteTaskReqManager();
        }
        return instance;
    }

    /**
     * 老师发起投票任务
     */
    public void createRaiseHandTask(BaseCreateTaskReqBean baseCreateTaskReqBean, CreateRaiseHandTaskObserver createRaiseHandTaskObserver) {
        // Stored before the helper starts, so its callbacks report to the observer of the latest
        // createRaiseHandTask call.
        mCreateRaiseHandTaskObserver = createRaiseHandTaskObserver;
        // A null request bean throws NullPointerException here, before any task is created.
        HLog.d(TAG, "createRaiseHandTask: baseTaskCreateReqBean=" + baseCreateTaskReqBean.toString());
        // 9: 投票任务类型
        CreateTaskHelper.getInstance().createTask(9,
                baseCreateTaskReqBean, new CreateTaskHelper.ICreateTaskCallBackListener() {
                    @Override
                    public void createTaskSuccess(TaskDetail result) {
                        // The log calls toString on the result, so a null TaskDetail would throw
                        // here before the observer is reached.
                        HLog.d(TAG, "createTaskSuccess: taskDetail=" + result.toString());
                        if (mCreateRaiseHandTaskObserver != null) {
                            mCreateRaiseHandTaskObserver.successCallBack(result);
                        }
                    }

                    @Override
                    public void createTaskFailed(int code, String msg) {
                        // The helper's code and message are passed on unchanged, with no error
                        // handling at this level.
                        if (mCreateRaiseHandTaskObserver != null) {
                            mCreateRaiseHandTaskObserver.failedCallBack(code, msg);
                        }
                    }
                });
    }

    /**
     * Receives the TaskDetail from CreateTaskHelper for a type-9 task, or the helper's error code
     * and message.
     */
    public interface CreateRaiseHandTaskObserver {
        void successCallBack(TaskDetail taskDetail);

        void failedCallBack(int code, String msg);
    }

    public interface OpenVoteResultObserver {
        void successCallBack(CommonResBean result);

        void failedCallBack(int code, String msg);
    }

    /**
     * 学生举手
     */
    public void stuPostVote(PostVoteReqBean postVoteReqBean, PostVoteObserver postVoteObserver) {
        mPostVoteObserver = postVoteObserver;
        HLog.d(TAG, "学生举手 请求url:/api/v1/vote/vote" + " 参数：postVoteReqBean=" + postVoteReqBean.toString());
        HttpBusinessBaseReq.baseHttpBusinessRequest(
                "",
                HttpRequest.RequestMethod.POST,
                "/api/v1/vote/vote",
                postVoteReqBean,
                new BaseRequestCallBack<CommonResBean>() {
                    @Override
                    public void successCallBack(CommonResBean result) {
                        // The null check wraps both branches, so with no observer registered both
                        // success and error codes are dropped without effect.
                        if (mPostVoteObserver != null) {
                            // A non-200 code in a delivered response is reported as a failure,
                            // with the server's code and message.
                            if (result.getCode() == 200) {
                                mPostVoteObserver.successCallBack(result);
                            } else {
                                mPostVoteObserver.failedCallBack(result.getCode(), result.getMsg());
                            }

                        }
                    }

                    @Override
                    public void failedCallBack(final int code, final String msg) {
                        // The observer is told only from inside the listener, so whether and when
                        // it hears of a transport failure depends on the error helper calling
                        // doHandleError. The code and msg parameters are final so the listener can
                        // capture them.
                        HttpCallBackHandleHelper.getInstance().doHandleError(code, msg, getHttpMsg(), new HttpCallBackHandleHelper.IErrorDoHandleListener() {
                            @Override
                            public void doHandleError() {
                                if (mPostVoteObserver != null) {
                                    mPostVoteObserver.failedCallBack(code, msg);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Gets the whole response on code 200, so callers read any payload from CommonResBean
     * themselves.
     */
    public interface PostVoteObserver {
        void successCallBack(CommonResBean result);

        void failedCallBack(int code, String msg);
    }

    /**
     * 老师结束投票任务
     */
    public void teaEndVoteTask(BaseTeaReqBean baseTeaReqBean, EndVoteTaskObserver endVoteTaskObserver) {
        mEndVoteTaskObserver = endVoteTaskObserver;
        // Calls toString on the bean, so a null bean fails here with NullPointerException before
        // the request is sent.
        HLog.d(TAG, "老师结束投票 请求url:+/api/v1/vote/complete" + "参数: baseTaskDetailReqBean=" + baseTeaReqBean.toString());
        HttpBusinessBaseReq.baseHttpBusinessRequest(
                "",
                HttpRequest.RequestMethod.POST,
                "/api/v1/vote/complete",
                baseTeaReqBean,
                new BaseRequestCallBack<CommonResBean>() {
                    @Override
                    public void successCallBack(CommonResBean result) {
                        // The log runs before the null check, so every delivered response is
                        // logged even when no observer is registered. A null result would throw
                        // here.
                        HLog.d(TAG, "successCallBack: resBean=" + result.toString());
                        if (mEndVoteTaskObserver != null) {
                            if (result.getCode() == 200) {
                                mEndVoteTaskObserver.successCallBack(result);
                            } else {
                                mEndVoteTaskObserver.failedCallBack(result.getCode(), result.getMsg());
                            }

                        }
                    }

                    @Override
                    public void failedCallBack(final int code, final String msg) {
                        // As with the vote post, the observer is reached only through this
                        // listener, never directly.
                        HttpCallBackHandleHelper.getInstance().doHandleError(code, msg, getHttpMsg(), new HttpCallBackHandleHelper.IErrorDoHandleListener() {
                            @Override
                            public void doHandleError() {
                                if (mEndVoteTaskObserver != null) {
                                    mEndVoteTaskObserver.failedCallBack(code, msg);
                                }
                            }
                        });
                    }
                });
    }

    public interface EndVoteTaskObserver {
        void successCallBack(CommonResBean result);

        void failedCallBack(int code, String msg);
    }

    /**
     * 获取投票结果
     */
    public void teaAndStuGetVoteResult(BaseTaskDetailReqBean baseTaskDetailReqBean, GetVoteResultObserver observer) {
        mGetVoteResultObserver = observer;
        // Joins the bean into the string without calling toString, so unlike the other methods a
        // null bean does not fail at this log line.
        HLog.d(TAG, "teaAndStuGetVoteResult: baseTaskDetailReqBean=" + baseTaskDetailReqBean);
        // This is the only GET request in the class. The bean is handed to the base request in the
        // same way as the POST calls.
        HttpBusinessBaseReq.baseHttpBusinessRequest(
                "",
                HttpRequest.RequestMethod.GET,
                "/api/v1/vote/getResult",
                baseTaskDetailReqBean,
                new BaseRequestCallBack<CommonResBean>() {
                    @Override
                    public void successCallBack(CommonResBean result) {
                        HLog.d(TAG, "successCallBack: resBean=" + result.toString());
                        if (mGetVoteResultObserver != null) {
                            if (result.getCode() == 200) {
                                mGetVoteResultObserver.successCallBack(result);
                            } else {
                                mGetVoteResultObserver.failedCallBack(result.getCode(), result.getMsg());
                            }

                        }
                    }

                    @Override
                    public void failedCallBack(final int code, final String msg) {
                        // A transport failure reaches the result observer only if the helper
                        // invokes this listener.
                        HttpCallBackHandleHelper.getInstance().doHandleError(code, msg, getHttpMsg(), new HttpCallBackHandleHelper.IErrorDoHandleListener() {
                            @Override
                            public void doHandleError() {
                                if (mGetVoteResultObserver != null) {
                                    mGetVoteResultObserver.failedCallBack(code, msg);
                                }
                            }
                        });
                    }
                });
    }

    public interface GetVoteResultObserver {
        void successCallBack(CommonResBean result);

        void failedCallBack(int code, String msg);
    }
}
