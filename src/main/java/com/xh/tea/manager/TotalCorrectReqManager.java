/*
 * Sends the open-final and close-final requests as POST calls and passes each outcome to an
 * observer supplied by the caller. Both methods store the observer in one shared field before the
 * request. The response callbacks read that field, not the parameter, so a later call replaces the
 * observer that an earlier, still pending request will report to. Opening passes no list on
 * success, while closing passes the response data.
 */
package com.xh.tea.manager;

import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.networkclient.HttpRequest;
import com.xh.stu.bean.result.CommonResBean;
import com.xh.tea.bean.req.BaseTeaReqBean;
import com.xh.tea.bean.res.CorrectAnswerResBean;

import java.util.List;

public class TotalCorrectReqManager {

    private static final String TAG = "TotalCorrectReqManager";

    /**
     * Created on the first getInstance call and reused by every later call, so all callers share
     * the observer field.
     */
    private static TotalCorrectReqManager instance;

    /**
     * Holds only the observer passed most recently. It may be null, and each callback checks for
     * that before using it.
     */
    private FinalScoreResultObserver mFinalScoreResultObserver;

    private TotalCorrectReqManager() {
    }

    public static TotalCorrectReqManager getInstance() {
        if (instance == null) {
            instance = new TotalCorrectReqManager();
        }
        return instance;
    }

    /**
     * 开启终评 老师
     */
    public void openFinalScore(BaseTeaReqBean openFinalCommentBean, final FinalScoreResultObserver finalScoreResultObserver) {
        // Assigned before the request starts, so a response goes to the latest call's observer,
        // even one from a newer call made while this request was pending.
        mFinalScoreResultObserver = finalScoreResultObserver;
        // Calls toString on the bean, so a null bean throws NullPointerException here before any
        // request is sent.
        HLog.d(TAG, "开启终评: 请求url=/api/v1/question/openFinal" +
                " 参数=" + openFinalCommentBean.toString());
        HttpBusinessBaseReq.baseHttpBusinessRequest(
                "",
                HttpRequest.RequestMethod.POST,
                "/api/v1/question/openFinal",
                openFinalCommentBean,
                new BaseRequestCallBack<CommonResBean>() {
                    @Override
                    public void successCallBack(CommonResBean result) {
                        // Only code 200 reaches the observer as success; any other code in a
                        // successful response is reported through failedCallBack.
                        if (result.getCode() == 200) {
                            if (mFinalScoreResultObserver != null) {
                                // The open-final response carries no list, so the observer's list
                                // argument is always null on this path.
                                mFinalScoreResultObserver.successCallBack(null);
                            }
                        } else if (mFinalScoreResultObserver != null) {
                            mFinalScoreResultObserver.failedCallBack(result.getCode(), result.getMsg());
                        }
                    }

                    @Override
                    public void failedCallBack(final int code, final String msg) {
                        // The error helper gets no listener here, and the observer is told
                        // directly afterwards, so it hears of the failure whatever the helper
                        // does.
                        HttpCallBackHandleHelper.getInstance().doHandleError(code, msg, getHttpMsg(), null);
                        if (mFinalScoreResultObserver != null) {
                            mFinalScoreResultObserver.failedCallBack(code, msg);
                        }
                    }
                });
    }

    /**
     * 关闭终评 老师
     */
    public void closeFinalScore(BaseTeaReqBean openFinalScoreBean, final FinalScoreResultObserver finalScoreResultObserver) {
        mFinalScoreResultObserver = finalScoreResultObserver;
        HLog.d(TAG, "关闭终评: 请求url=/api/v1/question/closeFinal" +
                " 参数=" + openFinalScoreBean.toString());
        HttpBusinessBaseReq.baseHttpBusinessRequest(
                "",
                HttpRequest.RequestMethod.POST,
                "/api/v1/question/closeFinal",
                openFinalScoreBean,
                new BaseRequestCallBack<CorrectAnswerResBean>() {
                    @Override
                    public void successCallBack(CorrectAnswerResBean result) {
                        if (result.getCode() == 200) {
                            if (mFinalScoreResultObserver != null) {
                                // Passes the list from the response data as is, without checking
                                // it for null.
                                mFinalScoreResultObserver.successCallBack(result.getData());
                            }
                        } else if (mFinalScoreResultObserver != null) {
                            mFinalScoreResultObserver.failedCallBack(result.getCode(), result.getMsg());
                        }
                    }

                    @Override
                    public void failedCallBack(final int code, final String msg) {
                        HttpCallBackHandleHelper.getInstance().doHandleError(code, msg, getHttpMsg(), null);
                        if (mFinalScoreResultObserver != null) {
                            mFinalScoreResultObserver.failedCallBack(code, msg);
                        }
                    }
                });
    }

    public interface FinalScoreResultObserver {
        /**
         * Receives null after openFinalScore and the response's data after closeFinalScore, so an
         * implementation shared by both calls must handle null.
         */
        void successCallBack(List<CorrectAnswerResBean.IsCorrectBean> isCorrectList);

        void failedCallBack(int code, String msg);
    }
}
