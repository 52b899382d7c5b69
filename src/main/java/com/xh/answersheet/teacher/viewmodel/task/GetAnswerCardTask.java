/*
 * Sends three HTTP requests for the current task's answer card, each with a URL built by
 * AnswerCardRequestConfig: a GET for the card's state, a GET for one card's detail and a DELETE
 * for the card. In each response callback only code 200 counts as success, and any other code is
 * handed to that callback's own failedCallBack. So one failure path reports both transport errors
 * and rejected responses to the caller's listener. The delete call also shows a progress dialog
 * and hides it on every outcome.
 */
package com.xh.answersheet.teacher.viewmodel.task;

import com.xh.answersheet.common.config.AnswerCardRequestConfig;
import com.xh.answersheet.teacher.ui.teaanswersheet.bean.AnswerCardStateResBean;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.base.BaseResBean;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.networkclient.HttpRequest;
import com.xh.stu.answer.AnswerCardResBean;
import com.xh.xhcore.common.http.strategy.LogUtils;

/**
 * 任务答题卡相关请求
 */
public class GetAnswerCardTask {

    private static final String TAG = "StatisticsTask";

    /**
     * 获取任务答题卡状态
     * @param callBack
     */
    public static void getAnswerCardState(OnGetAnswerCardStateListener callBack) {
        // Adds the version parameter with '?' when the URL has no query yet and '&' otherwise; for
        // example "/state" becomes "/state?version=1020" and "/state?id=7" becomes
        // "/state?id=7&version=1020".
        String url = AnswerCardRequestConfig.getAnswerCardStateUrl() + (AnswerCardRequestConfig.getAnswerCardStateUrl().contains("?") ? "&" : "?")
                + "version=1020";
        HLog.d(TAG, "获取任务答题卡状态: " + url);
        HttpBusinessBaseReq.baseHttpMapRequest("", HttpRequest.RequestMethod.GET, url, null, true, new BaseRequestCallBack<AnswerCardStateResBean>() {
            @Override
            public void successCallBack(AnswerCardStateResBean resBean) {
                HLog.d(TAG, "获取任务答题卡状态:successCallBack ");
                // A 200 response with null data is also treated as a failure; it reaches
                // onGetFailed with code 200 and a fixed message rather than the server's.
                if (resBean.getCode() == 200 && resBean.getData() != null) {
                    if(null!=callBack){
                        callBack.onGetStatSuccess(resBean.getData());
                    }
                } else {
                    failedCallBack(resBean.getCode(), "获取数据失败");
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                HLog.d(TAG, "获取任务答题卡状态:failedCallBack ");
                HLog.d(TAG, "答题卡状态： " + "code: " + code + " msg: " + msg);
                // The listener is optional: with a null callBack the request still runs and its
                // result is only logged.
                if(null!=callBack){
                    callBack.onGetFailed(code, msg);
                }
            }
        });
    }
    /**
     * 查看任务答题卡详情
     * @param iAnswerModel
     */
    public static void getAnswerCard(String answerSheetId, IAnswerModel iAnswerModel) {
        String url = AnswerCardRequestConfig.getAnswerCardDetailUrl(answerSheetId);
        HLog.e("TAG", "答题卡详情url:" + url);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, null, new BaseRequestCallBack<AnswerCardResBean>() {
            @Override
            public void successCallBack(AnswerCardResBean answerCardResBean) {
                // Unlike the state request, data is not checked here, so a 200 response with null
                // data reaches getAnswerCardSuccess as null. iAnswerModel is invoked without a
                // null check, so callers must pass one.
                if (answerCardResBean.getCode() == 200) {
                    HLog.e("cb", "答题卡详情数据:" + answerCardResBean.getData());
                    AnswerCardResBean.Card answerSheetList = answerCardResBean.getData();
                    iAnswerModel.getAnswerCardSuccess(answerSheetList);
                } else {
                    // Non-200 responses pass on the server's own message.
                    failedCallBack(answerCardResBean.getCode(), answerCardResBean.getMsg());
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                LogUtils.e("cb", msg);
                iAnswerModel.onFailed(code, msg);
            }
        });
    }

    /**
     * 删除任务答题卡
     */
    public static void deleteAnswerCard(OnDeleteCallBack callBack) {
        // The progress dialog shown here is hidden in both callbacks, so every response path
        // closes it.
        CommonDialogHelper.getInstance().showProgress(false);
        String url = AnswerCardRequestConfig.getDeleteAnswerCardUrl();
        HLog.d(TAG, "删除答题卡: " + url);
        HttpBusinessBaseReq.baseHttpMapRequest("", HttpRequest.RequestMethod.DELETE, url, null, true, new BaseRequestCallBack<BaseResBean>() {
            @Override
            public void successCallBack(BaseResBean resBean) {
                CommonDialogHelper.getInstance().hideProgress();
                if (resBean.getCode() == 200) {
                    HLog.d(TAG, "删除答题卡成功");
                    if(null != callBack){
                        // The task id is read from the shared config when the response arrives,
                        // not when the request was sent, so it reflects any change made in
                        // between.
                        callBack.onDeleteSuccess(AnswerCardRequestConfig.taskId);
                    }
                } else {
                    failedCallBack(resBean.getCode(), resBean.getMsg());
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                CommonDialogHelper.getInstance().hideProgress();
                HLog.d(TAG, "删除答题卡失败： " + "code: " + code + " msg: " + msg);
                if(null != callBack){
                    callBack.onDeleteFailed(code,msg);
                }
            }
        });
    }



    public interface IAnswerModel {
        /**
         * Both methods have empty defaults, so an implementer overrides only the outcomes it cares
         * about.
         */
        default void getAnswerCardSuccess(AnswerCardResBean.Card mAnswerSheet) {

        }

        default void onFailed(int code, String msg) {

        }
    }

    public interface OnGetAnswerCardStateListener {
        void onGetFailed(int code, String msg);

        void onGetStatSuccess(AnswerCardStateResBean.AnswerCardStateDataBean data);
    }

    public interface OnDeleteCallBack{
        void onDeleteFailed(int code, String msg);

        void onDeleteSuccess(String taskId);
    }
}
