/*
 * Has the same shape as the single-question reply, but data holds a StuGetTotalQuestionDetailBean;
 * Gson fills questionDetailBean from the data key and leaves it null when the key is absent.
 */
package com.xh.wenda.record.stu.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the questions-and-answers record request: code, msg and the detail in data.
 */
public class StuGetTotalQuestionResBean {

    private int code;
    private String msg;
    @SerializedName("data")
    private StuGetTotalQuestionDetailBean questionDetailBean;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public StuGetTotalQuestionDetailBean getQuestionDetailBean() {
        return questionDetailBean;
    }
}
