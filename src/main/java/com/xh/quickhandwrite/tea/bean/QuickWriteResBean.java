/*
 * Response wrapper that adds a single QuickWriteBean to BaseResBean, exposed through a getter and
 * setter and printed by toString.
 */
package com.xh.quickhandwrite.tea.bean;

import com.xh.common.base.BaseResBean;

public class QuickWriteResBean extends BaseResBean {
    /**
     * 每项字段
     */
    private QuickWriteBean data;

    public QuickWriteBean getData() {
        return data;
    }

    public void setData(QuickWriteBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "QuickWriteResBean{" +
                "data=" + data +
                '}';
    }
}
