/*
 * Reports whether loading an image succeeded or failed.
 */
package com.xh.common.widget.crop.callback;

public interface IMGLoadCallback extends IMGCallback {
    public void onSuccess();

    public void onError();
}
