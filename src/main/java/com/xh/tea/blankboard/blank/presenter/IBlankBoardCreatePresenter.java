/*
 * Marker interface for the blank-board creation presenter, adding nothing beyond the base
 * presenter contract.
 */
package com.xh.tea.blankboard.blank.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

public interface IBlankBoardCreatePresenter extends IBasePresenter {

}
