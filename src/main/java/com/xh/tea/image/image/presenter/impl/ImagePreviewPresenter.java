/*
 * Loads a local image for preview. handleIntent stores the path from the launching Intent, and
 * loadImage passes it to the Glide helper and forwards the result to the view. handleIntent must
 * run first, or the path passed on is null.
 */
package com.xh.tea.image.image.presenter.impl;

import android.content.Intent;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.xh.business_module.glide.SmartGlideUtil;
import com.xh.business_module.glide.observer.ILoadResultObserver;
import com.xh.tea.image.image.presenter.IImagePreviewPresenter;
import com.xh.tea.image.image.ui.IImagePreviewView;
import com.xh.xhcore.common.base.XhBasePresenter;

public class ImagePreviewPresenter extends XhBasePresenter<IImagePreviewView> implements IImagePreviewPresenter {

    private String localPath;

    @Override
    public void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        localPath = intent.getStringExtra("preview_local_path");
    }

    @Override
    public void loadImage() {
        if (mView == null) {
            return;
        }

        // DiskCacheStrategy.DATA caches the original source data on disk, not transformed results.
        SmartGlideUtil.getInstance().loadImage(localPath, DiskCacheStrategy.DATA, new ILoadResultObserver() {

            @Override
            public void onLoadFailed(String error) {
                // The load finishes asynchronously, so the view is checked again here instead of
                // relying on the check before the call.
                if (mView == null) {
                    return;
                }
                mView.loadFail();
            }


            @Override
            public void onLoadSuccess(Bitmap bitmap, Object... extras) {
                if (mView == null) {
                    return;
                }
                mView.loadSuccess(bitmap);
            }
        });
    }
}
