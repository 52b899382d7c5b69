/*
 * Declares a single method that passes a sync state code and message.
 */
package com.xh.synchronous.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

/**
 * @描述 所有题型统一异步处理口
 */
public interface ISynchronousPapersPresenter extends IBasePresenter {
    void setSynState(int state, String msg);
}
