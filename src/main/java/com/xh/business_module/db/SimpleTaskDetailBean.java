/*
 * Wraps a SimpleTaskDataBean payload around the BaseResBean fields.
 */
package com.xh.business_module.db;

import com.xh.common.base.BaseResBean;

public class SimpleTaskDetailBean extends BaseResBean{


    private SimpleTaskDataBean data;

    public SimpleTaskDataBean getData() {
        return data;
    }

    public void setData(SimpleTaskDataBean data) {
        this.data = data;
    }


    @Override
    public String toString() {
        // Prints only data, which SimpleTaskDataBean renders with Object's default toString.
        return "SimpleTaskDetailBean{" +
                "data=" + data +
                '}';
    }
}
