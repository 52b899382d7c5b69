package com.xh.simple.stu.model;

import com.xh.simple.tea.bean.RemarkAnswerReqBean;
import com.xh.stu.bean.request.StudentGetTaskDetailReqBean;

/**
 * 简单作答
 * 学生作答列表
 */
public interface ISimpleAnswerListModel {
    // 学生端分页查询答题列表
    void queryOnePageStudentAnswerList(StudentGetTaskDetailReqBean reqBean);

    // 评阅端分页查询答题列表
    void queryOnePageRemarkStudentAnswerList(RemarkAnswerReqBean reqBean);
}
