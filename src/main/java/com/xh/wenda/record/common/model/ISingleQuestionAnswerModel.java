/*
 * Declares the data-layer calls for one question-and-answer record: loading it for a teacher or a
 * student request, passing or refusing a student's answer, and updating an unsent question. Every
 * method returns void, so outcomes are reported elsewhere.
 */
package com.xh.wenda.record.common.model;

import com.xh.wenda.record.stu.bean.StuGetSingleQuestionReqBean;
import com.xh.wenda.record.stu.bean.StuUpdateStudentQuestionReqBean;
import com.xh.wenda.record.tea.bean.TeaGetSingleQuestionReqBean;
import com.xh.wenda.record.tea.bean.TeaJudgeAnswerReqBean;

public interface ISingleQuestionAnswerModel {

    void querySingleQuestionAnswer(TeaGetSingleQuestionReqBean reqBean);
    void querySingleQuestionAnswer(StuGetSingleQuestionReqBean reqBean);

    void passStudentAnswer(int position, TeaJudgeAnswerReqBean reqBean);
    void refuseStudentAnswer(TeaJudgeAnswerReqBean reqBean);

    void updateUnSendQuestion(StuUpdateStudentQuestionReqBean reqBean);
}
