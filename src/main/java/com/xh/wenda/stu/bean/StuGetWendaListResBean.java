/*
 * Wraps a StuGetWendaListBean as the data payload of a BaseResBean response; toString prints only
 * data, not any inherited fields.
 */
package com.xh.wenda.stu.bean;

import com.xh.common.base.BaseResBean;

public class StuGetWendaListResBean extends BaseResBean {


    private StuGetWendaListBean data;

    public StuGetWendaListBean getData() {
        return data;
    }

    public void setData(StuGetWendaListBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "StuGetWendaListResBean{" +
                "data=" + data +
                '}';
    }
}
