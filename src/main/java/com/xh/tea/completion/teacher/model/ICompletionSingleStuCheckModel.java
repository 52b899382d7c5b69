/*
 * Declares setting a blank's correct answer and fetching one student's answers by student id and a
 * position.
 */
package com.xh.tea.completion.teacher.model;

import com.xh.tea.completion.bean.requestbean.CompletionTeaSetAnswer;

public interface ICompletionSingleStuCheckModel {
    /**
     * 设置填空正确答案
     */
    void setCorrectAnswer(CompletionTeaSetAnswer setAnswer);

    /**
     * 获取单生填空学生答案
     */
    void getSingleStuAnswer(String stuId, final int position);
}
