/*
 * Presenter contract for the single-collect screen; it declares nothing beyond IBasePresenter.
 */
package com.xh.tea.simpletopic.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

public interface ISingleCollectPresenter extends IBasePresenter {
}
