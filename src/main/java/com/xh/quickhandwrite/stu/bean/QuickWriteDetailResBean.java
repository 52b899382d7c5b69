/*
 * Wraps a single QuickWriteDetail as the data payload of a BaseResBean response; data stays null
 * until it is set.
 */
package com.xh.quickhandwrite.stu.bean;

import com.xh.common.base.BaseResBean;

public class QuickWriteDetailResBean extends BaseResBean {

    private QuickWriteDetail data;

    public QuickWriteDetail getData() {
        return data;
    }

    public void setData(QuickWriteDetail data) {
        this.data = data;
    }
    @Override
    public String toString() {
        return "QuickWriteDetailResBean{" +
                "data=" + data +
                '}';
    }
}
