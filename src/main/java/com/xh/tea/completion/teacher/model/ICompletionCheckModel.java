/*
 * Declares the teacher grading-screen operations: load the latest task detail, open revision, set
 * correct answers and fetch student answers. Every method returns void, so results arrive
 * asynchronously; isJumpToChart is passed through to the result.
 */
package com.xh.tea.completion.teacher.model;

import com.xh.business_module.bean.BaseTaskDetailReqBean;
import com.xh.tea.choice.bean.requestbean.ChoiceTeaGetStuAnswerReqBean;
import com.xh.tea.completion.bean.requestbean.CompletionTeaSetAnswer;

public interface ICompletionCheckModel {

    /**
     * 老师获取最新的填空详情
     */
    void getCompletionTaskDetail(BaseTaskDetailReqBean reqBean);

    /***
     * 老师开启订正
     */
    void setStartRevising(BaseTaskDetailReqBean reqBean);

    /**
     * 设置填空正确答案
     */
    void setCorrectAnswer(CompletionTeaSetAnswer setAnswer);

    /***
     * 获取填空学生答案
     */
    void getStudentAnswer(ChoiceTeaGetStuAnswerReqBean taskDetail, boolean isJumpToChart);
}
