/*
 * Presenter contract for the keyboard answer view; it adds nothing to the base presenter.
 */
package com.xh.simple.stu.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

public interface ISimpleKeyboardPresenter extends IBasePresenter {

}
