/*
 * Declares the request that loads a student's sign-in task from a task detail bean.
 */
package com.xh.sign.stu.model;

import com.xh.business_module.bean.BaseTaskDetailReqBean;

public interface IStuSignModel {
    /**
     * 获取点到任务-学生
     *
     * @param taskDetailBean BaseTaskDetailReqBean
     */
    void getSignTask(BaseTaskDetailReqBean taskDetailBean);
}
