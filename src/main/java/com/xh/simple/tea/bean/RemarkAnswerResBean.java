/*
 * Response wrapper for a tagged-answer query. BaseResBean supplies the code and message, and data
 * carries the payload that SimpleTeaReqManager hands to its observer on code 200.
 */
package com.xh.simple.tea.bean;

import com.xh.common.base.BaseResBean;

/**
 * description：标注回答响应封装
 */
public class RemarkAnswerResBean extends BaseResBean {

    private RemarkAnswerDataBean data;

    public RemarkAnswerDataBean getData() {
        return data;
    }

    public void setData(RemarkAnswerDataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "RemarkAnswerResBean{" +
                "data=" + data +
                '}';
    }
}
