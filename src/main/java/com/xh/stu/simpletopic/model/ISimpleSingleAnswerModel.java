package com.xh.stu.simpletopic.model;

import com.xh.comm.bean.reqBean.QuerySingleAnswerReqBean;
import com.xh.stu.bean.request.SubmitAnswersReqBean;

/**
 * 简单作答
 * 查看单个学生已答题情况
 */

public interface ISimpleSingleAnswerModel {
    // 提交作答
    void submitMyAnswers(boolean b, SubmitAnswersReqBean reqBean);

    // 请求单个学生作答的答案
    void querySingleStudentAnswer(QuerySingleAnswerReqBean querySingleAnswerReqBean);
}
