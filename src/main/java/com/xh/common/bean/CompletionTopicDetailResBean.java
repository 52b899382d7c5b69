/*
 * Response wrapper that extends the shared base response and carries one CompletionTopicDetailBean
 * as its data.
 */
package com.xh.common.bean;

import com.xh.common.base.BaseResBean;

public class CompletionTopicDetailResBean extends BaseResBean {

    private CompletionTopicDetailBean data;

    public CompletionTopicDetailBean getData() {
        return data;
    }

    public void setData(CompletionTopicDetailBean data) {
        this.data = data;
    }

}
