/*
 * Extends BaseResBean with one data field of type ReportResponseDataBean, returned by getData and
 * null until setData is called.
 */
package com.xh.business_module.notemanager.bean;

import com.xh.common.base.BaseResBean;

public class ReportResponseBean extends BaseResBean {

    private ReportResponseDataBean data;

    public ReportResponseDataBean getData() {
        return data;
    }

    public void setData(ReportResponseDataBean data) {
        this.data = data;
    }
}
