/*
 * Glide transformation that scales a bitmap to the size computed from it and the real screen width
 * and height, using Bitmap.createScaledBitmap with filtering rather than the bitmap pool; only the
 * image path feeds the disk cache key.
 */
package com.xh.wenda.common.model;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.xh.comm.utils.CalculateBitmapUtils;
import com.xh.comm.utils.SimpleCommonUtils;

import java.security.MessageDigest;

public class FitSpace extends BitmapTransformation {
    private String mImagePath; //图片路径
    public FitSpace(String imagePath) {
        mImagePath = imagePath;
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int[] screenPlay = CalculateBitmapUtils.calculateBitmapParamsByLimit(
                toTransform,
                SimpleCommonUtils.getRealWidth(),SimpleCommonUtils.getRealHeight(),false);

        int width = screenPlay[0];
        int height = screenPlay[1];

        // A bitmap that already has the computed size is returned unchanged, so no scaled copy is
        // made.
        if (toTransform.getWidth() == width && toTransform.getHeight() == height) {
            return toTransform;
        }
        return Bitmap.createScaledBitmap(toTransform,width, height,true);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(mImagePath.getBytes(CHARSET));
    }
}
