/*
 * Receives the destination Uri of the saved image, or onError on failure.
 */
package com.xh.common.widget.crop.callback;

import android.net.Uri;

public interface IMGSaveCallback extends IMGCallback {
    public void onSuccess(Uri destinationImageUri);

    public void onError();
}
