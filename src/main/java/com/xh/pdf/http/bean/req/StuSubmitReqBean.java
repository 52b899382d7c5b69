/*
 * Pairs the homework answer parameters with the answer-card submission request, so a student
 * submission travels as one object. Both parts are set by the constructor and can be replaced
 * through setters; nothing here checks them for null.
 */
package com.xh.pdf.http.bean.req;

import com.xh.stu.answer.StuSubmitRequest;

public class StuSubmitReqBean {


    private StuSubmitHomeworkReqBean cloudBeanStudentAnswerParam;
    private StuSubmitRequest stuAnswerCardParam;

    /**
     * Both references are stored as they are, so later changes the caller makes to either object
     * are visible here.
     */
    public StuSubmitReqBean(StuSubmitHomeworkReqBean cloudBeanStudentAnswerParam, StuSubmitRequest stuAnswerCardParam) {
        this.cloudBeanStudentAnswerParam = cloudBeanStudentAnswerParam;
        this.stuAnswerCardParam = stuAnswerCardParam;
    }


    public StuSubmitHomeworkReqBean getCloudBeanStudentAnswerParam() {
        return cloudBeanStudentAnswerParam;
    }

    public void setCloudBeanStudentAnswerParam(StuSubmitHomeworkReqBean cloudBeanStudentAnswerParam) {
        this.cloudBeanStudentAnswerParam = cloudBeanStudentAnswerParam;
    }

    public StuSubmitRequest getStuAnswerCardParam() {
        return stuAnswerCardParam;
    }

    public void setStuAnswerCardParam(StuSubmitRequest stuAnswerCardParam) {
        this.stuAnswerCardParam = stuAnswerCardParam;
    }
}
