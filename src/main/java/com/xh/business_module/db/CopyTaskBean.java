/*
 * Adds one TaskDetail payload, data, to the BaseResBean response; data stays null until set.
 */
package com.xh.business_module.db;

import com.xh.common.base.BaseResBean;

public class CopyTaskBean extends BaseResBean {
    private TaskDetail data;

    public TaskDetail getData() {
        return data;
    }

    public void setData(TaskDetail data) {
        this.data = data;
    }
}
