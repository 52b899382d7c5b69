/*
 * Response envelope for the classroom aside list request. BaseResBean supplies the code and msg,
 * and data holds the entries. data may be null, and StuClassroomAsideNetTask treats a null data as
 * a failure.
 */
package com.xh.narrator.bean;

import com.xh.common.base.BaseResBean;

import java.util.List;

public class ClassroomAsideDetailResBean extends BaseResBean {

    private List<ClassroomAsideDetailBean> data;

    public List<ClassroomAsideDetailBean> getData() {
        return data;
    }

    public void setData(List<ClassroomAsideDetailBean> data) {
        this.data = data;
    }

    /**
     * Prints only data, not the inherited code and msg.
     */
    @Override
    public String toString() {
        return "ClassroomAsideDetailResBean{" +
                "data=" + data +
                '}';
    }
}
