package com.xh.online_module.stu.sign.model;

import com.xh.business_module.bean.BaseTaskDetailReqBean;

/**
 * 学生签到Model接口.
 */
public interface IStuSignTabModel {

    /**
     * 学生点到.
     *
     * @param bean 请求参数
     */
    void doSign(BaseTaskDetailReqBean bean);
}
