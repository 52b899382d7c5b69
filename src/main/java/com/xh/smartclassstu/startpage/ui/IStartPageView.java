/*
 * Presenter-to-screen callbacks for start-up success or failure and a confirmed role.
 */
package com.xh.smartclassstu.startpage.ui;

import com.xh.xhcore.common.base.IBaseView;

public interface IStartPageView extends IBaseView {

    void callBackSuccess(boolean presentByDate);

    void callBackHasError(int code, String msg);

    void setRoleSuccess();
}
