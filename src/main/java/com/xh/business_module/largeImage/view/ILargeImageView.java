/*
 * Contract for a view that shows an image either block by block through a BitmapDecoderFactory or
 * from a resource id, Drawable or Bitmap. It exposes the image size, scale, load state and the
 * BlockImageLoader load listener.
 */
package com.xh.business_module.largeImage.view;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.xh.business_module.largeImage.BlockImageLoader;
import com.xh.business_module.largeImage.factory.BitmapDecoderFactory;

public interface ILargeImageView {
    int getImageWidth();

    int getImageHeight();

    void setImageDrawable(Drawable drawable);

    boolean hasLoad();

    void setImage(BitmapDecoderFactory factory, Drawable drawable);

    float getScale();

    void setImage(BitmapDecoderFactory factory);

    void setImage(int resid);

    void setImage(Drawable drawable);

    void setImage(Bitmap bitmap);

    void setScale(float scale);

    void setOnImageLoadListener(BlockImageLoader.OnImageLoadListener onImageLoadListener);

    BlockImageLoader.OnImageLoadListener getOnImageLoadListener();

}
