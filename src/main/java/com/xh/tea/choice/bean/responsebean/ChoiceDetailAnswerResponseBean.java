/*
 * Response bean that adds a single ChoiceDetailAnswerDataBean payload, held in data, to the fields
 * inherited from BaseResBean.
 */
package com.xh.tea.choice.bean.responsebean;

import com.xh.common.base.BaseResBean;

public class ChoiceDetailAnswerResponseBean extends BaseResBean {
    private ChoiceDetailAnswerDataBean data;

    public ChoiceDetailAnswerDataBean getData() {
        return data;
    }

    public void setData(ChoiceDetailAnswerDataBean data) {
        this.data = data;
    }

    /**
     * Prints only data; nothing inherited from BaseResBean appears in this string.
     */
    @Override
    public String toString() {
        return "ChoiceDetailAnswerResponseBean{" +
                "data=" + data +
                '}';
    }
}
