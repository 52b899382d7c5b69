/*
 * Fetches one student's graded answer card and turns it into display data. The response must have
 * code 200 and non-null data. The student summary then receives the response's total score, and
 * AnswerSheetHelper.generateStuAnswerCardInfo builds the list items while filling a topic-order
 * list and a one-element flag. Results and failures are posted through Utils.sHandler. A null
 * callback skips the list building and both posts.
 */
package com.xh.answersheet.teacher.ui.teaanswersheet.assit;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.answersheet.common.bean.StuAnswerCardResBean;
import com.xh.answersheet.common.config.AnswerCardRequestConfig;
import com.xh.answersheet.teacher.ui.teaanswersheet.bean.PreviewTopicOrderBean;
import com.xh.answersheet.teacher.utils.AnswerSheetHelper;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.common.util.Utils;
import com.xh.networkclient.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class StuAnswerTask {

    private static final String TAG = "StuAnswerTask";

    /**
     * 获取学生答题卡批改结果
     */
    public static void getStuAnswerCard(final long stuId, String answerId , final OnGetStuAnswerCardCallBack listener) {
        String url = AnswerCardRequestConfig.getStuAnswerUrl(answerId, stuId);
        HLog.d(TAG, "答题卡获取学生得分: " + url);
        HttpBusinessBaseReq.baseHttpMapRequest("", HttpRequest.RequestMethod.GET, url, null, false,
                new BaseRequestCallBack<StuAnswerCardResBean>() {
                    @Override
                    public void successCallBack(StuAnswerCardResBean result) {
                        int code = result.getCode();
                        if (code == 200 && result.getData() != null) {
                            StuAnswerCardResBean.StuAnswerCardBean dataBean = result.getData();
                            // The total score lives on the outer data bean and is copied onto the
                            // summary, so the callback receives it in one object.
                            StuAnswerCardResBean.StuAnswerCardInfoBean answerCardBean = dataBean.getStudentCompeleteStatis();
                            answerCardBean.setTotalScore(dataBean.getTotalScore());
                            if (listener != null) {
                                ArrayList<PreviewTopicOrderBean> previewTopicOrderBeans = new ArrayList<>();
                                // A one-element array works as an output parameter: it starts true
                                // and the helper can clear it while it walks the answer cards.
                                boolean[] allCommitAndRight = new boolean[]{true};
                                List<MultiItemEntity> cardInfoBeans = AnswerSheetHelper.generateStuAnswerCardInfo(dataBean.getStuAnswerCards(),
                                        previewTopicOrderBeans, allCommitAndRight);
                                // Everything is built before posting, so the callback gets
                                // finished lists and the final flag value.
                                Utils.sHandler.post(() -> {
                                    listener.onGetStuAnswerSuccess(answerCardBean, cardInfoBeans, previewTopicOrderBeans, allCommitAndRight[0]);
                                });
                            }
                        } else {
                            // Unlike the statistics requests, a non-200 response passes on the
                            // server's own message.
                            failedCallBack(result.getCode(), result.getMsg());
                        }
                    }

                    @Override
                    public void failedCallBack(int errorType, String info) {
                        HLog.d(TAG, "答题卡获取学生得分失败： code: " + errorType + " msg: " + info);
                        if (listener != null) {
                            // A failure with a null callback is only logged.
                            Utils.sHandler.post(() -> listener.onGetFailed(errorType, info));
                        }
                    }
                });
    }


    /**
     * Success delivers the summary, the list items, the topic order and whether every answer was
     * submitted and correct.
     */
    public interface OnGetStuAnswerCardCallBack {
        void onGetStuAnswerSuccess(StuAnswerCardResBean.StuAnswerCardInfoBean infoBean,
                                   List<MultiItemEntity> cardInfoBeans,
                                   ArrayList<PreviewTopicOrderBean> previewTopicOrderBeans,
                                   boolean allCommitAndRigh);

        void onGetFailed(int code, String msg);
    }
}
