/*
 * A presenter contract for the personal center that adds nothing to IBasePresenter.
 */
package com.xh.smartclassstu.personalcenter.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

public interface IStudentPersonalCenterPresenter extends IBasePresenter {
}
