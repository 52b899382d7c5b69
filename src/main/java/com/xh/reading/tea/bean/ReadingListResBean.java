/*
 * Response wrapper that adds a single ReadingListResData payload to the fields inherited from
 * BaseResBean, with a getter, a setter and toString.
 */
package com.xh.reading.tea.bean;

import com.xh.common.base.BaseResBean;

public class ReadingListResBean extends BaseResBean {
    private ReadingListResData data;

    public ReadingListResData getData() {
        return data;
    }

    public void setData(ReadingListResData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ReadingListResBean{" +
                "data=" + data +
                '}';
    }
}
