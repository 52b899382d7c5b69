/*
 * Declares the one model operation: submitting a teacher's answer request.
 */
package com.xh.simple.comm.model;

import com.xh.tea.bean.req.TeacherAnswerReqBean;

/**
 * <p>description: 题目：老师答案Model接口
 */

public interface ISimpleTeaAnswerModel {

    void setTeacherAnswer(TeacherAnswerReqBean bean);
}
