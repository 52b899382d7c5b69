/*
 * Adds a CwpViewedChildDataResponseBean payload (task name, unviewed count and viewed list) to the
 * BaseResBean fields.
 */
package com.xh.responsebean;

import com.xh.common.base.BaseResBean;

public class CwpViewedResponseBean extends BaseResBean{
    private CwpViewedChildDataResponseBean data;

    public CwpViewedChildDataResponseBean getData() {
        return data;
    }

    public void setData(CwpViewedChildDataResponseBean data) {
        this.data = data;
    }
}
