/*
 * Resizes bitmaps during Glide's transformation step. transform asks the overridable
 * calculateDecodeWidthAndHeight for a target size, reports that size and Glide's requested size to
 * an optional observer, then picks a final size and passes it to scaleBitmap. scaleBitmap draws
 * the source into a pooled bitmap of that size. Subclasses change only the size calculation, and
 * the URL, the scale mode and the concrete class name form the disk cache key.
 */
package com.xh.business_module.glide.transformat;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.xh.comm.utils.CalculateBitmapUtils;

import java.security.MessageDigest;

public class BaseBitmapTransformation extends BitmapTransformation {

    /**
     * When true, the bitmap is always scaled to the computed size; when false, it is scaled only
     * if 1.5 times that size is still smaller than Glide's requested size.
     */
    private boolean mIsRequestScale;

    public interface IOriginalBitmapLoadObserver {
        void onOriginalWidthAndHeight(int outWidth, int outHeight, int bitmapWidth, int bitmapHeight);
    }

    private static final String TAG = BaseBitmapTransformation.class.getSimpleName();

    protected final String mBitmapUrl;    //bitmap url 地址

    private IOriginalBitmapLoadObserver mLoadObserver;

    public BaseBitmapTransformation(String bitmapUrl, boolean isRequestScale, IOriginalBitmapLoadObserver loadObserver) {
        this.mBitmapUrl = bitmapUrl;
        this.mIsRequestScale = isRequestScale;
        this.mLoadObserver = loadObserver;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        float[] widthAndHeight = calculateDecodeWidthAndHeight(toTransform);
        // The float results are truncated, so 333.9 becomes 333.
        int decodeBitmapWidth = (int) widthAndHeight[0];
        int decodeBitmapHeight = (int) widthAndHeight[1];

        if (null != mLoadObserver) {
            mLoadObserver.onOriginalWidthAndHeight(outWidth, outHeight, decodeBitmapWidth, decodeBitmapHeight);
        }

        if (mIsRequestScale) {
            return scaleBitmap(pool, toTransform, decodeBitmapWidth, decodeBitmapHeight);
        } else {
            // For example, a computed size of 400x300 gives 600x450. With a requested 1080x800 the
            // width 600 falls short, so the bitmap is scaled to 600x450 if both sides are under
            // the OpenGL limit, and to 400x300 otherwise. With a requested 500x400 neither side
            // falls short, and the source is returned untouched.
            int defaultScaleBitmapWidth = (int) (decodeBitmapWidth * 1.5f);
            int defaultScaleBitmapHeight = (int) (decodeBitmapHeight * 1.5f);

            if (defaultScaleBitmapWidth < outWidth || defaultScaleBitmapHeight < outHeight) {

                if (defaultScaleBitmapWidth < CalculateBitmapUtils.getOpenGlRenderLimitValue()
                        && defaultScaleBitmapHeight < CalculateBitmapUtils.getOpenGlRenderLimitValue()) {
                    return scaleBitmap(pool, toTransform, defaultScaleBitmapWidth, defaultScaleBitmapHeight);
                } else {
                    return scaleBitmap(pool, toTransform, decodeBitmapWidth, decodeBitmapHeight);
                }
            } else {
                return toTransform;
            }
        }
    }

    private Bitmap scaleBitmap(BitmapPool pool, Bitmap toTransform, int decodeBitmapWidth, int decodeBitmapHeight) {
        // If the sizes already match, nothing is drawn and the source itself is returned. A null
        // config falls back to ARGB_8888 so the pool and createBitmap receive a usable config.
        if (toTransform.getWidth() != decodeBitmapWidth || toTransform.getHeight() != decodeBitmapHeight) {
            Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
            Bitmap result = pool.get(decodeBitmapWidth, decodeBitmapHeight, config);
            if (null == result) {
                result = Bitmap.createBitmap(decodeBitmapWidth, decodeBitmapHeight, config);
            }

            //同步透明通道设置
            TransformationUtils.setAlpha(toTransform, result);

            Matrix m = new Matrix();
            // The scale factors map source pixels onto the target, e.g. 800 wide down to 600 gives
            // 0.75; filtering and dithering smooth the scaled result.
            m.postScale((decodeBitmapWidth * 1.0f) / toTransform.getWidth(), (decodeBitmapHeight * 1.0f) / toTransform.getHeight());

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
            canvas.drawBitmap(toTransform, m, paint);

            return result;
        } else {
            return toTransform;
        }
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key is the URL plus the concrete class name and the scale mode.
        messageDigest.update((mBitmapUrl + getClass().getName() + mIsRequestScale).getBytes(CHARSET));
    }

    /**
     * This is the default size rule, used when a subclass does not override it; index 0 holds the
     * width and index 1 the height.
     */
    protected float[] calculateDecodeWidthAndHeight(Bitmap toTransform) {
        return CalculateBitmapUtils.scaleBitmapByOpenGlRenderLimit(toTransform);
    }
}
