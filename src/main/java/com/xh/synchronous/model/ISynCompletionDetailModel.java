/*
 * Both requests take the same CompletionDetailBean and return nothing directly; getStus also takes
 * a type int that selects which students to fetch.
 */
package com.xh.synchronous.model;

import com.xh.tea.completion.bean.requestbean.CompletionDetailBean;

/**
 * Requests of the completion detail screen; results go to the presenter.
 */
public interface ISynCompletionDetailModel {
    void getStus(CompletionDetailBean completionDetailBean, int type);

    void getWrongAnswers(CompletionDetailBean completionDetailBean);
}
