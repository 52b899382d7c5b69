package com.xh.online_module.stu.sign.model;

import com.xh.business_module.bean.BaseTaskDetailReqBean;

/**
 * 学生签到Model接口.
 */
public interface IStuSignModel {

    /**
     * 轮询获取当前签到的状态.
     *
     * @param bean 请求参数
     */
    void getSignTask(BaseTaskDetailReqBean bean);
}
