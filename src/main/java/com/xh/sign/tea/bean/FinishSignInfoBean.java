/*
 * Response wrapper whose data holds the classroom detail for a finished sign-in, next to the
 * common BaseResBean fields.
 */
package com.xh.sign.tea.bean;

import com.xh.common.base.BaseResBean;
import com.xh.sign.common.bean.SimpleClassDetailDataBean;

public class FinishSignInfoBean extends BaseResBean {
    private SimpleClassDetailDataBean data;

    public SimpleClassDetailDataBean getData() {
        return data;
    }

    public void setData(SimpleClassDetailDataBean data) {
        this.data = data;
    }
}
