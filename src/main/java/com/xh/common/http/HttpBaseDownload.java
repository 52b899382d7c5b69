/*
 * Downloads a file to a local path by trying a class basket service first and falling back to a
 * school box server. download checks the URL and school-mode settings, then either sends the
 * request through the basket with retry off or goes straight to downloadFromBox. A basket failure
 * also hands over to downloadFromBox, so the caller's onFailed is only reached from the box path
 * or an empty URL. Both paths set 5-second timeouts and the main-thread flag on the proxy, and
 * forward events to an optional BaseDownloadCallBack that reports which route served the file.
 */
package com.xh.common.http;

import android.text.TextUtils;
import android.util.Log;

import com.xh.common.constants.CommonConstant;
import com.xh.xhcore.common.http.strategy.xh.download.XHDownloadOkHttpProxy;
import com.zalnerex.basket.BasketFileService;
import com.zalnerex.basket.BasketManager;
import com.zalnerex.service.box.BoxServer;
import com.zalnerex.service.file.FileServiceCallback;
import com.zalnerex.service.file.FileServiceStatus;

import okhttp3.Response;

public class HttpBaseDownload {
    private static final String TAG = "HttpBaseDownload";

    /**
     * 超时时间
     */
    private static final int CONNECT_TIME_OUT = 5 * 1000;
    private static final int READ_TIME_OUT = 5 * 1000;
    private static final int WRITE_TIME_OUT = 5 * 1000;

    /**
     * 下载文件类型，1-箩筐下载，2-学校盒子下载，3-IDC地址下载
     */
    public static final int DOWNLOAD_TYPE_BASKET = 1;
    public static final int DOWNLOAD_TYPE_BOX = 2;
    public static final int DOWNLOAD_TYPE_IDC = 3;

    /**
     * 设置request，进行下载
     * @param downloadUrl   下载文件地址
     * @param savePath  下载文件保存地址
     * @param isToMainThread    是否回到主线程返回
     */
    public static void download(final String downloadUrl, final String savePath, final boolean isToMainThread, final BaseDownloadCallBack callBack) {
        // An empty or null URL fails at once with code -1 and starts no request.
        if (TextUtils.isEmpty(downloadUrl)) {
            if (callBack != null) {
                callBack.onFailed(-1, "下载文件地址为null");
            }
            return;
        }

        final int classId = CommonConstant.CLASS_ID;
        boolean isEnable = false;
        BasketFileService mBasketFileService = null;

        // The basket is only considered in school mode with a nonzero class id. It is only used
        // when the service reports itself enabled for that class and yields a non-empty file URL;
        // otherwise isEnable stays false and the box path runs.
        if (CommonConstant.IS_SCHOOL_MODEL && classId != 0) {
            mBasketFileService = BasketManager.getInstance().getBasketFileServer();

            String basketUrl = mBasketFileService.getServiceUrl(classId).getMicroUrl("/box/file");

            if (mBasketFileService.isServerEnable(classId) && !TextUtils.isEmpty(basketUrl)) {
                isEnable = true;
            }
        }

        if (isEnable) {
            Log.d(TAG, "download: 优先通过班级篮子下载文件（共享下载）");
            FileServiceStatus.DownRequest downRequest = new FileServiceStatus.DownRequest(downloadUrl, savePath);
            // Retry is off here; a failed basket attempt goes to the box path instead.
            downRequest.setAutoRetry(false);
            downRequest.setClassId(classId);

            mBasketFileService.download(downRequest, new FileServiceCallback.Download() {

                @Override
                public void beforeStart(boolean isFromBox, XHDownloadOkHttpProxy downloadProxy) {
                    super.beforeStart(isFromBox, downloadProxy);

                    // The same timeouts and thread flag are set on whichever proxy the basket
                    // service supplies.
                    downloadProxy.setConnectTimeout(CONNECT_TIME_OUT)
                            .setReadTimeout(READ_TIME_OUT)
                            .setWriteTimeout(WRITE_TIME_OUT)
                            .setExchangeToMainThread(isToMainThread);

                    //仅在由篮子下载时回调下载类型
                    if (isFromBox && callBack != null) {
                        callBack.beforeStart(DOWNLOAD_TYPE_BASKET, downloadProxy);
                    }
                }

                @Override
                public void successInner(final Response response) {
                    super.successInner(response);
                    Log.d(TAG, "篮子 successInner: response: " + response);

                    if (callBack != null) {
                        callBack.successInner(response);
                    }
                }

                @Override
                public void success(String savePath) {
                    Log.d(TAG, "篮子 success: savePath：" + savePath);
                    if (callBack != null) {
                        callBack.onSuccess(savePath);
                    }
                }

                @Override
                public void failed(final int code, final String msg) {
                    Log.e(TAG, "篮子 failed: 篮子下载失败，选择盒子下载");

                    // Failure is not reported to the caller here. The same URL, path, flag and
                    // callback are retried through the box, whose own failed reports the outcome,
                    // so the caller may see beforeStart or progress events from both attempts.
                    HttpBaseDownload.downloadFromBox(downloadUrl, savePath, isToMainThread, callBack);
                }

                @Override
                public void onProgress(int id, double total, double now, String jsonParam) {
                    super.onProgress(id, total, now, jsonParam);
                    if (callBack != null) {
                        callBack.onProgress(id, total, now, jsonParam);
                    }
                }
            });
        } else {
            HttpBaseDownload.downloadFromBox(downloadUrl, savePath, isToMainThread, callBack);
        }
    }

    /**
     * Downloads through BoxServer and reports each event to the callback when one is given; no
     * further fallback follows a failure here.
     */
    public static void downloadFromBox(final String downloadUrl, final String savePath, final boolean isToMainThread, final BaseDownloadCallBack callBack) {
        Log.d(TAG, "downloadFromBox: 优先通过学校盒子下载文件（共享下载）");
        FileServiceStatus.DownRequest downRequest = new FileServiceStatus.DownRequest(downloadUrl, savePath);
        BoxServer.getInstance().download(downRequest, new FileServiceCallback.Download() {

            @Override
            public void beforeStart(boolean isFromBox, XHDownloadOkHttpProxy downloadProxy) {
                super.beforeStart(isFromBox, downloadProxy);

                downloadProxy.setConnectTimeout(CONNECT_TIME_OUT)
                        .setReadTimeout(READ_TIME_OUT)
                        .setWriteTimeout(WRITE_TIME_OUT)
                        .setExchangeToMainThread(isToMainThread);

                Log.d(TAG, "beforeStart: isFromBox: " + isFromBox);

                if (callBack != null) {
                    // isFromBox decides the reported route: true maps to DOWNLOAD_TYPE_BOX (2) and
                    // false to DOWNLOAD_TYPE_IDC (3).
                    callBack.beforeStart(isFromBox ? DOWNLOAD_TYPE_BOX : DOWNLOAD_TYPE_IDC, downloadProxy);
                }
            }

            @Override
            public void success(final String savePath) {
                Log.d(TAG, "success: savePath: " + savePath);

                if (callBack != null) {
                    callBack.onSuccess(savePath);
                }
            }

            @Override
            public void successInner(final Response response) {
                super.successInner(response);
                Log.d(TAG, "successInner: response: " + response);

                if (callBack != null) {
                    callBack.successInner(response);
                }
            }

            @Override
            public void failed(final int code, final String msg) {
                Log.d(TAG, "failed: code：" + code + " msg: " + msg);

                if (callBack != null) {
                    callBack.onFailed(code, msg);
                }
            }

            @Override
            public void onProgress(int id, double total, double now, String jsonParam) {
                super.onProgress(id, total, now, jsonParam);
                if (callBack != null) {
                    callBack.onProgress(id, total, now, jsonParam);
                }
            }
        });
    }

    /**
     * Receiver for download events: onSuccess and onFailed must be implemented, while beforeStart,
     * successInner and onProgress default to doing nothing. beforeStart gets one of the
     * DOWNLOAD_TYPE constants and the proxy whose timeouts have already been set.
     */
    public abstract static class BaseDownloadCallBack {
        public void beforeStart(int downloadType, XHDownloadOkHttpProxy downloadProxy) {}

        public void successInner(final Response response) {}

        public abstract void onSuccess(final String savePath);

        public abstract void onFailed(final int code, final String msg);

        public void onProgress(final int id, final double total, final double now, final String jsonParam) {}
    }

}
