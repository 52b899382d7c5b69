/*
 * Single shared helper around Glide that loads a URL as a bitmap or straight into an ImageView,
 * always through Glide.with(Utils.getContext()). The listener variants report through
 * ILoadImageResult and swap in loading and failure drawables. The SimpleTarget variants hand the
 * bitmap to the caller's target. Each call logs the URL and takes the disk cache strategy from the
 * caller.
 */
package com.xh.comm.utils;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.xh.business_module.R;
import com.xh.business_module.log.HLog;
import com.xh.common.util.Utils;

public class GlideUtils {

    /**
     * Filled lazily by getInstance; the constructor is private, so this is the only instance the
     * class creates.
     */
    private static GlideUtils instance;
    private static final String TAG = "GlideUtils";

    private GlideUtils() {
    }

    /**
     * Created on the first call and reused afterwards.
     */
    public static GlideUtils getInstance() {
        if (null == instance) {
            instance = new GlideUtils();
        }
        return instance;
    }

    public void loadImage(String url, DiskCacheStrategy diskCacheStrategy, RequestListener<Bitmap> requestListener) {
        // requestListener sees both success and failure; what it returns decides whether the empty
        // target below is notified.
        HLog.d(TAG, "loadImage: url=" + url);
        Glide.with(Utils.getContext())
                .asBitmap()
                .load(url)
                .diskCacheStrategy(diskCacheStrategy)
                .dontAnimate()
                .listener(requestListener)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    }
                });
    }

    public void loadImage(String url, ImageView imageView, DiskCacheStrategy diskCacheStrategy, ILoadImageResult iLoadImageResult) {
        HLog.d(TAG, "loadImage: url=" + url);
        // The view only ever gets the loading and failure drawables here; showing the loaded
        // bitmap is left to onLoadSuccess.
        imageView.setImageResource(R.drawable.item_image_loading);
        Glide.with(Utils.getContext())
                .asBitmap()
                .load(url)
                .diskCacheStrategy(diskCacheStrategy)
                .dontAnimate()
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // The failure drawable replaces the loading one before the caller is told.
                        imageView.setImageResource(R.drawable.image_load_failed);
                        if (null != iLoadImageResult) {
                            iLoadImageResult.onLoadFailed();
                        }
                        // Returning false lets Glide go on to notify the target as well.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        if (null != iLoadImageResult) {
                            // A null bitmap is reported as a failure, so onLoadSuccess never
                            // receives null.
                            if (null != resource) {
                                iLoadImageResult.onLoadSuccess(resource);
                            } else {
                                iLoadImageResult.onLoadFailed();
                            }
                        }
                        return false;
                    }
                }).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            }
        });
    }

    /**
     * Same flow as the ImageView listener variant above, plus a thumbnail request at 0.2 of the
     * full size.
     */
    public void loadImageToList(String url, ImageView imageView, DiskCacheStrategy diskCacheStrategy, ILoadImageResult iLoadImageResult) {
        Log.d(TAG, "loadImage2: url=" + url);
        imageView.setImageResource(R.drawable.item_image_loading);
        Glide.with(Utils.getContext())
                .asBitmap()
                .load(url)
                .thumbnail(0.2f)
                .diskCacheStrategy(diskCacheStrategy)
                .dontAnimate()
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        imageView.setImageResource(R.drawable.image_load_failed);
                        if (null != iLoadImageResult) {
                            iLoadImageResult.onLoadFailed();
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // Null bitmaps count as failures here too.
                        if (null != iLoadImageResult) {
                            if (null != resource) {
                                iLoadImageResult.onLoadSuccess(resource);
                            } else {
                                iLoadImageResult.onLoadFailed();
                            }
                        }
                        return false;
                    }
                })
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    }
                });
    }

    /**
     * The caller's target receives the bitmap, and no listener is attached.
     */
    public void loadImage(String url, DiskCacheStrategy diskCacheStrategy, SimpleTarget<Bitmap> simpleTarget) {
        HLog.d(TAG, "loadImage: url=" + url);
        // Unlike the listener variants, nothing is shown in a view before or after loading.
        Glide.with(Utils.getContext())
                .asBitmap()
                .load(url)
                .dontAnimate()
                .diskCacheStrategy(diskCacheStrategy)
                .into(simpleTarget);
    }

    /**
     * override makes Glide decode to width x height instead of the target's own size.
     */
    public void loadImage(String url, DiskCacheStrategy diskCacheStrategy, SimpleTarget<Bitmap> simpleTarget, int width, int height) {
        HLog.d(TAG, "loadImage: url=" + url);
        Glide.with(Utils.getContext())
                .asBitmap()
                .load(url)
                .override(width, height)
                .dontAnimate()
                .diskCacheStrategy(diskCacheStrategy)
                .into(simpleTarget);
    }

    /**
     * Glide sets the image on the view itself, with no bitmap conversion or listener.
     */
    public void loadImage(String url, DiskCacheStrategy diskCacheStrategy, ImageView view) {
        HLog.d(TAG, "loadImage: url=" + url);
        Glide.with(Utils.getContext())
                .load(url)
                .diskCacheStrategy(diskCacheStrategy)
                .into(view);
    }

    /**
     * Result callback for the listener variants; onLoadFailed also covers a null bitmap.
     */
    public interface ILoadImageResult {
        void onLoadSuccess(Bitmap bitmap);
        void onLoadFailed();
    }
}
