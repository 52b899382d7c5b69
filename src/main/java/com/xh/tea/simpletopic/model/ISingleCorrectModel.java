/*
 * Contract for fetching one student's answer to a single question, described by a request bean.
 */
package com.xh.tea.simpletopic.model;

import com.xh.comm.bean.reqBean.QuerySingleAnswerReqBean;

public interface ISingleCorrectModel {
    /**
     * 查询学生答案
     */
    void querySingleStudentAnswer(QuerySingleAnswerReqBean requestBean);
}
