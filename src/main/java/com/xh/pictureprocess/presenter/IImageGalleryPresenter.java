/*
 * Presenter contract whose only operation starts loading the gallery's local images.
 */
package com.xh.pictureprocess.presenter;

import com.xh.pictureprocess.ui.impl.ImageGalleryActivity;
import com.xh.xhcore.common.base.IBasePresenter;

public interface IImageGalleryPresenter extends IBasePresenter {
    void loadImage(ImageGalleryActivity imageGalleryActivity);
}
