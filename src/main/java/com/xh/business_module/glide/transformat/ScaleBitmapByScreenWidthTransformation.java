/*
 * Computes the target size with CalculateBitmapUtils.scaleBitmapByScreenWidth and a ratio, always
 * in non-request-scale mode, and replaces the base class's disk cache key with its own.
 */
package com.xh.business_module.glide.transformat;

import android.graphics.Bitmap;

import com.xh.comm.utils.CalculateBitmapUtils;

import java.security.MessageDigest;

public class ScaleBitmapByScreenWidthTransformation extends BaseBitmapTransformation {

    private static final String TAG = ScaleBitmapByScreenWidthTransformation.class.getSimpleName();

    private float mRatio;

    public ScaleBitmapByScreenWidthTransformation(String bitmapUrl, float ratio,
                                                  IOriginalBitmapLoadObserver loadObserver) {
        super(bitmapUrl, false, loadObserver);
        this.mRatio = ratio;
    }

    @Override
    protected float[] calculateDecodeWidthAndHeight(Bitmap toTransform) {
        return CalculateBitmapUtils.scaleBitmapByScreenWidth(toTransform, mRatio);
    }

    /**
     * The key is the simple class name, the URL and the ratio, so the same URL loaded with
     * different ratios gets separate disk cache entries.
     */
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update((TAG + mBitmapUrl + mRatio).getBytes(CHARSET));
    }
}
