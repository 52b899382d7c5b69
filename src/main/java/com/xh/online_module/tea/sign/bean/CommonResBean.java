/*
 * Response wrapper that adds to BaseResBean a single data payload: a SignStuListResBean holding
 * the roster and sign-in session state.
 */
package com.xh.online_module.tea.sign.bean;

import com.xh.common.base.BaseResBean;

public class CommonResBean extends BaseResBean {

    private SignStuListResBean data;

    public SignStuListResBean getData() {
        return data;
    }

    public void setData(SignStuListResBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "CommonResBean{" +
                "data=" + data +
                '}';
    }
}
