/*
 * Contract for scanning local images for the gallery activity and reporting the resulting folders
 * to a listener.
 */
package com.xh.pictureprocess.model;

import com.xh.pictureprocess.inter.ILocalImageLoadListener;
import com.xh.pictureprocess.ui.impl.ImageGalleryActivity;

public interface IImageGalleryModel {
    void loadAllImage(ImageGalleryActivity activity,ILocalImageLoadListener mILocalImageLoadListener);
}
