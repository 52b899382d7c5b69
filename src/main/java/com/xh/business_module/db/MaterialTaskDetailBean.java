/*
 * Wraps a MaterialTaskDataBean as the data of a response that also carries the BaseResBean fields.
 */
package com.xh.business_module.db;

import com.xh.common.base.BaseResBean;

public class MaterialTaskDetailBean extends BaseResBean {
    private MaterialTaskDataBean data;

    public MaterialTaskDataBean getData() {
        return data;
    }

    public void setData(MaterialTaskDataBean data) {
        this.data = data;
    }
}
