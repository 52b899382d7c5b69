package com.xh.simple.stu.model;

import com.xh.tea.bean.req.TeacherReplyReqBean;

/**
 * 简单作答
 * 学生互批
 */
public interface ISimpleCorrectModel {
    /**
     * 提交本次批阅并获取下一份待批阅的作答
     */
    void correctingGetNext(TeacherReplyReqBean teacherReplyReqBean);
}
