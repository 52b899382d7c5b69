/*
 * Response wrapper for the sign-in list call, holding the common BaseResBean fields and the
 * SignStuListResBean payload in data.
 */
package com.xh.sign.tea.bean;

import com.xh.common.base.BaseResBean;

/**
 * 获取签到列表的response
 */

public class CommonResBean extends BaseResBean{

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
