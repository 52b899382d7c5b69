/*
 * Links view and model: startUp and setCurrentRole go to the model, which reports each outcome
 * through the other four methods.
 */
package com.xh.smartclassstu.startpage.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

public interface IStartPagePresenter extends IBasePresenter {

    void startUp();

    void startPageCallBackSuccess(boolean presentByDate);

    void startPageHasError(int code, String msg);

    void setCurrentRole(boolean asSuperRole);

    void setCurrentRoleSuccess();

    void setCurrentRoleFailed(int code, String msg);
}
