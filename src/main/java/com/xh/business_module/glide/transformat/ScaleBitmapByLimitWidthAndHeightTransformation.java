/*
 * Computes the target size with CalculateBitmapUtils.scaleBitmapByLimit against a width and a
 * height limit, with its last flag set to false. The caller chooses the scale mode, so the base
 * class either scales to that size or applies its 1.5x rule.
 */
package com.xh.business_module.glide.transformat;

import android.graphics.Bitmap;

import com.xh.comm.utils.CalculateBitmapUtils;

public class ScaleBitmapByLimitWidthAndHeightTransformation extends BaseBitmapTransformation {

    private static final String TAG = ScaleBitmapByLimitWidthAndHeightTransformation.class.getSimpleName();

    private int mLimitWidth;
    private int mLimitHeight;

    public ScaleBitmapByLimitWidthAndHeightTransformation(String bitmapUrl, boolean isRequestScale, int limitWidth,
                                                          int limitHeight, IOriginalBitmapLoadObserver loadObserver) {
        super(bitmapUrl, isRequestScale, loadObserver);
        this.mLimitWidth = limitWidth;
        this.mLimitHeight = limitHeight;
    }

    @Override
    protected float[] calculateDecodeWidthAndHeight(Bitmap toTransform) {
        return CalculateBitmapUtils.scaleBitmapByLimit(toTransform, mLimitWidth, mLimitHeight, false);
    }
}
