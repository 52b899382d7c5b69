/*
 * data is a primitive int, so a reply without data reads as 0 rather than null; toString prints it
 * together with the inherited code and msg.
 */
package com.xh.wenda.stu.bean;

import com.xh.common.base.BaseResBean;

/**
 * Reply to a student's screenshot count request; data is the number of screenshots sent.
 */
public class StuScreenshootNumBean extends BaseResBean {

    private int data;

    public int getData() {
        return data;
    }

    @Override
    public String toString() {
        return "StuScreenshootNumBean{code=" + getCode() + ", msg='" + getMsg() + "', data=" + data + "}";
    }
}
