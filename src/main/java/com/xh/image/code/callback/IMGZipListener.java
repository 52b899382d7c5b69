/*
 * Reports how a compression ended: either the output path or an error message.
 */
package com.xh.image.code.callback;

/**
 * @Description: 压缩监听回调
 */
public interface IMGZipListener {
    void onSuccess(String zipPath);

    void onError(String msg);
}
