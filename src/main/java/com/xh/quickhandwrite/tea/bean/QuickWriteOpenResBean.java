/*
 * Response wrapper for opening quick writing that adds a list of QuickWriteBean entries to
 * BaseResBean; toString prints only that list.
 */
package com.xh.quickhandwrite.tea.bean;

import com.xh.common.base.BaseResBean;

import java.util.List;

/**
 * 教师开启随写返回实体
 */
public class QuickWriteOpenResBean extends BaseResBean {
    /**
     * 每项字段
     */
    private List<QuickWriteBean> data;

    public List<QuickWriteBean> getData() {
        return data;
    }

    public void setData(List<QuickWriteBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "QuickWriteResBean{" +
                "data=" + data +
                '}';
    }
}
