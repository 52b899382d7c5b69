/*
 * Presenter contract for the web view screen that adds nothing to IBasePresenter.
 */
package com.xh.yktwebview.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

public interface IYktWebViewPresenter extends IBasePresenter {
}
