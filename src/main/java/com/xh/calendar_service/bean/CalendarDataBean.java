/*
 * Response wrapper whose data field carries the CalendarBean, alongside the fields inherited from
 * BaseResBean.
 */
package com.xh.calendar_service.bean;

import com.xh.common.base.BaseResBean;

public class CalendarDataBean extends BaseResBean {
    private CalendarBean data;

    public CalendarBean getData() {
        return data;
    }

    public void setData(CalendarBean data) {
        this.data = data;
    }
}
