/*
 * Wraps Glide bitmap loading behind many loadImage variants. Each variant picks a Context, builds
 * RequestOptions and usually attaches a CommonRequestListener, so failures clear the URL's cached
 * file and successes pass that file to FileCheckManager. Some variants pass the current activity
 * to Glide, falling back to the application context, while others only log that context and load
 * with the application context. Loads go either into an ImageView or, when only observer callbacks
 * matter, into a CommonCustomTarget. getCacheFile resolves a URL to its disk-cached file by
 * blocking, and the listener and downloadImage rely on it from background work.
 */
package com.xh.business_module.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.xh.business_module.R;
import com.xh.business_module.glide.observer.ILoadResultObserver;
import com.xh.business_module.glide.transformat.RoundTransformation;
import com.xh.business_module.largeImage.factory.BitmapDecoderFactory;
import com.xh.business_module.largeImage.factory.FileBitmapDecoderFactory;
import com.xh.common.base.AppManager;
import com.xh.common.log.HLog;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.Utils;
import com.xh.player.util.FileUtils;

import java.io.File;

public class SmartGlideUtil {
    private static final String TAG = SmartGlideUtil.class.getSimpleName();

    private SmartGlideUtil() {
    }

    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static SmartGlideUtil instance = null;
    /**
     * A no-arg Handler binds to the Looper of the thread that first builds the singleton;
     * loadImageList posts its retries there.
     */
    private final Handler handler = new Handler();

    public static SmartGlideUtil getInstance() {
        if (instance == null) {
            instance = new SmartGlideUtil();
        }
        return instance;
    }

    /**
     * 普通设置
     *
     * @param url    图片地址
     * @param target
     */
    public void loadImage(String url, DiskCacheStrategy diskCacheStrategy, ILoadResultObserver target) {
        // An empty or null url returns before anything is requested, so the observer gets no
        // callback at all.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Passing the current activity ties the request to that activity's lifecycle in Glide; the
        // application context is the fallback when no activity is tracked.
        Context context = AppManager.getAppManager().currentActivity();
        if (context == null) {
            context = Utils.getContext();
        }

        HLog.d(TAG, context + " loadImage1: url=" + url);

        // Only the caller's disk strategy is set, and the bitmap reaches the caller solely through
        // the observer's onLoadSuccess.
        RequestOptions options = new RequestOptions().diskCacheStrategy(diskCacheStrategy);

        // CommonCustomTarget is built without a size, so Glide decodes at the source's original
        // dimensions.
        Glide.with(context).asBitmap().load(url).apply(options)
                .dontAnimate()
                .listener(new CommonRequestListener(url, target))
                .into(new CommonCustomTarget());
    }

    /**
     * 普通设置
     *
     * @param url 图片地址
     */
    public void loadImage(String url, ILoadResultObserver resultObserver,
                          ImageView targetImageView) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Context context = AppManager.getAppManager().currentActivity();
        if (context == null) {
            context = Utils.getContext();
        }

        HLog.d(TAG, context + " loadImage2: url=" + url);

        // DATA keeps the original downloaded bytes on disk rather than the decoded result;
        // centerCrop fills the view and crops whatever overflows.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(R.drawable.image_loading_icon)
                .error(R.drawable.image_load_failed)   // 加载失败
                .centerCrop()
                .dontAnimate();
        // The listener returns false, so after the observer runs Glide still sets the bitmap or
        // the error drawable on the view.
        Glide.with(context).asBitmap().load(url).apply(options)
                .listener(new CommonRequestListener(url, resultObserver))
                .into(targetImageView);

    }

    /**
     * 圆角设置
     *
     * @param url
     * @param bitmapTransformation
     * @param targetImageView
     */
    public void loadImage(String url, BitmapTransformation bitmapTransformation, ILoadResultObserver resultObserver,
                          ImageView targetImageView) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Context context = AppManager.getAppManager().currentActivity();
        if (context == null) {
            context = Utils.getContext();
        }
        HLog.d(TAG, context + " loadImage3: url=" + url);

        // CenterCrop and the given transformation are set in one call, because Glide keeps only
        // the last transformation set on the options.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)
                .transform(new CenterCrop(), bitmapTransformation)
                .placeholder(R.drawable.image_loading_icon)
                .error(R.drawable.image_load_failed)   // 加载失败
                .dontAnimate();

        Glide.with(context).asBitmap().load(url).apply(options)
                .listener(new CommonRequestListener(url, resultObserver))
                .into(targetImageView);

    }

    /**
     * 普通设置
     *
     * @param url    图片地址
     * @param target
     */
    public void loadImage(String url, DiskCacheStrategy diskCacheStrategy, BitmapTransformation
            bitmapTransformation, ILoadResultObserver target) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Context context = AppManager.getAppManager().currentActivity();
        if (context == null) {
            context = Utils.getContext();
        }
        HLog.d(TAG, context + " loadImage4: url=" + url);

        // Only the caller's transformation is applied, with no CenterCrop before it, and the
        // bitmap goes to a target that keeps nothing.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(diskCacheStrategy)
                .transform(bitmapTransformation)
                .dontAnimate();

        Glide.with(context).asBitmap().load(url).apply(options)
                .listener(new CommonRequestListener(url, target))
                .into(new CommonCustomTarget());
    }


    public void loadImage(Context context, String url, DiskCacheStrategy diskCacheStrategy, BitmapTransformation
            bitmapTransformation, ILoadResultObserver target) {
        // The caller supplies the Glide context here. A null context or an empty url returns
        // early, and neither case reaches the observer.
        if (null == context) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Logs the same loadImage4 label as the variant above, so the two can't be told apart in
        // the log.
        HLog.d(TAG, context + " loadImage4: url=" + url);

        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(diskCacheStrategy)
                .transform(bitmapTransformation)
                .dontAnimate();

        Glide.with(context).asBitmap().load(url).apply(options)
                .listener(new CommonRequestListener(url, target))
                .into(new CommonCustomTarget());
    }

    /**
     * 加载长图
     *
     * @param url
     * @param targetImageView
     */
    public void loadImageList(String url, ImageView targetImageView) {
        // An empty url returns early; otherwise the first attempt starts at retry index 0.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        loadImageList(0, url, targetImageView);
    }

    // 加载失败时最多再重试 5 次
    private void loadImageList(final int index, String url, final ImageView targetImageView) {
        // This context is used only for the log line; the load itself is bound to the application
        // context.
        Context context = AppManager.getAppManager().currentActivity();
        if (context == null) {
            context = Utils.getContext();
        }

        HLog.d(TAG, context + " loadImage5: url=" + url);

        // While index is below 5 the error drawable is 0, which sets none, so the view shows no
        // error image while a retry is pending. Only the attempt at index 5 shows
        // image_list_failed.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)
                .error(index < 5 ? 0 : R.drawable.image_list_failed)   // 加载失败
                .fitCenter()
                .dontAnimate();

        // The application context keeps the retry chain from being tied to whichever activity is
        // current.
        Glide.with(Utils.getContext())
                .asBitmap()
                .load(url)
                .apply(options)
                .listener(new CommonRequestListener(url, new ILoadResultObserver() {
                    @Override
                    public void onLoadSuccess(Bitmap resource, Object... extras) {

                    }

                    @Override
                    public void onLoadFailed(String errorMsg) {
                        // Posting through handler starts the next attempt after Glide's failure
                        // callback has returned instead of from inside it.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Attempts run at index 0 through 5, six in all; when index 5
                                // fails this check is false and retrying stops. By then the
                                // listener has already queued deletion of the URL's cached file.
                                if (index < 5) {
                                    loadImageList(index + 1, url, targetImageView);
                                }
                            }
                        });
                    }
                }))
                .into(targetImageView);
    }

    public void loadImageList(String url, ImageView imageView, ILoadResultObserver observer) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // The context is resolved only for the log line; Glide gets the application context.
        Context currentActivity = AppManager.getAppManager().currentActivity();
        Context context = currentActivity == null ? Utils.getContext() : currentActivity;
        HLog.d(TAG, context + " loadImage6: url=" + url);

        // item_image_loading is both placeholder and error drawable, so a failed load looks the
        // same as one still in progress.
        RequestOptions options = new RequestOptions()
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(R.drawable.item_image_loading)
                .error(R.drawable.item_image_loading)
                .dontAnimate();
        Glide.with(Utils.getContext())
                .asBitmap()
                .load(url)
                .apply(options)
                .listener(new CommonRequestListener(url, observer))
                .into(imageView);
    }

    /**
     * 获取缓存文件
     *
     * @param imageUrl
     * @return
     */
    public File getCacheFile(String imageUrl) {
        // An empty url returns null without touching Glide.
        if (TextUtils.isEmpty(imageUrl)) return null;
        // asFile().submit() resolves the url to a file in Glide's disk cache, fetching it if
        // needed. get() blocks until that finishes, which is why callers run this from background
        // work.
        FutureTarget<File> target = Glide.with(Utils.getContext()).asFile().load(imageUrl).submit();
        try {
            return target.get();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * 设置默认显示图片
     *
     * @param url
     */
    public void loadImage(String url, int placeHolder, int error, ILoadResultObserver resultObserver) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Context currentActivity = AppManager.getAppManager().currentActivity();
        Context context = currentActivity == null ? Utils.getContext() : currentActivity;

        HLog.d(TAG, context + " loadImage7: url=" + url);

        // No disk strategy is set, so Glide's default applies, and the result goes only to the
        // observer.
        RequestOptions options = new RequestOptions()
                .placeholder(placeHolder)  // 加载成功之前占位图
                .error(error);   // 加载失败

        // The request is tied to the application context, not the activity shown in the log line.
        Glide.with(Utils.getContext()).asBitmap().load(url).apply(options)
                .listener(new CommonRequestListener(url, resultObserver))
                .into(new CommonCustomTarget());

    }

    /**
     * 设置默认加载图片
     *
     * @param url
     */
    public void loadImage(String url, int placeHolder, int error, ILoadResultObserver resultObserver, ObjectKey stringSignature) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Context currentActivity = AppManager.getAppManager().currentActivity();
        Context context = currentActivity == null ? Utils.getContext() : currentActivity;

        HLog.d(TAG, context + " loadImage8: url=" + url);

        // The ObjectKey becomes part of Glide's cache key, so a new key for the same url loads
        // afresh instead of reusing cached results.
        RequestOptions options = new RequestOptions()
                .placeholder(placeHolder)  // 加载成功之前占位图
                .error(error) // 加载失败
                .signature(stringSignature);

        Glide.with(Utils.getContext()).asBitmap().load(url).apply(options)
                .listener(new CommonRequestListener(url, resultObserver))
                .into(new CommonCustomTarget());

    }

    /**
     * 设置默认加载图片
     *
     * @param url
     */
    public void loadImageCenterCrop(String url, int placeHolder, int error, ObjectKey stringSignature,
                                    Transformation<Bitmap> transform, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Context currentActivity = AppManager.getAppManager().currentActivity();
        Context context = currentActivity == null ? Utils.getContext() : currentActivity;

        HLog.d(TAG, context + " loadImage9: url=" + url);

        // Both transformations go in one call so both run, CenterCrop first and then the caller's
        // transform on the cropped bitmap.
        RequestOptions options = new RequestOptions()
                .placeholder(placeHolder)  // 加载成功之前占位图
                .error(error) // 加载失败
                .signature(stringSignature)
                .transform(new CenterCrop(), transform);

        Glide.with(Utils.getContext()).asBitmap().load(url).apply(options)
                .listener(new CommonRequestListener(url, null))
                .into(imageView);

    }

    /**
     * 设置默认显示图片
     *
     * @param url
     */
    public void loadImage(String url, int placeHolder, int error, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Context currentActivity = AppManager.getAppManager().currentActivity();
        Context context = currentActivity == null ? Utils.getContext() : currentActivity;

        HLog.d(TAG, context + " loadImage10: url=" + url);

        // Placeholder and error drawables come from the caller; caching stays at Glide's defaults.
        RequestOptions options = new RequestOptions()
                .placeholder(placeHolder)  // 加载成功之前占位图
                .error(error);   // 加载失败

        Glide.with(Utils.getContext()).asBitmap().load(url).apply(options)
                .listener(new CommonRequestListener(url, null))
                .into(imageView);

    }

    public void loadImage(String url, ILoadResultObserver resultObserver, ImageView imageView,
                          int width, int height) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Context currentActivity = AppManager.getAppManager().currentActivity();
        Context context = currentActivity == null ? Utils.getContext() : currentActivity;

        HLog.d(TAG, context + " loadImage11: url=" + url);

        // override sizes the decode to width by height instead of the view's measured size, with
        // DATA keeping the original bytes on disk.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)
                .override(width, height);

        Glide.with(Utils.getContext()).asBitmap().load(url).apply(options)
                .listener(new CommonRequestListener(url, resultObserver))
                .into(imageView);

    }

    /**
     * The int goes to Glide's resource-id load. There is no empty check here, and the load uses
     * Glide's default drawable path with centerInside and no listener.
     */
    public void loadImage(int url, ImageView imageView) {
        Context currentActivity = AppManager.getAppManager().currentActivity();
        Context context = currentActivity == null ? Utils.getContext() : currentActivity;

        HLog.d(TAG, context + " loadImage12: url=" + url);

        Glide.with(Utils.getContext())
                .load(url).centerInside()
                .into(imageView);
    }

    /**
     * 设置图片唯一标识
     *
     * @param url
     * @param stringSignature
     * @param imageView
     */
    public void loadImage(String url, ObjectKey stringSignature, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Context currentActivity = AppManager.getAppManager().currentActivity();
        Context context = currentActivity == null ? Utils.getContext() : currentActivity;

        HLog.d(TAG, context + " loadImage13: url=" + url);

        // There is no listener, so this path never clears cached files or reports to
        // FileCheckManager.
        RequestOptions options = new RequestOptions().signature(stringSignature);

        Glide.with(Utils.getContext()).asBitmap().load(url).apply(options)
                .into(imageView);
    }


    /**
     * 圆角设置
     *
     * @param url
     * @param imageView
     */
    public void loadImageRound(String url, int radius, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Context context = AppManager.getAppManager().currentActivity();
        if (context == null) {
            context = Utils.getContext();
        }
        HLog.d(TAG, context + " loadImage14: url=" + url);

        // CenterCrop runs first, then the rounding transformation works on the cropped bitmap.
        RequestOptions options = new RequestOptions().transform(new CenterCrop(), new RoundTransformation(url, radius));

        // Uses the activity context when one is tracked, and attaches no listener.
        Glide.with(context).asBitmap().load(url).apply(options)
                .into(imageView);

    }


    /**
     * 普通设置
     *
     * @param url    图片地址
     * @param target
     */
    public void loadImage(String url, DiskCacheStrategy diskCacheStrategy, ILoadResultObserver target, int priority) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Context context = AppManager.getAppManager().currentActivity();
        if (context == null) {
            context = Utils.getContext();
        }

        HLog.d(TAG, context + " loadImage15: url=" + url);

        // priority is boxed into the listener's extras and handed back unchanged to onLoadSuccess;
        // the request options carry only the disk strategy.
        RequestOptions options = new RequestOptions().diskCacheStrategy(diskCacheStrategy);

        Glide.with(context).asBitmap().load(url).apply(options)
                .listener(new CommonRequestListener(url, target, priority))
                .into(new CommonCustomTarget());
    }

    /**
     * 普通设置
     *
     * @param url    图片地址
     * @param target
     */
    public void loadImage(String url, ILoadResultObserver target) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Context context = AppManager.getAppManager().currentActivity();
        if (context == null) {
            context = Utils.getContext();
        }

        HLog.d(TAG, context + " loadImage16: url=" + url);


        // No options are applied, so Glide's defaults decide caching and sizing, and only the
        // observer sees the bitmap.
        Glide.with(context).asBitmap().load(url)
                .listener(new CommonRequestListener(url, target))
                .into(new CommonCustomTarget());
    }

    /**
     * @param url
     * @param diskCacheStrategy
     * @param format
     * @param thumbSizeMultiplier
     * @param width
     * @param height
     * @param resultObserver
     * @param imageView
     */
    public void loadImage(String url, DiskCacheStrategy diskCacheStrategy, DecodeFormat format,
                          float thumbSizeMultiplier, int width, int height, ILoadResultObserver resultObserver,
                          ImageView imageView) {
        // There is no empty-url check here, so a null or empty url is handed straight to Glide.
        Context context = AppManager.getAppManager().currentActivity();
        if (context == null) {
            context = Utils.getContext();
        }

        HLog.d(TAG, context + " loadImage17: url=" + url);


        // format chooses the bitmap configuration and override the decode size.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(diskCacheStrategy)
                .format(format)
                .override(width, height)
                .dontAnimate();

        // thumbnail starts a second, smaller request at the multiplier times the target size,
        // shown until the full image arrives; for example, 0.25 with override 400x400 gives a
        // 100x100 preview.
        Glide.with(context).asBitmap().load(url).apply(options).thumbnail(thumbSizeMultiplier)
                .listener(new CommonRequestListener(url, resultObserver))
                .into(imageView);
    }

    /**
     * @param url
     * @param skipMemoryCache
     * @param diskCacheStrategy
     * @param resultObserver
     * @param imageView
     */
    public void loadImage(String url, boolean skipMemoryCache, DiskCacheStrategy diskCacheStrategy,
                          ILoadResultObserver resultObserver, ImageView imageView) {

        if (TextUtils.isEmpty(url)) {
            return;
        }
        Context context = AppManager.getAppManager().currentActivity();
        if (context == null) {
            context = Utils.getContext();
        }

        // Shares the loadImage17 log label with the variant above.
        HLog.d(TAG, context + " loadImage17: url=" + url);


        // skipMemoryCache true bypasses Glide's memory cache; disk behaviour comes from the given
        // strategy.
        RequestOptions options = new RequestOptions()
                .skipMemoryCache(skipMemoryCache)
                .diskCacheStrategy(diskCacheStrategy);
        Glide.with(context).asBitmap().load(url).apply(options)
                .listener(new CommonRequestListener(url, resultObserver))
                .into(imageView);
    }

    /**
     * Receives a decoder factory built over the downloaded file.
     */
    public interface IDownloadImageResultObserver {
        void onDownloadSuccess(BitmapDecoderFactory factory);
    }

    public void downloadImage(final String imageUrl, final IDownloadImageResultObserver observer) {
        new AbstractRxAsyncTask<File>() {

            @Override
            protected File call() {
                // Runs the blocking getCacheFile lookup inside the async task rather than on the
                // caller's thread.
                return getCacheFile(imageUrl);
            }


            @Override
            protected void onResult(File resource) {
                // A null or missing file skips the observer entirely, so callers get no failure
                // callback.
                if (FileUtils.isFileExists(resource)) {
                    HLog.d(TAG, "onResourceReady: resource" + resource.getPath());
                    if (observer != null) {
                        observer.onDownloadSuccess(new FileBitmapDecoderFactory(resource));
                    }
                }
            }
        }.execute();
    }

    public void loadImageNoCacheCenterInside(String url, ILoadResultObserver resultObserver,
                                             ImageView targetImageView) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Context context = AppManager.getAppManager().currentActivity();
        if (context == null) {
            context = Utils.getContext();
        }

        // Reuses the loadImage2 log label, as does loadImageCenterInside.
        HLog.d(TAG, context + " loadImage2: url=" + url);

        // Skipping both the memory and disk caches means every call fetches the url again;
        // centerInside scales the image down to fit without cropping.
        RequestOptions options = new RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.drawable.image_loading_icon)
                .error(R.drawable.image_load_failed)   // 加载失败
                .centerInside()
                .dontAnimate();
        Glide.with(context).asBitmap().load(url).apply(options)
                .listener(new CommonRequestListener(url, resultObserver))
                .into(targetImageView);

    }

    public void loadImageCenterInside(String url, ILoadResultObserver resultObserver,
                                      ImageView targetImageView) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Context context = AppManager.getAppManager().currentActivity();
        if (context == null) {
            context = Utils.getContext();
        }

        HLog.d(TAG, context + " loadImage2: url=" + url);

        // Same options as loadImageNoCacheCenterInside except that the original data is cached on
        // disk and the memory cache stays in use.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(R.drawable.image_loading_icon)
                .error(R.drawable.image_load_failed)   // 加载失败
                .centerInside()
                .dontAnimate();
        Glide.with(context).asBitmap().load(url).apply(options)
                .listener(new CommonRequestListener(url, resultObserver))
                .into(targetImageView);

    }


}
