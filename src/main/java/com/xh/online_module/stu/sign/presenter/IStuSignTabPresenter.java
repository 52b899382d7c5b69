/*
 * Declares the sign tab presenter: submitting a sign with its callbacks, recording completion
 * locally and notifying the teacher.
 */
package com.xh.online_module.stu.sign.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

public interface IStuSignTabPresenter extends IBasePresenter {
    void doSign(String taskId);

    void doSignSuccess(int beatCount, String taskId);

    void doSignFailed(int code, String msg);

    void updateCompletedUserIdList(String taskId);

    void sendSubmitSuccessToTea(String taskId);
}
