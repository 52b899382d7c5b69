/*
 * Presenter contract with one query that loads a task's student list, switched by isModifyList.
 */
package com.xh.simple.tea.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

public interface IModifyDetailPresenter extends IBasePresenter {

    void queryModifyList(String taskId, boolean isModifyList);
}
