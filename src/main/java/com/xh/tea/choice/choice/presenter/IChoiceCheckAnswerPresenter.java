/*
 * Presenter contract adding one request, doForceHandIn, which takes a task id.
 */
package com.xh.tea.choice.choice.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

public interface IChoiceCheckAnswerPresenter extends IBasePresenter {
    /**
     * 强制收卷
     */
    void doForceHandIn(String taskId);
}
