/*
 * Presenter contract for the single collect screen. It adds no methods to the base.
 */
package com.xh.simple.tea.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

public interface ISingleCollectPresenter extends IBasePresenter {

}
