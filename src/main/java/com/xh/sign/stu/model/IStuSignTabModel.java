package com.xh.sign.stu.model;

import com.xh.business_module.bean.BaseTaskDetailReqBean;
import com.xh.sign.stu.presenter.IStuSignTabPresenter;

/**
 * desc : 学生点到界面
 */

public interface IStuSignTabModel {
    /**
     * 学生界面点击签到事件
     *
     * @param taskDetailBean BaseTaskDetailReqBean
     * @param stuSignTabPresenter IStuSignTabPresenter
     */
    void doSign(BaseTaskDetailReqBean taskDetailBean, IStuSignTabPresenter stuSignTabPresenter);
}
