/*
 * Declares the one call for fetching the next answer to correct.
 */
package com.xh.stu.simpletopic.model;

import com.xh.tea.bean.req.TeacherReplyReqBean;

/**
 * 简单作答
 * 批阅
 */
public interface IStudentCorrectModel {
    void correctingGetNext(TeacherReplyReqBean teacherReplyReqBean);
}
