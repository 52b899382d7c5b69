/*
 * Adds nothing of its own to IMGCropImageView. The three constructors pass their arguments
 * straight up, so the view can be made in code, inflated from XML or given a default style.
 */
package com.xh.pictureprocess.weiget;

import android.content.Context;
import android.util.AttributeSet;

import com.xh.common.widget.crop.IMGCropImageView;

/**
 * 可裁剪的图片视图：裁剪框、旋转（RotateDegrees）、裁剪保存都由 IMGCropImageView 提供。
 */
public class SmartCropImageView extends IMGCropImageView {

    public SmartCropImageView(Context context) {
        super(context);
    }

    public SmartCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartCropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
