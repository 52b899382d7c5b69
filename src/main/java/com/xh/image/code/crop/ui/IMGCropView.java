/*
 * Declares what a crop screen must offer: showing an image from a path, setting compression
 * quality, rotating, starting a crop with crop and save callbacks, applying a title configuration,
 * and closing with an error or success result intent.
 */
package com.xh.image.code.crop.ui;

import android.content.Intent;
import android.net.Uri;

import com.xh.common.entity.builder.IMGTitleSetBuilder;
import com.xh.common.widget.crop.IMGCropImageView;
import com.xh.common.widget.crop.callback.IMGCropCallback;
import com.xh.common.widget.crop.callback.IMGSaveCallback;
import com.xh.xhcore.common.base.IBaseView;

public interface IMGCropView extends IBaseView {

    void setCropImage(String url);

    void setImageSize(int quality);

    void rotateImage(IMGCropImageView.RotateDegrees degrees);

    void cropImage(Uri sourceUri, IMGCropCallback cropCallback, IMGSaveCallback saveCallback);

    void setTitleBuilder(IMGTitleSetBuilder builder);

    void errorFinish(Intent intent);

    void successFinish(Intent intent);

}
