/*
 * Declares the two void requests for choice-task answer details, one for teachers and one for
 * students.
 */
package com.xh.business_module.synchronous.model;

import com.xh.business_module.bean.BaseTaskDetailReqBean;

public interface ISynChoiceAnswerModel {
    /**
     * 获取作答详情--老师端
     */
    void getChoiceTaskDetail(BaseTaskDetailReqBean reqBean);

    /**
     * 获取作答详情--学生端
     */
    void getTaskDetail(BaseTaskDetailReqBean reqBean);

}
