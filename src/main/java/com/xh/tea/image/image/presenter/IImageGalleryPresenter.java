/*
 * Declares a presenter that loads local images for the gallery activity passed to loadImage.
 */
package com.xh.tea.image.image.presenter;

import com.xh.tea.image.image.ui.impl.ImageGalleryActivity;
import com.xh.xhcore.common.base.IBasePresenter;

/**
 * 获取本地图像
 */
public interface IImageGalleryPresenter extends IBasePresenter{

    void loadImage(ImageGalleryActivity galleryActivity);
}
