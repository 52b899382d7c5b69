/*
 * Resizes a decoded bitmap inside Glide to dimensions computed from the device's real screen size,
 * drawing it with filtering into a pooled or newly allocated bitmap. The disk-cache key is built
 * only from the image path given to the constructor.
 */
package com.xh.classrecord.common.manager;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.xh.comm.utils.CalculateBitmapUtils;
import com.xh.comm.utils.SimpleCommonUtils;

import java.security.MessageDigest;

/**
 * 将图片按屏幕真实尺寸缩放，缓存键取图片路径。
 */
public class FitScreenTransformation extends BitmapTransformation {
    private String mImagePath;

    public FitScreenTransformation(String imgPath) {
        mImagePath = imgPath;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // params[0] and params[1] are read as the target width and height.
        int[] params = CalculateBitmapUtils.calculateBitmapParamsByLimit(toTransform, SimpleCommonUtils.getRealWidth(), SimpleCommonUtils.getRealHeight(), true);
        int width = params[0];
        int height = params[1];
        // If the computed size already matches, the input is returned as is, with no allocation or
        // redraw.
        if (toTransform.getWidth() == width && toTransform.getHeight() == height) {
            return toTransform;
        }
        // getConfig() can return null, so ARGB_8888 is used as a fallback, keeping the pool lookup
        // and createBitmap working.
        Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap outBitmap = pool.get(width, height, config);
        if (outBitmap == null) {
            outBitmap = Bitmap.createBitmap(width, height, config);
        }
        // Copies the source's alpha setting so the target keeps or drops transparency the same
        // way.
        TransformationUtils.setAlpha(toTransform, outBitmap);

        Matrix matrix = new Matrix();
        // Width and height are scaled independently, and the 1F forces float division: a 1000x500
        // source with target 800x600 gives scales 0.8 and 1.2, whereas integer division would give
        // 0 for the width.
        matrix.setScale(width * 1F / toTransform.getWidth(), height * 1F / toTransform.getHeight());
        Canvas canvas = new Canvas(outBitmap);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        canvas.drawBitmap(toTransform, matrix, paint);
        return outBitmap;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Only the path feeds the key, so any two instances with the same path map to the same
        // disk-cache entry.
        messageDigest.update(mImagePath.getBytes(CHARSET));
    }
}
