/*
 * Response wrapper that adds a single QuickWriteBean payload to the fields inherited from
 * BaseResBean; its toString prints only that payload.
 */
package com.xh.business_module.quickhandwrite.tea.bean;

import com.xh.common.base.BaseResBean;

public class QuickWriteResBean extends BaseResBean{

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
