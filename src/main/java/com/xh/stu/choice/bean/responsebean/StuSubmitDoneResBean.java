/*
 * Response wrapper carrying one ChoiceStuSingleAnswerBean as data; toString prints only that
 * payload, without the inherited code or message.
 */
package com.xh.stu.choice.bean.responsebean;

import com.xh.common.base.BaseResBean;

public class StuSubmitDoneResBean extends BaseResBean {

    private ChoiceStuSingleAnswerBean data;

    public ChoiceStuSingleAnswerBean getData() {
        return data;
    }

    public void setData(ChoiceStuSingleAnswerBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "StuSubmitDoneResBean{" +
                "data=" + data +
                '}';
    }
}
