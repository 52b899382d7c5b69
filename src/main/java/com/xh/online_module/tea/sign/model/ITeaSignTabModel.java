/*
 * Declares the single sign-tab model operation, loading student sign-in info for a task request.
 */
package com.xh.online_module.tea.sign.model;

import com.xh.business_module.bean.BaseTaskDetailReqBean;

public interface ITeaSignTabModel {
    void getSignStuInfo(BaseTaskDetailReqBean bean);
}
