/*
 * Pairs a wrong-answer page number with a CompletionTopicDetailBean.StuNamePage.
 */
package com.xh.business_module.synchronous.bean;

import com.xh.common.bean.CompletionTopicDetailBean;

public class SynCompletionDetailWrongBean {
    /**
     * Package-private, so classes in this package can read and write it without the accessors;
     * defaults to 0 and null.
     */
    int wrongAnswerPage;
    CompletionTopicDetailBean.StuNamePage stuNamePage;

    public CompletionTopicDetailBean.StuNamePage getStuNamePage() {
        return stuNamePage;
    }

    public void setStuNamePage(CompletionTopicDetailBean.StuNamePage stuNamePage) {
        this.stuNamePage = stuNamePage;
    }

    public int getWrongAnswerPage() {
        return wrongAnswerPage;
    }

    public void setWrongAnswerPage(int wrongAnswerPage) {
        this.wrongAnswerPage = wrongAnswerPage;
    }
}
