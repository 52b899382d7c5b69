/*
 * Declares one call that loads local images for the gallery screen and reports them to a listener.
 */
package com.xh.tea.image.image.model;

import com.xh.tea.image.image.ui.impl.ImageGalleryActivity;
import com.xh.tea.image.interfaces.ILocalImageLoadListener;

public interface IImageGalleryModel {

    void loadAllImage(ImageGalleryActivity activity, ILocalImageLoadListener localImageLoadListener);
}
