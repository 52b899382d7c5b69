/*
 * Wraps one TaskUpdateStatusResponseDataBean in data on top of BaseResBean; data is null until
 * set.
 */
package com.xh.responsebean;

import com.xh.common.base.BaseResBean;

public class TaskUpdateStatusResponseBean extends BaseResBean {

    private TaskUpdateStatusResponseDataBean data;

    public TaskUpdateStatusResponseDataBean getData() {
        return data;
    }

    public void setData(TaskUpdateStatusResponseDataBean data) {
        this.data = data;
    }
}
