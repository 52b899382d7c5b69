/*
 * Presenter contract whose one method sets a sync state for a classroom id.
 */
package com.xh.business_module.synchronous.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

public interface ISynchronousPapersPresenter extends IBasePresenter {

    void setSynState(int state, String classRoomId);
}
