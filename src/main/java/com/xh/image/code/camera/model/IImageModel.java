/*
 * Contract for loading an activity's local images and delivering them, grouped into folders, to a
 * listener.
 */
package com.xh.image.code.camera.model;

import androidx.fragment.app.FragmentActivity;

import com.xh.image.code.callback.IMGLocalImageLoadListener;

/**
 * @Description: load图片的model
 */
public interface IImageModel {
    void loadAllImage(FragmentActivity activity, IMGLocalImageLoadListener listener);
}
