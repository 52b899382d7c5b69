/*
 * Mutable payload of a question-and-answer socket message, read through type and status plus the
 * ids of the task, question and answer concerned. userCount and operationUserId have setters or a
 * constructor but no getter here, so they are only written into the message.
 */
package com.xh.new_wenda.common.bean;

/**
 * Payload of the questions-and-answers socket message 711. type tells what happened: 0 the
 * teacher shows (status 1) or hides (status 0) asking, 1 answering opened or closed, 2 a question
 * deleted, 3 an answer deleted, 4/5 a like of a question/answer, 6 a new question.
 */
public class NewWendaMsgBean {

    private int type;
    private int status;
    private int userCount;
    private String taskId;
    private String questionId;
    private String answerId;
    private int operationUserId;

    public NewWendaMsgBean() {
    }

    /**
     * Leaves type at 0, so new NewWendaMsgBean(1, 30) reads as a show-asking message with status 1
     * and a user count of 30.
     */
    public NewWendaMsgBean(int status, int userCount) {
        this.status = status;
        this.userCount = userCount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getAnswerId() {
        return answerId;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public void setOperationUserId(int operationUserId) {
        this.operationUserId = operationUserId;
    }
}
