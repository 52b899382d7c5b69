/*
 * Computes the target size with CalculateBitmapUtils.scaleBitmapByLimit against both a width and a
 * height limit, with its last flag set to true. It forces request-scale mode, so the base class
 * always scales the bitmap to exactly that size.
 */
package com.xh.business_module.glide.transformat;

import android.graphics.Bitmap;

import com.xh.comm.utils.CalculateBitmapUtils;

public class ScaleBitmapByLimitWidthAndHeightFillToMaxTransformation extends BaseBitmapTransformation {

    private int mLimitWidth;
    private int mLimitHeight;

    public ScaleBitmapByLimitWidthAndHeightFillToMaxTransformation(String bitmapUrl, int limitWidth, int limitHeight,
                                                                   IOriginalBitmapLoadObserver loadObserver) {
        super(bitmapUrl, true, loadObserver);
        this.mLimitWidth = limitWidth;
        this.mLimitHeight = limitHeight;
    }

    @Override
    protected float[] calculateDecodeWidthAndHeight(Bitmap toTransform) {
        return CalculateBitmapUtils.scaleBitmapByLimit(toTransform, mLimitWidth, mLimitHeight, true);
    }
}
