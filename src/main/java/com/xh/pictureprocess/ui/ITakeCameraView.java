/*
 * View contract for camera capture; it adds nothing to the base view.
 */
package com.xh.pictureprocess.ui;

import com.xh.xhcore.common.base.IBaseView;

public interface ITakeCameraView extends IBaseView {
}
