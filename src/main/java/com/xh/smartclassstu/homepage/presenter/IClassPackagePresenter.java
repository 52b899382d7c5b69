/*
 * Contract for the class package presenter, exposing only error reporting.
 */
package com.xh.smartclassstu.homepage.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

public interface IClassPackagePresenter extends IBasePresenter {

    void callBackHasError(int code, String msg);
}
