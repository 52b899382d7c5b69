package com.xh.stu.simpletopic.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

/**
 * 功能：拍照界面
 */
public interface ITakeCameraPresenter extends IBasePresenter {
}
