/*
 * Gson maps the reply's data object onto questionDetailBean through @SerializedName, so the JSON
 * key stays data while the Java name differs; code and msg map by their own names, and
 * questionDetailBean is null when data is absent.
 */
package com.xh.wenda.record.stu.bean;

import com.xh.business_module.db.SingleQuestionAnswerDetailBean;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the questions-and-answers record request: code, msg and the detail in data.
 */
public class StuGetSingleQuestionResBean {

    private int code;
    private String msg;
    @SerializedName("data")
    private SingleQuestionAnswerDetailBean questionDetailBean;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public SingleQuestionAnswerDetailBean getQuestionDetailBean() {
        return questionDetailBean;
    }
}
