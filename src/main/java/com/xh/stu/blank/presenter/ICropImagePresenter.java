/*
 * Presenter contract for the crop screen; it adds nothing to IBasePresenter.
 */
package com.xh.stu.blank.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

public interface ICropImagePresenter extends IBasePresenter{

}
