/*
 * Response wrapper of the BaseResBean type carrying a CompletionTaskDetailBean in data, null when
 * the response has none.
 */
package com.xh.tea.completion.bean.responsebean;

import com.xh.common.base.BaseResBean;

public class CompletionTaskDetailResBean extends BaseResBean {
    private CompletionTaskDetailBean data;

    public CompletionTaskDetailBean getData() {
        return data;
    }

    public void setData(CompletionTaskDetailBean data) {
        this.data = data;
    }
}
