/*
 * Wraps one StuClassDetailDataResponseBean in data on top of BaseResBean; data stays null until
 * set.
 */
package com.xh.responsebean;

import com.xh.common.base.BaseResBean;

public class StuClassDetailResponseBean extends BaseResBean {
    private StuClassDetailDataResponseBean data;

    public StuClassDetailDataResponseBean getData() {
        return data;
    }

    public void setData(StuClassDetailDataResponseBean data) {
        this.data = data;
    }
}
