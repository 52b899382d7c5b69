/*
 * Resolves a box download address through HttpGetDownload and hands the result to one registered
 * listener. getInstance lazily creates the shared helper, setCallBackListener fills its listener
 * slot and returns that helper so calls can chain, and downLoadResByBox starts the lookup. The
 * callback reads the listener field when the answer arrives, so a missing listener at that moment
 * means the result is dropped.
 */
package com.xh.boxserver;

import android.text.TextUtils;

import com.xh.common.http.HttpGetDownload;

/**
 * 盒子服务下载助手
 */

public class BoxServerHelper {

    private static BoxServerHelper boxServerDownloadHelper;

    private ICallBackDownLoadBoxAddressListener callBackDownLoadBoxAddressListener;

    /**
     * The method lock and the inner null check both guard creation, so concurrent first calls
     * still produce one helper.
     */
    public static synchronized BoxServerHelper getInstance() {
        if (boxServerDownloadHelper == null) {
            synchronized (BoxServerHelper.class) {
                if (boxServerDownloadHelper == null) {
                    boxServerDownloadHelper = new BoxServerHelper();
                }
            }
        }
        return boxServerDownloadHelper;
    }

    /**
     * 设置回调
     */
    public BoxServerHelper setCallBackListener(ICallBackDownLoadBoxAddressListener callBackDownLoadBoxAddressListener) {
        // One slot only: a later call replaces the earlier listener.
        this.callBackDownLoadBoxAddressListener = callBackDownLoadBoxAddressListener;
        return boxServerDownloadHelper;
    }

    /**
     * 盒子地址
     */
    public void downLoadResByBox(final String url) {
        HttpGetDownload.getDownloadUrl(url, new HttpGetDownload.BaseGetDownloadCallBack() {

            @Override
            public void onSuccess(String downloadUrl) {
                // The flag is true only when the resolved address equals the requested one;
                // TextUtils.equals also counts two nulls as equal.
                if (TextUtils.equals(url, downloadUrl)) {
                    if (callBackDownLoadBoxAddressListener != null) {
                        callBackDownLoadBoxAddressListener.callBackBoxAddress(downloadUrl, true);
                    }
                } else {
                    if (callBackDownLoadBoxAddressListener != null) {
                        callBackDownLoadBoxAddressListener.callBackBoxAddress(downloadUrl, false);
                    }
                }
            }

        });
    }

    /**
     * 盒子下载的回调
     */
    public interface ICallBackDownLoadBoxAddressListener {
        void callBackBoxAddress(String address,boolean isOurDownUrl);

        void callBackError();
    }
}
