/*
 * Holds one pushed answer-state change for a screenshot. status is the only field with a setter,
 * so its received value can be overwritten while picId and msg stay as they came.
 */
package com.xh.wenda.common.bean;

/**
 * A change of the answer state of one screenshot (picId) pushed by the server (2012 answer grabbed,
 * 2013 asked again, 2014 answered by the teacher), with a message to show.
 */
public class AnswerStatusBean {

    private String picId;
    private int status;
    private String msg;

    public String getPicId() {
        return picId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }
}
