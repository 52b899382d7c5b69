/*
 * Response bean that adds a single ChoiceStudentNameDataBean payload, held in data, to the fields
 * inherited from BaseResBean.
 */
package com.xh.tea.choice.bean.responsebean;

import com.xh.common.base.BaseResBean;

/**
 * 功能：学生姓名信息返回bean
 */

public class ChoiceStudentNameResponseBean extends BaseResBean {
    private ChoiceStudentNameDataBean data;

    public ChoiceStudentNameDataBean getData() {
        return data;
    }

    public void setData(ChoiceStudentNameDataBean data) {
        this.data = data;
    }

    /**
     * Prints only the data payload; no inherited BaseResBean field appears in the output.
     */
    @Override
    public String toString() {
        return "ChoiceStudentNameResponseBean{" +
                "data=" + data +
                '}';
    }
}
