/*
 * Callbacks for the student sign tab: a successful sign with its type, a deleted task, or a
 * finished sign.
 */
package com.xh.sign.stu.ui;

import com.xh.xhcore.common.base.IBaseView;

public interface IStuSignTabView extends IBaseView {


    /**
     * 签到成功
     */
    void showSignSuccess(int signType, boolean signOutBefore);

    /**
     * 显示任务已删除的弹窗
     */
    void showTaskDeleted();

    /**
     * 显示结束签到页面
     */
    void showSignFinish();
}
