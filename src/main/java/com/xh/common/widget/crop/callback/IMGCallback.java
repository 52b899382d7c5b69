/*
 * Base callback for image operations, which report failure through onError.
 */
package com.xh.common.widget.crop.callback;

public interface IMGCallback {
    public void onError();
}
