/*
 * Response body for a reading list request: it inherits the shared base response fields and
 * carries the returned StuReadingBean entries in data, which stays null until setData is called.
 */
package com.xh.business_module.reading.tea.bean;

import com.xh.business_module.reading.common.bean.StuReadingBean;
import com.xh.common.base.BaseResBean;

import java.util.List;

public class ReadingListResBean extends BaseResBean {
    private List<StuReadingBean> data;

    public List<StuReadingBean> getData() {
        return data;
    }

    public void setData(List<StuReadingBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ReadingListResBean{" +
                "data=" + data +
                '}';
    }
}
