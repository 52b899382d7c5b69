/*
 * Response wrapper adding a single RaiseHandTaskDataBean payload to BaseResBean's fields.
 */
package com.xh.stu.bean.result;

import com.xh.common.base.BaseResBean;

public class RaiseHandTaskDetailResBean extends BaseResBean {

    private RaiseHandTaskDataBean data;

    public RaiseHandTaskDataBean getData() {
        return data;
    }

    public void setData(RaiseHandTaskDataBean data) {
        this.data = data;
    }

}
