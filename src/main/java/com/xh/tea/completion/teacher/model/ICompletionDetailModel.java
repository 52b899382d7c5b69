/*
 * Declares paged lookups for one blank: its answering or non-answering students, with a type
 * handed back unchanged, and its wrong answers.
 */
package com.xh.tea.completion.teacher.model;

import com.xh.tea.completion.bean.requestbean.CompletionDetailBean;

public interface ICompletionDetailModel {
    /**
     * 获取填空作答/未答学生
     *
     * @param type 请求类型，原样回传给 presenter
     */
    void getStus(CompletionDetailBean completionDetailBean, int type);

    /**
     * 获取错误答案及其学生信息
     */
    void getWrongAnswers(CompletionDetailBean completionDetailBean);
}
