package com.xh.sign.stu.presenter;

import com.xh.business_module.bean.BaseTaskDetailReqBean;
import com.xh.xhcore.common.base.IBasePresenter;

/**
 * Sign-in actions for the student tab. Outcomes arrive through doSignSuccess or doSignFailed.
 */
public interface IStuSignTabPresenter extends IBasePresenter {
    /**
     * 点击点到
     */
    void doSign(BaseTaskDetailReqBean taskDetailBean);

    /**
     * 签到成功
     *
     * @param rankNum rankNum
     * @param etuName etuName
     */
    void doSignSuccess(int rankNum, String etuName, boolean isAdvanceSign);


    /**
     * 点到失败
     *
     * @param code code
     * @param msg  msg
     */
    void doSignFailed(int code, String msg);

    /**
     * 更新已完成学生id
     *
     * @param result result
     */
    void updateCompletedUserIdList(String result);

    /**
     * 学生发送提交成功到老师
     *
     * @param userId userId
     */
    void sendSubmitSuccessToTea(String userId);
}
