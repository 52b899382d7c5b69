/*
 * Response wrapper of the BaseResBean type whose data carries a CompletionGetStuAnswerBean, or
 * null when absent.
 */
package com.xh.tea.completion.bean.responsebean;

import com.xh.common.base.BaseResBean;

public class CompletionGetStuAnswerResBean extends BaseResBean {
    private CompletionGetStuAnswerBean data;

    public CompletionGetStuAnswerBean getData() {
        return data;
    }

    public void setData(CompletionGetStuAnswerBean data) {
        this.data = data;
    }
}
