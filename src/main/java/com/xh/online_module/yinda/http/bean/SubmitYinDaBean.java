/*
 * Holds one answer submission: a numeric user id, an integer answer status and the answer text. It
 * can be built through the three-argument constructor or field by field through setters.
 */
package com.xh.online_module.yinda.http.bean;

public class SubmitYinDaBean {

    /**
     * With the no-arg constructor, userId and answerStatus stay 0 and answerContent stays null
     * until a setter runs.
     */
    private long userId;
    private int answerStatus;
    private String answerContent;

    public SubmitYinDaBean() {
    }

    /**
     * Takes the values in the same order as the fields: user id, status, then text.
     */
    public SubmitYinDaBean(long userId, int answerStatus, String answerContent) {
        this.userId = userId;
        this.answerStatus = answerStatus;
        this.answerContent = answerContent;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getAnswerStatus() {
        return answerStatus;
    }

    public void setAnswerStatus(int answerStatus) {
        this.answerStatus = answerStatus;
    }

    public String getAnswerContent() {
        return answerContent;
    }

    public void setAnswerContent(String answerContent) {
        this.answerContent = answerContent;
    }
}
