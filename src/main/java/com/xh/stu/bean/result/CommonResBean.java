/*
 * Keeps the reply's data only as an untyped Object, for replies where code and msg carry the
 * result and the data is at most printed through toString.
 */
package com.xh.stu.bean.result;

import com.xh.common.base.BaseResBean;

/**
 * A reply with no data beyond code and msg.
 */
public class CommonResBean extends BaseResBean {
    private Object data;

    public Object getData() {
        return data;
    }

    @Override
    public String toString() {
        return "CommonResBean{" +
                "code=" + getCode() +
                ", msg='" + getMsg() + '\'' +
                ", data=" + data +
                '}';
    }
}
