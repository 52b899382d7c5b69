package com.xh.tea.simpletopic.ui;

import com.xh.xhcore.common.base.IBaseView;

/**
 * SingleCollectActivity 界面接口
 */
public interface ISingleCollectView extends IBaseView {
}
