/*
 * Defines what an answering fragment reports to its observer: activity attachment, button
 * enabling, handwriting tool resets, screenshot submission with the answer list, submission
 * failure, and a ready temporary-answer request.
 */
package com.xh.stu.observer;

import com.xh.stu.bean.request.SaveTempAnswerReqBean;
import com.xh.stu.bean.request.SubmitAnswersReqBean;
import com.pelnotor.xh_handwriting.HandWritingView;

import java.util.List;

public interface ISimpleFragmentInteractionObserver {

    void attachedOnActivity();

    void setBtnEnable(boolean enable);

    void resetHandWritingToolsView(HandWritingView handWritingView);

    /**
     * 发起截图
     */
    void submitAnswerScreenShot(boolean isConfirm, List<SubmitAnswersReqBean.AnswerQuestionParam.StudentAnswer> studentAnswerList);

    void submitAnswerFailed();

    void prepareMyTempAnswerSuccess(SaveTempAnswerReqBean mTakePhotoSaveTempAnswerReqBean);
}
