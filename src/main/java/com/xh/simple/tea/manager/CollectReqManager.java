/*
 * Sends collect and cancel-collect requests for student answers through the shared business HTTP
 * helper, and turns each reply into a success or failure call on the caller's observer. A body
 * code of 200 counts as success. Any other code, and any transport failure, goes to failedCallBack
 * with the code and message, and transport failures pass through the common error handler first.
 * Each call stores its observer in a field of the one shared instance, so a later call of the same
 * kind replaces the observer that an earlier, still pending request will report to.
 */
package com.xh.simple.tea.manager;

import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.networkclient.HttpRequest;
import com.xh.simple.stu.request.ConfirmCollectStuAnswerReqBean;
import com.xh.stu.bean.request.CancelCollectStuAnswerReqBean;
import com.xh.stu.bean.result.CommonResBean;

/**
 * description：收藏、取消收藏管理类
 */
public class CollectReqManager {
    private static final String TAG = CollectReqManager.class.getSimpleName();

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static CollectReqManager instance;
    /**
     * The callback reads this field at reply time instead of the observer passed in, so it sees
     * whatever was stored last, or null.
     */
    private ConfirmCollectResultObserver mCollectResultObserver;//确定收藏
    private CancelCollectResultObserver mCancelResultObserver;//取消收藏

    private CollectReqManager() {
    }

    public static CollectReqManager getInstance() {
        if (instance == null) {
            instance = new CollectReqManager();
        }
        return instance;
    }

    /**
     * 确定收藏
     *
     * @param confirmCollectStuAnswerReqBean 收藏请求参数
     * @param observer                       ConfirmCollectResultObserver
     */
    public void confirmCollect(ConfirmCollectStuAnswerReqBean confirmCollectStuAnswerReqBean, ConfirmCollectResultObserver observer) {
        // toString on the request bean runs first, so a null bean throws here before any request
        // is sent.
        HLog.d(TAG, "确认收藏 请求url:/api/v1/favorite/collect,参数=" + confirmCollectStuAnswerReqBean.toString());
        mCollectResultObserver = observer;
        // POSTs the bean to the collect path, and the reply arrives as a CommonResBean in one of
        // the two callbacks below.
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, "/api/v1/favorite/collect",
                confirmCollectStuAnswerReqBean, new BaseRequestCallBack<CommonResBean>() {
                    @Override
                    public void successCallBack(CommonResBean commonResBean) {
                        HLog.d(TAG, "successCallBack: 确认收藏" + commonResBean.getCode());
                        // Transport success alone is not enough: only a body code of 200 counts.
                        // For example, a body code of 500 reaches failedCallBack with the server's
                        // message.
                        if (commonResBean.getCode() == 200) {
                            if (mCollectResultObserver != null) {
                                mCollectResultObserver.successCallBack();
                            }
                        } else {
                            if (mCollectResultObserver != null) {
                                mCollectResultObserver.failedCallBack(commonResBean.getCode(), commonResBean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String errorMsg) {
                        // The common handler sees the error first, then the observer gets the same
                        // code and message.
                        HttpCallBackHandleHelper.getInstance().doHandleError(code, errorMsg, getHttpMsg(), null);
                        if (mCollectResultObserver != null) {
                            mCollectResultObserver.failedCallBack(code, errorMsg);
                        }
                    }
                });
    }

    /**
     * 取消收藏 -- 网络请求
     *
     * @param cancelCollectStuAnswerReqBean 取消收藏请求参数
     * @param observer                      CancelCollectResultObserver
     */
    public void cancelCollect(CancelCollectStuAnswerReqBean cancelCollectStuAnswerReqBean, CancelCollectResultObserver observer) {
        HLog.d(TAG, "取消收藏 请求url:/api/v1/favorite/cancel,参数=" +
                cancelCollectStuAnswerReqBean.toString());
        mCancelResultObserver = observer;
        // Same flow as confirmCollect but sent as DELETE to the cancel path. It uses its own
        // observer field, so a collect and a cancel can be pending at once without overwriting
        // each other's observer.
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.DELETE, "/api/v1/favorite/cancel",
                cancelCollectStuAnswerReqBean, new BaseRequestCallBack<CommonResBean>() {
                    @Override
                    public void successCallBack(CommonResBean commonResBean) {
                        if (commonResBean.getCode() == 200) {
                            if (mCancelResultObserver != null) {
                                mCancelResultObserver.successCallBack();
                            }
                        } else {
                            if (mCancelResultObserver != null) {
                                mCancelResultObserver.failedCallBack(commonResBean.getCode(), commonResBean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String errorMsg) {
                        HttpCallBackHandleHelper.getInstance().doHandleError(code, errorMsg, getHttpMsg(), null);
                        if (mCancelResultObserver != null) {
                            mCancelResultObserver.failedCallBack(code, errorMsg);
                        }
                    }
                });
    }

    /**
     * 确认收藏 结果回调接口
     */
    public interface ConfirmCollectResultObserver {
        void successCallBack();

        void failedCallBack(int code, String errorMsg);
    }

    /**
     * 取消收藏 结果回调接口
     */
    public interface CancelCollectResultObserver {
        void successCallBack();

        void failedCallBack(int code, String errorMsg);
    }
}
