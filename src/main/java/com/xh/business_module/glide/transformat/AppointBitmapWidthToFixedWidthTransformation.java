/*
 * Chooses a target size for each decoded bitmap with
 * CalculateBitmapUtils.appointBitmapWidthToFixedWidth and the given fixed width, then leaves
 * scaling to BaseBitmapTransformation in its non-request-scale mode, where the 1.5x rule applies.
 */
package com.xh.business_module.glide.transformat;

import android.graphics.Bitmap;

import com.xh.comm.utils.CalculateBitmapUtils;

public class AppointBitmapWidthToFixedWidthTransformation extends BaseBitmapTransformation {

    private int mFixWidth;

    public AppointBitmapWidthToFixedWidthTransformation(String bitmapUrl, int fixWidth,
                                                        IOriginalBitmapLoadObserver loadObserver) {
        super(bitmapUrl, false, loadObserver);
        this.mFixWidth = fixWidth;
    }

    @Override
    protected float[] calculateDecodeWidthAndHeight(Bitmap toTransform) {
        return CalculateBitmapUtils.appointBitmapWidthToFixedWidth(toTransform, mFixWidth);
    }
}
