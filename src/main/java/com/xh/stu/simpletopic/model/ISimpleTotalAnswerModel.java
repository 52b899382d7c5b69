package com.xh.stu.simpletopic.model;

import com.xh.comm.bean.reqBean.QuerySingleAnswerReqBean;
import com.xh.stu.bean.request.StudentGetTaskDetailReqBean;
import com.xh.stu.bean.request.SubmitAnswersReqBean;

/**
 * 简单作答
 * 集合作答:
 * 开放题  手写    键盘
 */

public interface ISimpleTotalAnswerModel {
    // 提交作答
    void submitMyAnswers(boolean b, SubmitAnswersReqBean reqBean);

    // 获取一页目录的学生作答
    void queryTaskDetail(StudentGetTaskDetailReqBean reqBean);

    // 请求单个学生作答的答案
    void querySingleStudentAnswer(QuerySingleAnswerReqBean querySingleAnswerReqBean);
}
