/*
 * Response wrapper of the BaseResBean type whose data carries a CompletionStuAnswerResBean
 * payload, null when absent.
 */
package com.xh.tea.completion.bean.responsebean;

import com.xh.common.base.BaseResBean;

public class CompletionStuAnswerPageResBean extends BaseResBean {
    private CompletionStuAnswerResBean data;

    public CompletionStuAnswerResBean getData() {
        return data;
    }

    public void setData(CompletionStuAnswerResBean data) {
        this.data = data;
    }
}
