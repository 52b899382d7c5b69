/*
 * Adds one TaskDetail as the data payload to the BaseResBean fields; data is null when the reply
 * omits it.
 */
package com.xh.responsebean;

import com.xh.business_module.db.TaskDetail;
import com.xh.common.base.BaseResBean;

public class CreateTaskResponseBean extends BaseResBean {

    private TaskDetail data;

    public TaskDetail getData() {
        return data;
    }

    public void setData(TaskDetail data) {
        this.data = data;
    }
}
