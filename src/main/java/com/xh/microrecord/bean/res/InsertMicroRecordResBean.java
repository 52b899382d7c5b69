/*
 * Response to an insert: the BaseResBean fields plus one MicroRecordRes in data, which stays null
 * until setData is called.
 */
package com.xh.microrecord.bean.res;

import com.xh.common.base.BaseResBean;

public class InsertMicroRecordResBean extends BaseResBean {

    private MicroRecordRes data;

    public MicroRecordRes getData() {
        return data;
    }

    public void setData(MicroRecordRes microRecord) {
        this.data = microRecord;
    }

}
