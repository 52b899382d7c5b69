/*
 * Response to the start or close request, adding a string data field to the code and msg of
 * BaseResBean.
 */
package com.xh.wenda.common.bean;

import com.xh.common.base.BaseResBean;

/**
 * Answer to the teacher's start / close of the questions and answers: data is the ask-answer id.
 */
public class StartWendaBean extends BaseResBean {

    private String data;

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        // Prints the inherited code and msg together with data, so a logged response shows all
        // three.
        return "StartWendaBean{code=" + code + ", msg='" + msg + "', data='" + data + "'}";
    }
}
