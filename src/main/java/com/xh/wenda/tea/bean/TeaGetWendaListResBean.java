/*
 * Response wrapper that adds a single TeaGetWendaListBean payload, null until set, to the fields
 * of BaseResBean.
 */
package com.xh.wenda.tea.bean;

import com.xh.common.base.BaseResBean;

/**
 * 老师问答列表大致数量
 */
public class TeaGetWendaListResBean extends BaseResBean {

    private TeaGetWendaListBean data;

    public TeaGetWendaListBean getData() {
        return data;
    }

    public void setData(TeaGetWendaListBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "TeaGetWendaListResBean{" +
                "data=" + data +
                '}';
    }
}
