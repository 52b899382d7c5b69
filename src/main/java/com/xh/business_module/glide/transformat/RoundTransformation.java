/*
 * Rounds the corners of each bitmap with Glide's roundedCorners at mRadius pixels. mUrl takes no
 * part in the drawing; it only enters the cache key.
 */
package com.xh.business_module.glide.transformat;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Rounds the corners of the picture of url by radius pixels.
 */
public class RoundTransformation extends BitmapTransformation {
    private static final String ID = RoundTransformation.class.getName();

    private final String mUrl;
    private final int mRadius;

    public RoundTransformation(String url, int radius) {
        this.mUrl = url;
        this.mRadius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.roundedCorners(pool, toTransform, mRadius);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Joins the class name, url and radius, e.g. the same url at radius 8 and at 16 gives two
        // separate cache entries.
        messageDigest.update((ID + mUrl + mRadius).getBytes(CHARSET));
    }
}
