/*
 * Wraps one UnScoredBean in data on top of BaseResBean; data is null until set.
 */
package com.xh.responsebean;

import com.xh.common.base.BaseResBean;

public class UnScoredResponseDataBean extends BaseResBean {
    private UnScoredBean data;

    public UnScoredBean getData() {
        return data;
    }

    public void setData(UnScoredBean data) {
        this.data = data;
    }
}
