/*
 * Adds one OpocStuDetail as the data payload to the BaseResBean fields.
 */
package com.xh.responsebean;

import com.xh.common.base.BaseResBean;

public class OpocStuDetailResponse extends BaseResBean {

    private OpocStuDetail data;

    public OpocStuDetail getData() {
        return data;
    }

    public void setData(OpocStuDetail data) {
        this.data = data;
    }

}
