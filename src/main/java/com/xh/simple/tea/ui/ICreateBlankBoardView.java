/*
 * Callbacks a blank-board creation screen implements: task failure, closing itself, and showing
 * blank image items.
 */
package com.xh.simple.tea.ui;

import com.xh.tea.blankboard.bean.BlankImageReqBean;
import com.xh.xhcore.common.base.IBaseView;

import java.util.List;

public interface ICreateBlankBoardView extends IBaseView {
    void createTaskFailed();

    void finishView();

    void showBlankList(List<BlankImageReqBean> imageList);
}
