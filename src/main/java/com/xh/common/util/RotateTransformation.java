/*
 * Glide bitmap transformation that turns a decoded bitmap upright using the EXIF orientation read
 * from the image file at the given path. The angle is read again on every transform call. The disk
 * cache key combines a fixed label with that path, so the same path yields the same key.
 */
package com.xh.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.MessageDigest;

public class RotateTransformation extends BitmapTransformation implements Transformation<Bitmap> {

    private String mImagePath;

    public RotateTransformation(Context context, String imagePath) {
        mImagePath = imagePath;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // 从imagePath中获取旋转的角度
        Matrix mat = new Matrix();
        // An angle of 0 leaves the matrix as identity, and the scale of 1 changes nothing.
        // outWidth and outHeight are not used, so the output keeps the source size, with width and
        // height swapped for 90 or 270.
        mat.postRotate(getDegree());
        mat.postScale(1.0f, 1.0f);
        Bitmap bitmap = toTransform;
        try {
            // The source region is the whole input bitmap. If this fails, the
            // unrotated input is returned.
            bitmap = Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(), mat, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private int getDegree() {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(mImagePath);
            // 获取图片的旋转角度
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            // Only the three plain rotations map to an angle. Mirrored orientations, a missing tag
            // and an unreadable file all give 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90: // 旋转90度
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180: // 旋转180度
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270: // 旋转270度
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return degree;
    }

    public String getId() {
        return mImagePath;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(("RotateTransformation" + getId()).getBytes(Charset.forName("UTF-8")));
    }
}
