/*
 * Read-only holder of a numeric code and a text message, exposed only through getters.
 */
package com.xh.business_module.bean;

public class BaseRequestBean {
    private int code;//返回码
    private String msg;//文字描述

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
