/*
 * Receives the cropped Bitmap on success, or onError on failure.
 */
package com.xh.common.widget.crop.callback;

import android.graphics.Bitmap;

public interface IMGCropCallback extends IMGCallback {
    public void onSuccess(Bitmap bitmap);

    public void onError();
}
