/*
 * Contract for posting a teacher's answer request to the server.
 */
package com.xh.comm.simple.model;

import com.xh.tea.bean.req.TeacherAnswerReqBean;

public interface ISimpleTeaAnswerModel {
    void setTeacherAnswer(TeacherAnswerReqBean teacherAnswerReqBean);
}
