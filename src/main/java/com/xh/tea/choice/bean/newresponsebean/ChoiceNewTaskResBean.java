/*
 * Wraps a task response: a ChoiceNewTaskDetailBean held in data, alongside whatever BaseResBean
 * supplies.
 */
package com.xh.tea.choice.bean.newresponsebean;

import com.xh.common.base.BaseResBean;

/**
 * desc   : 首页Task 返回的第一层
 */

public class ChoiceNewTaskResBean extends BaseResBean {


    /**
     * material :
     * materialType : 1
     * materialVersionName :
     * answerSheet :
     * answerSheetType : 2
     * answerSheetVersionName : null
     */

    private ChoiceNewTaskDetailBean data;

    public ChoiceNewTaskDetailBean getData() {
        return data;
    }

    public void setData(ChoiceNewTaskDetailBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Prints only data; no fields from BaseResBean are included.
        return "ChoiceNewTaskResBean{" +
                "data=" + data +
                '}';
    }
}
