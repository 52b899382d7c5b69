/*
 * Wraps a ClassDetailResponseDataBean under data, next to the fields inherited from BaseResBean.
 * toString prints only data, so inherited fields do not appear in its output.
 */
package com.xh.responsebean;

import com.xh.common.base.BaseResBean;

public class ClassDetailResponseBean extends BaseResBean{

    private ClassDetailResponseDataBean data;

    public ClassDetailResponseDataBean getData() {
        return data;
    }

    public void setData(ClassDetailResponseDataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ClassDetailResponseBean{" +
                "data=" + data +
                '}';
    }
}
