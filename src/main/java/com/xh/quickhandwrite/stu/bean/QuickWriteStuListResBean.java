/*
 * Response envelope whose data is a QuickWriteStuListBean, with shared fields inherited from
 * BaseResBean; data stays null until set.
 */
package com.xh.quickhandwrite.stu.bean;

import com.xh.common.base.BaseResBean;

public class QuickWriteStuListResBean extends BaseResBean {

    private QuickWriteStuListBean data;

    public QuickWriteStuListBean getData() {
        return data;
    }

    public void setData(QuickWriteStuListBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "QuickWriteStuListResBean{" +
                "data=" + data +
                '}';
    }
}
