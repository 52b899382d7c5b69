package com.xh.stu.simpletopic.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

/**
 * 功能：简单题型键盘界面
 */
public interface ISimpleKeyboardPresenter extends IBasePresenter {
}
