/*
 * Presenter contract for camera capture; it adds nothing to the base.
 */
package com.xh.pictureprocess.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

public interface ITakeCameraPresenter extends IBasePresenter {
}
