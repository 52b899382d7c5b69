/*
 * Presenter contract for the synchronous student screen, adding nothing to IBasePresenter.
 */
package com.xh.business_module.synchronous.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

public interface ISynchronousStudentPresenter extends IBasePresenter {

}
