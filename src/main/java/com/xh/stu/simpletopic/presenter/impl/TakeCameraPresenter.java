/*
 * An empty presenter that binds the camera view to the base presenter, with no behavior of its
 * own.
 */
package com.xh.stu.simpletopic.presenter.impl;

import com.xh.stu.simpletopic.presenter.ITakeCameraPresenter;
import com.xh.stu.simpletopic.ui.ITakeCameraView;
import com.xh.xhcore.common.base.XhBasePresenter;

public class TakeCameraPresenter extends XhBasePresenter<ITakeCameraView> implements ITakeCameraPresenter {
}
