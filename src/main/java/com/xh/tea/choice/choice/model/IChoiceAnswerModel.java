package com.xh.tea.choice.choice.model;

import com.xh.business_module.bean.BaseTaskDetailReqBean;
import com.xh.tea.choice.bean.requestbean.ChoiceTeaSetAnswerReqBean;

/**
 * Description 选择题答案查看Model
 */
public interface IChoiceAnswerModel {
    /**
     * 获取老师端选择任务详情
     */
    void getChoiceTaskDetail(BaseTaskDetailReqBean taskDetailReqBean);


    /**
     * 择题老师手动对Pad设置正确答案接口
     */
    void setCorrectAnswer(ChoiceTeaSetAnswerReqBean setAnswerReqBean);


    /**
     * 老师获取学生选择题答案
     */
    void getSingleStuAnswer(String taskId, int topicId);

}
