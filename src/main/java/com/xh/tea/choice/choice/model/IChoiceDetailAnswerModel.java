/*
 * Requests for one question's option distribution and for the students behind each option, plus a
 * number-to-string conversion.
 */
package com.xh.tea.choice.choice.model;

public interface IChoiceDetailAnswerModel {
    /**
     * 获取选择题选项分布
     */
    void getSelectDetail(String taskId,int topicId);


    /**
     * 获取选择题对应某一选项的学生名字
     */
    void getStudentNames(String taskId,int topicId,int optionsId,int pageIndex);

    /**
     * 数字转换
     */
    String  numberConvert(int integer);
}
