/*
 * Wraps the page bean for a blank's student answers; its toString nests the page's own toString.
 */
package com.xh.tea.completion.bean.responsebean;

/**
 * 某一空的学生答案（去重后可供老师选为标准答案），分页。
 */
public class CompletionStuAnswerResBean {

    private CompletionStuAnswerPageBean page;

    public CompletionStuAnswerPageBean getPage() {
        return page;
    }

    @Override
    public String toString() {
        return "CompletionStuAnswerResBean{page=" + page + '}';
    }
}
