/*
 * Contract the student sign presenter drives: start a channel connection by name, show loaded sign
 * state or a load failure, and switch to the deleted-task or end-of-sign screens.
 */
package com.xh.sign.stu.ui;

import com.xh.sign.common.bean.SignStateInfo;
import com.xh.xhcore.common.base.IBaseView;

/**
 * 学生-签到view
 */
public interface IStuSignView extends IBaseView {

    /**
     * 开始声网接连
     *
     * @param channelName
     */
    void startAgroa(String channelName);

    /**
     * 显示数据
     *
     * @param signStateResBean
     */
    void showData(SignStateInfo signStateResBean);

    /**
     * 获取签到状态失败
     */
    void getSignTaskFailed();

    /**
     * 显示任务已删除的弹窗
     */
    void showTaskDeleted();

    /**
     * 签到结束页面
     */
    void showSignEndView();

    void signSuccess();
}
