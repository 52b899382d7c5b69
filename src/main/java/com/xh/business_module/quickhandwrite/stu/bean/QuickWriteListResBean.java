/*
 * Response wrapper extending BaseResBean whose data payload is a list of QuickWriteDetail entries,
 * held in a package-private field.
 */
package com.xh.business_module.quickhandwrite.stu.bean;

import com.xh.common.base.BaseResBean;

import java.util.List;

public class QuickWriteListResBean extends BaseResBean {

    List<QuickWriteDetail> data;

    public List<QuickWriteDetail> getData() {
        return data;
    }

    public void setData(List<QuickWriteDetail> data) {
        this.data = data;
    }
}
