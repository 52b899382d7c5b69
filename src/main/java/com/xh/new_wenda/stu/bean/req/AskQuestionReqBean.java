/*
 * Request body for submitting questions: an anonymity flag together with the AskQuestionDetailBean
 * entries to send. The list is stored by reference in both the constructor and the setter, so
 * later changes the caller makes to it show up here. toString nests each entry's own toString.
 */
package com.xh.new_wenda.stu.bean.req;

import com.xh.new_wenda.stu.bean.AskQuestionDetailBean;

import java.util.List;

public class AskQuestionReqBean {
    private int anonymousStatus;//是否匿名提问
    private List<AskQuestionDetailBean> questions;

    public AskQuestionReqBean(int anonymousStatus, List<AskQuestionDetailBean> questions) {
        this.anonymousStatus = anonymousStatus;
        this.questions = questions;
    }


    public int getAnonymousStatus() {
        return anonymousStatus;
    }

    public void setAnonymousStatus(int anonymousStatus) {
        this.anonymousStatus = anonymousStatus;
    }

    public List<AskQuestionDetailBean> getQuestions() {
        return questions;
    }

    public void setQuestions(List<AskQuestionDetailBean> questions) {
        this.questions = questions;
    }

    @Override
    public String toString() {
        return "AskQuestionReqBean{" +
                "anonymousStatus=" + anonymousStatus +
                ", questions=" + questions +
                '}';
    }
}
