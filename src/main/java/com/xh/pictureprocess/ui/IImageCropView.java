/*
 * View contract for the crop-and-submit screen; it declares only base view methods.
 */
package com.xh.pictureprocess.ui;

import com.xh.xhcore.common.base.IBaseView;

public interface IImageCropView extends IBaseView {
}
