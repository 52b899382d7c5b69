/*
 * Generic wrapper that adds a typed data payload to the code and msg of BaseResBean.
 */
package com.xh.quickchoice.common.bean;

import com.xh.common.base.BaseResBean;

/**
 * Response of the quick choice api: code and msg of the server, data of the type the request asks for.
 */
public class QuickChoiceResBean<T> extends BaseResBean {

    private T data;

    public T getData() {
        return data;
    }

    /**
     * Prints data through its own toString, or null.
     */
    @Override
    public String toString() {
        return "QuickChoiceResBean{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
