/*
 * Camera presenter bound to ITakeCameraView; it adds no behaviour beyond the base.
 */
package com.xh.pictureprocess.presenter.impl;

import com.xh.pictureprocess.presenter.ITakeCameraPresenter;
import com.xh.pictureprocess.ui.ITakeCameraView;
import com.xh.xhcore.common.base.XhBasePresenter;

public class TakeCameraPresenter extends XhBasePresenter<ITakeCameraView> implements ITakeCameraPresenter {
}
