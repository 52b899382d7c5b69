/*
 * Wraps one TaskDetailResponseDataBean in data on top of BaseResBean; data is null until set.
 */
package com.xh.responsebean;

import com.xh.common.base.BaseResBean;

public class TaskDetailResponseBean extends BaseResBean {

    private TaskDetailResponseDataBean data;

    public TaskDetailResponseDataBean getData() {
        return data;
    }

    public void setData(TaskDetailResponseDataBean data) {
        this.data = data;
    }
}
