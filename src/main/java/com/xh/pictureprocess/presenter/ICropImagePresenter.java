/*
 * Presenter contract for a crop screen; it adds nothing to the base presenter.
 */
package com.xh.pictureprocess.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

public interface ICropImagePresenter extends IBasePresenter {
}
