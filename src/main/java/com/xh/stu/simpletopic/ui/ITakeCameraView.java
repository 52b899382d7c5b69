/*
 * Marker view for the camera screen; adds nothing to IBaseView.
 */
package com.xh.stu.simpletopic.ui;

import com.xh.xhcore.common.base.IBaseView;

public interface ITakeCameraView extends IBaseView {
}
