/*
 * Wraps Glide requests behind one lazily created shared instance. Each method starts a request
 * from the given context, or from Utils.getContext() for the overloads without one. It then
 * chooses source, caching, size, signature and transformations, and delivers the result into an
 * ImageView or a caller-supplied target. No method keeps state between calls.
 */
package com.xh.common.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.xh.common.util.Utils;

import java.io.File;

public class ImageLoaderTools {
    private static ImageLoaderTools imageLoaderTools;

    /**
     * The first call creates the instance, and later calls return the same one. The method lock
     * already covers the inner block.
     */
    public static synchronized ImageLoaderTools getInstance() {
        synchronized (ImageLoaderTools.class) {
            if (imageLoaderTools == null) {
                imageLoaderTools = new ImageLoaderTools();
            }
        }
        return imageLoaderTools;
    }

    /**
     * 根据图片url获取图片
     *
     * @param url
     * @param imageview
     */
    public void loadImage(String url, ImageView imageview) {
        // The overloads that take no Context use Utils.getContext() for every request.
        Glide.with(Utils.getContext()).load(url).into(imageview);
    }

    /**
     * 根据图片url获取图片
     *
     * @param url
     * @param imageview
     */
    public void loadImage(String url, ImageView imageview, int errorRes) {
        // The same drawable serves as the placeholder while loading and as the image on failure.
        Glide.with(Utils.getContext()).load(url)
                .placeholder(errorRes)
                .error(errorRes)
                .into(imageview);
    }

    /**
     * 根据资源id获取图片
     *
     * @param resId
     * @param imageview
     */

    public void loadImage(int resId, ImageView imageview) {
        Glide.with(Utils.getContext()).load(resId).into(imageview);
    }


    public void loadImageDrawable(Context context, String url, RequestListener<Drawable> listener,
                                  ImageView imageView) {
        // DiskCacheStrategy.DATA keeps only the fetched source data on disk, so later loads decode
        // it again rather than reading a resized copy.
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .listener(listener)
                .into(imageView);
    }

    public void loadImage(Context context, String url, RequestListener<Drawable> listener,
                          ImageView imageView, int width, int height) {
        // width and height are pixel sizes the decoded image is scaled to, overriding the
        // ImageView's own size.
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .override(width, height)
                .listener(listener)
                .into(imageView);
    }


    public void loadImage(Context context, String url, @DrawableRes int placeholderDrawable, @DrawableRes
            int errorDrawable, ImageView imageView) {
        // asBitmap makes Glide decode to a Bitmap rather than a Drawable, so animated sources show
        // a single frame.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .placeholder(placeholderDrawable)
                .error(errorDrawable)
                .into(imageView);
    }

    public void loadImageFile(Context context, File file, @DrawableRes int placeholderDrawable, @DrawableRes
            int errorDrawable, Key signature, SimpleTarget<Bitmap> target) {
        // The signature joins the cache key, so changing it forces a fresh load even when the file
        // path is the same.
        Glide.with(context)
                .asBitmap()
                .load(file)
                .placeholder(placeholderDrawable)
                .error(errorDrawable)
                .signature(signature)
                .into(target);
    }

    public void loadImageToBytes(Context context, String url, SimpleTarget<byte[]> target) {
        // Delivers the image's bytes to target instead of displaying anything.
        Glide.with(context)
                .as(byte[].class)
                .load(url)
                .into(target);
    }

    public void loadImage(Context context, String url, Key signature, final ImageView imageView) {
        // With DiskCacheStrategy.NONE nothing is written to disk. The signature still keys the
        // memory cache, so a new value bypasses an old entry.
        Glide.with(context)
                .load(url)
                .signature(signature)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageView);
    }

    public void loadImageCenterCrop(
            Context context, String url, @DrawableRes int placeholderDrawable, @DrawableRes
            int errorDrawable, Key signature,
            Transformation<Bitmap> transformation, ImageView imageView) {
        // CenterCrop runs first, and the caller's transformation then works on the cropped bitmap.
        // Both transformations join the signature in the cache key.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .placeholder(placeholderDrawable)
                .error(errorDrawable)
                .signature(signature)
                .transform(new CenterCrop(), transformation)
                .into(imageView);
    }
}
