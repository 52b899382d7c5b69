/*
 * Wraps one StuStartPageResponseDataBean in data on top of BaseResBean; data stays null until set
 * or filled.
 */
package com.xh.responsebean;

import com.xh.common.base.BaseResBean;

public class StuStartPageResponseBean extends BaseResBean {
    private StuStartPageResponseDataBean data;

    public StuStartPageResponseDataBean getData() {
        return data;
    }

    public void setData(StuStartPageResponseDataBean data) {
        this.data = data;
    }
}
