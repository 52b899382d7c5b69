/*
 * Callbacks for an image load: success passes back the bitmap and the caller's extras as given,
 * failure passes only the error text.
 */
package com.xh.business_module.glide.observer;

import android.graphics.Bitmap;

/**
 * Result of a SmartGlideUtil image load: the bitmap and the extra values the caller passed in, or
 * the error text.
 */
public interface ILoadResultObserver {

    void onLoadSuccess(Bitmap resource, Object... extras);

    void onLoadFailed(String msg);
}
