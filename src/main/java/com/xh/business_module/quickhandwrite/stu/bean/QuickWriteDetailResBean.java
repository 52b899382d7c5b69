/*
 * Response wrapper extending BaseResBean whose data payload is a single QuickWriteDetail.
 */
package com.xh.business_module.quickhandwrite.stu.bean;

import com.xh.common.base.BaseResBean;

public class QuickWriteDetailResBean extends BaseResBean {

    private QuickWriteDetail data;

    public QuickWriteDetail getData() {
        return data;
    }

    public void setData(QuickWriteDetail data) {
        this.data = data;
    }
}
