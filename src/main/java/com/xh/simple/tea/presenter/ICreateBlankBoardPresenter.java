/*
 * Presenter contract for creating a blank board. It declares no methods of its own.
 */
package com.xh.simple.tea.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

public interface ICreateBlankBoardPresenter extends IBasePresenter {
}
