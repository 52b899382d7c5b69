/*
 * Circle-crops each bitmap Glide hands it through Glide's circleCrop, which takes bitmaps to reuse
 * from the pool. The cache key, equals and hashCode all rest only on the class name, so every
 * instance counts as the same transformation and shares cached results.
 */
package com.xh.business_module.glide.transformat;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Crops the picture to a circle (e.g. a student's head picture).
 */
public class GlideCircleTransform extends BitmapTransformation {
    private static final String ID = GlideCircleTransform.class.getName();

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Writes the same bytes for every instance, which matches equals treating any two
        // instances as equal.
        messageDigest.update(ID.getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideCircleTransform;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }
}
