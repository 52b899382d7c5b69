/*
 * Sends the two GET requests behind the statistics panel: the answer card statistics and the list
 * of students who have not handed in. Each request builds its URL from the answer card id and
 * sends it through HttpBusinessBaseReq. It accepts only code 200 with non-null data and posts the
 * outcome through Utils.sHandler. A response with any other code, or with no data, goes into the
 * same failedCallBack as a transport failure, with a fixed message. The not-participated request
 * also shows a progress dialog, which is hidden in both outcome paths before the listener runs.
 */
package com.xh.answersheet.teacher.ui.teaanswersheet.assit;

import com.xh.answersheet.common.config.AnswerCardRequestConfig;
import com.xh.answersheet.teacher.ui.teaanswersheet.bean.StatisticsResBean;
import com.xh.answersheet.teacher.ui.teaanswersheet.bean.TranscriptsResBean;
import com.xh.answersheet.teacher.utils.AnswerSheetHelper;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.common.util.Utils;
import com.xh.networkclient.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class StatisticsTask {

    private static final String TAG = "TranscriptsTask";

    /**
     * 获取答题卡统计数据
     */
    public static void getStatisticsInfo(String answerId, final OnGetStatisticsCallBack onGetStuTranscriptsListener) {
        String url = AnswerCardRequestConfig.getStatisticsUrl(answerId);
        HLog.d(TAG, "获取统计url: " + url);
        HttpBusinessBaseReq.baseHttpMapRequest("", HttpRequest.RequestMethod.GET, url, null, false,
                new BaseRequestCallBack<StatisticsResBean>() {
                    @Override
                    public void successCallBack(StatisticsResBean result) {
                        // Both conditions are needed; code 200 with null data counts as a failure.
                        if (result.getCode() == 200 && result.getData() != null) {
                            StatisticsResBean.StatisticsDataBean dataBean = result.getData();
                            // AnswerSheetHelper.fullStatisticsBean processes the bean on the
                            // callback's own thread, before it is handed to the caller.
                            AnswerSheetHelper.fullStatisticsBean(dataBean);

                            // The listener is called without a null check, so callers must pass
                            // one.
                            Utils.sHandler.post(() -> onGetStuTranscriptsListener.onGetStatisticsSuccess(dataBean));
                        } else {
                            // The server's message is replaced by a fixed one, and the listener
                            // still receives the response code.
                            failedCallBack(result.getCode(), "获取数据失败");
                        }
                    }

                    @Override
                    public void failedCallBack(int errorType, String info) {
                        HLog.d(TAG, "答题卡统计获取失败： code: " + errorType + " msg: " + info);
                        Utils.sHandler.post(() -> onGetStuTranscriptsListener.onGetFailed(errorType, info));
                    }
                });

    }

    /**
     * 获取未参与的考试人数
     */
    public static void getNoParticipateStu(String answerId, final OnGetNoParticipantsListener listener) {
        // The progress dialog opens before the request and is closed only inside the posted
        // runnables, on both success and failure.
        CommonDialogHelper.getInstance().showProgress(false);
        String url = AnswerCardRequestConfig.getNoParticipateStuUrl(answerId);
        HLog.d(TAG, "答题卡未参与人数url: " + url);
        HttpBusinessBaseReq.baseHttpMapRequest("", HttpRequest.RequestMethod.GET, url, null, false,
                new BaseRequestCallBack<TranscriptsResBean>() {
                    @Override
                    public void successCallBack(TranscriptsResBean result) {
                        HLog.d(TAG, "快写未参与人数成功");
                        TranscriptsResBean.TranscriptsDataBean stuCompleteStatisData = result.getData();
                        if (result.getCode() == 200 && stuCompleteStatisData != null) {
                            List<TranscriptsResBean.TranscriptsBean> stuDataList = new ArrayList<>();
                            List<TranscriptsResBean.TranscriptsBean> dataBeans = stuCompleteStatisData.getStudentCompeleteStatis();
                            // A null or empty student list still counts as success and delivers an
                            // empty list.
                            if (!Utils.isListEmpty(dataBeans)) {
                                int size = dataBeans.size();
                                for (int i = 0; i < size; i++) {
                                    TranscriptsResBean.TranscriptsBean bean = dataBeans.get(i);
                                    // Only records not handed in are kept; 30 records with 27
                                    // handed in give a list of 3.
                                    if (!bean.isHandIn()) {
                                        stuDataList.add(bean);
                                    }
                                }
                            }
                            // The dialog is hidden before the listener runs, so it is gone before
                            // the listener acts on the result, for example when the picker opens.
                            Utils.sHandler.post(() -> {
                                CommonDialogHelper.getInstance().hideProgress();
                                if (listener != null) {
                                    listener.onNotParticipantSuccess(stuDataList);
                                }
                            });
                        } else {
                            // Going through failedCallBack means the progress dialog is also
                            // hidden on this path.
                            failedCallBack(result.getCode(), "获取数据失败");
                        }
                    }

                    @Override
                    public void failedCallBack(int errorType, String info) {
                        HLog.d(TAG, "答题卡未参与人数获取失败： code: " + errorType + " msg: " + info);
                        Utils.sHandler.post(() -> {
                            CommonDialogHelper.getInstance().hideProgress();
                            if (listener != null) {
                                listener.onNotParticipantFailed(errorType, info);
                            }
                        });
                    }
                });
    }

    public interface OnGetStatisticsCallBack {
        void onGetStatisticsSuccess(StatisticsResBean.StatisticsDataBean statisticsBean);

        void onGetFailed(int code, String msg);
    }

    public interface OnGetNoParticipantsListener {
        void onNotParticipantSuccess(List<TranscriptsResBean.TranscriptsBean> noParticipantDataBeans);

        void onNotParticipantFailed(int code, String msg);
    }
}
