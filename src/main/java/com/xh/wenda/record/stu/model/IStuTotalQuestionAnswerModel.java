/*
 * Declares loading one page of a student's questions; returns nothing.
 */
package com.xh.wenda.record.stu.model;

import com.xh.wenda.record.stu.bean.StuGetTotalQuestionReqBean;

public interface IStuTotalQuestionAnswerModel {
    void queryOnePageQuestionAnswerList(StuGetTotalQuestionReqBean reqBean);
}
