/*
 * Response wrapper that adds a list of per-class statistics rows to the fields of BaseResBean.
 */
package com.xh.wenda.tea.bean;

import com.xh.common.base.BaseResBean;

import java.util.List;

/**
 * 班级问答统计列表
 */
public class ClassStatisticsListResBean extends BaseResBean {

    /**
     * Null until setData is called. The getter hands back this same list reference.
     */
    private List<ClassStatisticsListBean> data;

    public List<ClassStatisticsListBean> getData() {
        return data;
    }

    public void setData(List<ClassStatisticsListBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ClassStatisticsListResBean{" +
                "data=" + data +
                '}';
    }
}
