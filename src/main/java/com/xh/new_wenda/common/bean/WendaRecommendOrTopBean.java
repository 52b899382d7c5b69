/*
 * Response holding the base code and msg plus one int data with the state after the operation;
 * toString prints all three for logs.
 */
package com.xh.new_wenda.common.bean;

import com.xh.common.base.BaseResBean;

/**
 * Answer to a recommend / top operation of the teacher: the resulting state.
 */
public class WendaRecommendOrTopBean extends BaseResBean {

    private int data;

    public int getData() {
        return data;
    }

    @Override
    public String toString() {
        return "WendaRecommendOrTopBean{code=" + code + ", msg='" + msg + "', data=" + data + '}';
    }
}
