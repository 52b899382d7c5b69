package com.xh.synchronous.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

/**
 * @description 学生异步操作接口
 */
public interface ISynchronousStudentPresenter extends IBasePresenter {
}
