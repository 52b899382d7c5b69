/*
 * Hands over an image URL together with the student answers that go with it.
 */
package com.xh.simple.stu.ui;

import com.xh.stu.bean.request.SubmitAnswersReqBean;
import com.xh.xhcore.common.base.IBaseView;

import java.util.List;

public interface ISimpleImageView extends IBaseView {
    void submitAnswer(String imgUrl, List<SubmitAnswersReqBean.AnswerQuestionParam.StudentAnswer> StudentAnswerList);
}
