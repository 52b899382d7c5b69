/*
 * Declares the single request an answer model serves: fetching students' answers for the teacher.
 */
package com.xh.tea.choice.choice.model;

import com.xh.tea.choice.bean.requestbean.ChoiceTeaGetStuAnswerReqBean;

public interface IChoiceChartAnswerModel {

    /**
     * 教师端获取学生答案请求
     * @param bean
     */
    void getStudentAnswer(ChoiceTeaGetStuAnswerReqBean bean);

}
