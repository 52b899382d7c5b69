/*
 * Extends the attach callback with the notifications a simple-answer fragment sends to its host.
 * These cover enabling buttons, reporting that data has loaded, resetting the handwriting tools
 * for a given view, reporting the outcome of a screenshot-based submission with its thumbnail and
 * file list, reporting a failed submit, and handing over a prepared temporary answer.
 */
package com.xh.simple.stu.observer;

import com.xh.stu.bean.request.SaveTempAnswerReqBean;
import com.xh.stu.bean.request.SubmitAnswersReqBean;
import com.pelnotor.xh_handwriting.HandWritingView;

import java.util.List;

public interface ISimpleFragmentInteractionObserver extends IBaseSimpleFragmentObserver {

    void setBtnEnable(boolean isEnable);

    void onDataLoaded();

    void resetHandWritingToolsView(HandWritingView handWritingView);

    void submitAnswerScreenShot(boolean success, String thumbnailUrl, List<SubmitAnswersReqBean.AnswerQuestionParam.StudentAnswer> webpUrls);

    void submitAnswerFailed();

    void prepareMyTempAnswerSuccess(SaveTempAnswerReqBean tempAnswerReqBean);

}
