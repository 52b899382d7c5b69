package com.xh.responsebean;

import com.xh.common.base.BaseResBean;

/**
 * Adds a data payload of AttentSignDataResponseBean on top of the fields it inherits from
 * BaseResBean.
 */
public class AttentSignResponseBean extends BaseResBean{


    private AttentSignDataResponseBean data;

    public AttentSignDataResponseBean getData() {
        return data;
    }

    public void setData(AttentSignDataResponseBean data) {
        this.data = data;
    }


}
