/*
 * Signals a tap on the camera entry so a photo can be taken.
 */
package com.xh.image.code.callback;

/**
 * @Description: 点击照相回调
 */
public interface IMGOnCameraClickListener {
    void onCameraClick();
}
