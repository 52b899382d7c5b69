/*
 * Wraps one UnCompletedStudentResponseChildData in data on top of BaseResBean; data stays null
 * until set.
 */
package com.xh.responsebean;

import com.xh.common.base.BaseResBean;

public class UnCompletedStudentResponseData extends BaseResBean {
    private UnCompletedStudentResponseChildData data;

    public UnCompletedStudentResponseChildData getData() {
        return data;
    }

    public void setData(UnCompletedStudentResponseChildData data) {
        this.data = data;
    }
}
