/*
 * Declares the one request for completion-question answer details; results are not returned to the
 * caller.
 */
package com.xh.business_module.synchronous.model;

import com.xh.business_module.bean.BaseTaskDetailReqBean;

public interface ISynCompletionCheckModel {

    /**
     * 获取完成题的作答详情
     */
    void getCompletionTaskDetail(BaseTaskDetailReqBean reqBean);
}
