/*
 * Immutable failure record for one page: the constructor fixes page, code and msg. Only page and
 * msg have getters; code is stored but has no getter.
 */
package com.xh.business_module.synchronous.bean;

/**
 * Failure (code, msg) of the choice detail page page.
 */
public class SynChoiceDetailFiledAnswerBean {
    private int page;
    private int code;
    private String msg;

    public SynChoiceDetailFiledAnswerBean(int page, int code, String msg) {
        this.page = page;
        this.code = code;
        this.msg = msg;
    }

    public int getPage() {
        return page;
    }

    public String getMsg() {
        return msg;
    }

}
