/*
 * Marker view contract for the crop screen, adding nothing to IBaseView.
 */
package com.xh.tea.image.image.ui;

import com.xh.xhcore.common.base.IBaseView;

public interface IImageCropView extends IBaseView {

}
