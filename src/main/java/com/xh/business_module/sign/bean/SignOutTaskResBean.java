/*
 * Response body for the sign-out task request, carrying one TaskDetail in addition to the base
 * response fields.
 */
package com.xh.business_module.sign.bean;

import com.xh.business_module.db.TaskDetail;
import com.xh.common.base.BaseResBean;

/**
 * 签退任务返回数据
 */

public class SignOutTaskResBean extends BaseResBean {
    private TaskDetail data;

    public TaskDetail getData() {
        return data;
    }

    public void setData(TaskDetail data) {
        this.data = data;
    }
}
