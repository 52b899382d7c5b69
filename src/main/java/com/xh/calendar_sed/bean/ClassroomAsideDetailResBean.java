/*
 * Response body extending BaseResBean with a list of classroom aside entries under data. toString
 * prints only that list, not inherited fields.
 */
package com.xh.calendar_sed.bean;

import com.xh.common.base.BaseResBean;

import java.util.List;

public class ClassroomAsideDetailResBean extends BaseResBean {
    /**
     * Null when never set; an empty list is kept as empty.
     */
    private List<ClassroomAsideDetailBean> data;

    public List<ClassroomAsideDetailBean> getData() {
        return data;
    }

    public void setData(List<ClassroomAsideDetailBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ClassroomAsideDetailResBean{" +
                "data=" + data +
                '}';
    }
}
