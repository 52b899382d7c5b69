/*
 * Computes the target size from a width limit alone through the two-argument
 * CalculateBitmapUtils.scaleBitmapByLimit. The caller chooses the scale mode, which is passed on
 * to BaseBitmapTransformation, where the scaling itself happens.
 */
package com.xh.business_module.glide.transformat;

import android.graphics.Bitmap;

import com.xh.comm.utils.CalculateBitmapUtils;

public class ScaleBitmapByLimitWidthTransformation extends BaseBitmapTransformation {

    private static final String TAG = ScaleBitmapByLimitWidthTransformation.class.getSimpleName();

    private int mLimitWidth;

    public ScaleBitmapByLimitWidthTransformation(String bitmapUrl, int limitWidth, boolean isRequestScale,
                                                 IOriginalBitmapLoadObserver loadObserver) {
        super(bitmapUrl, isRequestScale, loadObserver);
        this.mLimitWidth = limitWidth;
    }

    @Override
    protected float[] calculateDecodeWidthAndHeight(Bitmap toTransform) {
        return CalculateBitmapUtils.scaleBitmapByLimit(toTransform, mLimitWidth);
    }
}
