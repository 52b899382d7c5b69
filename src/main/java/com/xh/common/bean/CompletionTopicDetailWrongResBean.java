/*
 * Response wrapper that extends the shared base response but carries only the nested StuNamePage
 * type as its data.
 */
package com.xh.common.bean;

import com.xh.common.base.BaseResBean;

public class CompletionTopicDetailWrongResBean extends BaseResBean {

    private CompletionTopicDetailBean.StuNamePage data;

    public CompletionTopicDetailBean.StuNamePage getData() {
        return data;
    }

    public void setData(CompletionTopicDetailBean.StuNamePage data) {
        this.data = data;
    }

}
