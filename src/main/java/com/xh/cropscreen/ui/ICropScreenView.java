/*
 * Declares what a crop screen view exposes: its crop image view, three action text views, the
 * screenshot image view and a launch-source flag.
 */
package com.xh.cropscreen.ui;

import android.widget.ImageView;
import android.widget.TextView;

import com.xh.common.widget.crop.IMGCropImageView;

public interface ICropScreenView {
    IMGCropImageView getCropImageView();

    TextView getTvCrop();

    TextView getTvMakeSure();

    TextView getTvDone();

    ImageView getIvShotImg();


    /**
     * 是否是从预览进入的
     */
    boolean isFromPrepareDeskTop();

}
