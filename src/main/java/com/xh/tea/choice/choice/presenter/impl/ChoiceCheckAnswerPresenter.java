/*
 * Lets the teacher force students to hand in a choice task. The task id is wrapped in a
 * BaseTeaReqBean and passed to TeaForceHandInManager, and the outcome is reported back to the
 * view.
 */
package com.xh.tea.choice.choice.presenter.impl;

import com.xh.common.manager.TeaForceHandInManager;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.common.util.ToastUtils;
import com.xh.tea.bean.req.BaseTeaReqBean;
import com.xh.tea.choice.choice.presenter.IChoiceCheckAnswerPresenter;
import com.xh.tea.choice.choice.ui.IChoiceCheckAnswerView;
import com.xh.xhcore.common.base.XhBasePresenter;

public class ChoiceCheckAnswerPresenter extends XhBasePresenter<IChoiceCheckAnswerView>
        implements IChoiceCheckAnswerPresenter {


    @Override
    public void doForceHandIn(String taskId) {
        BaseTeaReqBean bean = new BaseTeaReqBean(taskId);
        // The view is checked inside each callback because the result arrives after this call
        // returns; on failure the shared error handler runs even when no view is attached.
        TeaForceHandInManager.getInstance().doTeaForceHandIn(5, bean, new TeaForceHandInManager.TeaForceHandInListener() {
            @Override
            public void onSuccess(Object data) {
                if (mView != null) {
                    mView.forceHandInSuccess();
                }

            }

            @Override
            public void onFailed(int code, String msg, String tag) {
                HttpCallBackHandleHelper.getInstance().doHandleError(code, msg, tag, () -> ToastUtils.showShort("msg: " + msg + " code: " + code));
                if (mView != null) {
                    mView.forceHandInFailed();
                }

            }
        });
    }
}
