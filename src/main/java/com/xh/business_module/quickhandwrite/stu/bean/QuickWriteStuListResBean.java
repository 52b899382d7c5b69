/*
 * Response wrapper extending BaseResBean whose data payload is a QuickWriteStuListBean; toString
 * embeds that bean's own toString output.
 */
package com.xh.business_module.quickhandwrite.stu.bean;

import com.xh.common.base.BaseResBean;

public class QuickWriteStuListResBean extends BaseResBean {

    private QuickWriteStuListBean data;

    public QuickWriteStuListBean getData() {
        return data;
    }

    public void setData(QuickWriteStuListBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "QuickWriteStuListResBean{" +
                "data=" + data +
                '}';
    }
}
