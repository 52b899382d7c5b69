/*
 * Wraps a response whose data is a single WendaListBean; data stays null until set.
 */
package com.xh.new_wenda.common.bean;

import com.xh.common.base.BaseResBean;

public class WendaSingleInfoResBean extends BaseResBean {

    private WendaListBean data;

    public WendaListBean getData() {
        return data;
    }

    public void setData(WendaListBean data) {
        this.data = data;
    }
}
