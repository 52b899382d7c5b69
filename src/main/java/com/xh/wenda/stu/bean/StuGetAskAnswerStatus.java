/*
 * Keeps the status as text exactly as received, so callers compare or parse it themselves;
 * toString adds data to the inherited code and msg.
 */
package com.xh.wenda.stu.bean;

import com.xh.common.base.BaseResBean;

/**
 * Reply to a student's Q&A status request; data is the status as the server sends it (text).
 */
public class StuGetAskAnswerStatus extends BaseResBean {

    private String data;

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "StuGetAskAnswerStatus{code=" + getCode() + ", msg='" + getMsg() + "', data='" + data + "'}";
    }
}
