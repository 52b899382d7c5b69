/*
 * Fetches the transcript list for one answer card and reduces the HTTP result to exactly one
 * callback: success with the data, or failure with a code and a message. The URL comes from
 * AnswerCardRequestConfig, the request is a GET with no body map, and the JSON is parsed into
 * TranscriptsResBean.
 */
package com.xh.answersheet.teacher.ui.teaanswersheet.assit;

import com.xh.answersheet.common.config.AnswerCardRequestConfig;
import com.xh.answersheet.teacher.ui.teaanswersheet.bean.TranscriptsResBean;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.networkclient.HttpRequest;

public class TranscriptsTask {
    private static final String TAG = "TranscriptsTask";
    //------  <editor-fold desc="监听"> -------
    public interface OnGetTranscriptsCallBack {
        void onGetTranscriptsSuccess(TranscriptsResBean.TranscriptsDataBean dataBean);
        void onGetFailed(int code, String msg);
    }
    //------ </editor-fold> -------

    public static void getTranscriptList(String answerCardId, OnGetTranscriptsCallBack callBack) {
        String url = AnswerCardRequestConfig.getTranscriptListUrl(answerCardId);
        HLog.d(TAG, "获取成绩单url: " + url);
        HttpBusinessBaseReq.baseHttpMapRequest("", HttpRequest.RequestMethod.GET, url,
                null, true, new BaseRequestCallBack<TranscriptsResBean>() {
                    @Override
                    public void successCallBack(TranscriptsResBean transcriptsResBean) {
                        // Success needs both code 200 and a non-null data field; for example, code
                        // 200 with null data still goes to failedCallBack with code 200.
                        if (transcriptsResBean.getCode() == 200 && transcriptsResBean.getData() != null) {
                            TranscriptsResBean.TranscriptsDataBean dataBean = transcriptsResBean.getData();
                            // callBack may be null, in which case the result is only logged.
                            if (null != callBack) {
                                callBack.onGetTranscriptsSuccess(dataBean);
                            }
                        } else {
                            // Reuses the failure path, so the failure is logged and the caller
                            // gets the server's code with a fixed message.
                            failedCallBack(transcriptsResBean.getCode(), "获取数据失败");
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        HLog.d(TAG, "答题卡统计获取失败： code: " + code +
                                " msg: " + msg);
                        if (null != callBack) {
                            callBack.onGetFailed(code, msg);
                        }
                    }
                });
    }
}
