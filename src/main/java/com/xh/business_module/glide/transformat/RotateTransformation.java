/*
 * Reads the EXIF orientation of the file at mFilePath each time a bitmap is transformed. It then
 * rotates or flips the bitmap to match through Glide's rotateImageExif, so the picture shown is
 * upright whatever way the camera stored it.
 */
package com.xh.business_module.glide.transformat;

import android.graphics.Bitmap;

import androidx.exifinterface.media.ExifInterface;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.io.IOException;
import java.security.MessageDigest;

/**
 * Turns a local picture upright by the orientation its camera wrote into the file (EXIF).
 */
public class RotateTransformation extends BitmapTransformation {
    private static final String ID = RotateTransformation.class.getName();

    private final String mFilePath;

    public RotateTransformation(String filePath) {
        this.mFilePath = filePath;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Falls back to the normal orientation, so a file whose EXIF cannot be read is returned
        // without turning.
        int orientation = ExifInterface.ORIENTATION_NORMAL;
        try {
            orientation = new ExifInterface(mFilePath).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return TransformationUtils.rotateImageExif(pool, toTransform, orientation);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Puts the path into the cache key, so pictures of different files are cached apart.
        messageDigest.update((ID + mFilePath).getBytes(CHARSET));
    }
}
