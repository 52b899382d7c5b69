/*
 * Declares the one request for a single student's completion answers; nothing is returned
 * directly.
 */
package com.xh.business_module.synchronous.model;

import com.xh.business_module.bean.BaseTaskDetailReqBean;

public interface ISynCompletionSingleStuCheckModel {
    /**
     * 获取学生提交答案的作答情况
     */
    void getStuTaskDetail(BaseTaskDetailReqBean reqBean);
}
