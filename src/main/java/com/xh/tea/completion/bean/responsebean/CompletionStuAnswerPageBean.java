/*
 * One page of student answer texts, held as a single list; toString prints the list for logging.
 */
package com.xh.tea.completion.bean.responsebean;

import java.util.List;

/**
 * 一页学生答案文本
 */
public class CompletionStuAnswerPageBean {

    private List<String> content;

    public List<String> getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "CompletionStuAnswerPageBean{content=" + content + '}';
    }
}
