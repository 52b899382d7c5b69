/*
 * Holds the teacher-side reply for the record list: Gson puts the data object, with its counters
 * and page, into questionDetailBean through @SerializedName; the field is null when data is
 * absent.
 */
package com.xh.wenda.record.tea.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the questions-and-answers record request: code, msg and the detail in data.
 */
public class TeaGetTotalQuestionResBean {

    private int code;
    private String msg;
    @SerializedName("data")
    private TeaGetTotalQuestionDetailBean questionDetailBean;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public TeaGetTotalQuestionDetailBean getQuestionDetailBean() {
        return questionDetailBean;
    }
}
