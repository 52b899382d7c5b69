package com.xh.simple.tea.ui;

import com.xh.xhcore.common.base.IBaseView;

/**
 * describe: 讲评 单个 收藏
 */
public interface ISingleCollectView  extends IBaseView {

}
