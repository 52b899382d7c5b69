/*
 * Connects a Glide bitmap request to an ILoadResultObserver. On failure it queues deletion of the
 * URL's cached file and reports the message. On success it passes the bitmap and the constructor's
 * extra objects on, then queues handing the cached file to FileCheckManager. Both file tasks
 * resolve the file through SmartGlideUtil.getCacheFile and run on one shared single-thread
 * executor, so they run in submission order and off the thread that calls Glide's callbacks.
 */
package com.xh.business_module.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.xh.business_module.glide.observer.ILoadResultObserver;
import com.xh.common.log.HLog;
import com.xh.filecheck.FileCheckManager;

import frame.utils.FileUtil;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

class CommonRequestListener implements RequestListener<Bitmap> {

    private static final String TAG = CommonRequestListener.class.getSimpleName();
    private String mImageUrl;
    private ILoadResultObserver mResultObserver;
    /**
     * Extra objects given at construction, passed unchanged to the observer's onLoadSuccess.
     */
    private Object[] mObjects;
    /**
     * Static, so every listener instance shares this one worker thread; getCacheFile blocks, so it
     * runs here rather than inside Glide's callbacks.
     */
    private static Executor singleExecutor;

    static {
        singleExecutor = Executors.newSingleThreadExecutor();
    }

    public CommonRequestListener(String imageUrl, ILoadResultObserver resultObserver, Object... objects) {
        this.mImageUrl = imageUrl;
        this.mResultObserver = resultObserver;
        this.mObjects = objects;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        // A null exception gives an empty message rather than a null one.
        String msg = e == null ? "" : e.getMessage();
        HLog.d(TAG, "onException: e=" + msg + " model=" + model + " isFirstResource=" + isFirstResource);
        clearImageCache();
        if (mResultObserver != null) {
            mResultObserver.onLoadFailed(msg);
        }
        // Returning false lets Glide go on to the target's own failure handling, such as setting
        // an error drawable.
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        if (mResultObserver != null) {
            mResultObserver.onLoadSuccess(resource, mObjects);
        }
        fileCheckIntercept();
        // Returning false lets Glide still deliver the bitmap to the target.
        return false;
    }


    /**
     * 同时把缓存图片交给 FileCheckManager
     */
    private void fileCheckIntercept() {
        singleExecutor.execute(() -> {
            File file = SmartGlideUtil.getInstance().getCacheFile(mImageUrl);
            //存安检缓存一份
            if (file != null && file.exists()) {
                HLog.d(TAG, "fileCheckIntercept: file.getAbsolutePath()=" + file.getAbsolutePath() + " fileSize=" + file.length());
                // The file is handed over only when FileCheckManager reports it can take one;
                // otherwise this result is skipped.
                if (FileCheckManager.getInstance().canPut()) {
                    FileCheckManager.getInstance().put(1, file.getAbsolutePath(), mImageUrl);
                }
            } else {
                HLog.d(TAG, "fileCheckIntercept: file = " + file);
            }
        });

    }

    public void clearImageCache() {
        // Both the lookup and the delete run on the shared executor, queued behind any earlier
        // file task.
        singleExecutor.execute(() -> {
            File cacheFile = SmartGlideUtil.getInstance().getCacheFile(mImageUrl);
            if (cacheFile != null && cacheFile.exists()) {
                boolean delete = FileUtil.deleteFile(cacheFile);
                HLog.d(TAG, "删除imageUrl=" + mImageUrl + " 的本地缓存 cacheFile=" + cacheFile + " " + delete);
            } else {
                HLog.d(TAG, "imageUrl=" + mImageUrl + " 的本地缓存不存在。。。");
            }
        });
    }
}
