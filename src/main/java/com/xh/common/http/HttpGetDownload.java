/*
 * Resolves a download address for a URL and hands it to a callback. In school mode with a non-zero
 * class id, it first asks the basket file server. It retries after the server's wait time and
 * falls back to the box server on error. Otherwise it goes to the box server directly, and that
 * path never fails outward: on an error or a waiting reply it returns the original URL. Every
 * result is posted through Utils.sHandler, and each delivery skips a null callback.
 */
package com.xh.common.http;

import android.support.annotation.NonNull;
import android.util.Log;

import com.xh.common.constants.CommonConstant;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.zalnerex.basket.BasketManager;
import com.zalnerex.service.box.BoxServer;
import com.zalnerex.service.file.FileServiceCallback;
import com.zalnerex.service.file.FileServiceStatus;

public class HttpGetDownload {

    private static final String TAG = "HttpGetDownload";

    /**
     * Entry point. The result arrives only through callBack.onSuccess, possibly after several
     * retries and a fallback.
     */
    public static void getDownloadUrl(final String url, final BaseGetDownloadCallBack callBack) {
        //先判断是否是校园模式，
        if (CommonConstant.IS_SCHOOL_MODEL && CommonConstant.CLASS_ID != 0) {
            // This request carries the class id as well as the URL, unlike the box request below.
            FileServiceStatus.TransformRequest transformRequest =
                    new FileServiceStatus.TransformRequest(CommonConstant.CLASS_ID, url);
            FileServiceCallback.Transform transform = new FileServiceCallback.Transform() {
                @Override
                public void onError(int errorCode, String errorMessage) {
                    Log.d(TAG, "获取地址错误，准备使用盒子获取 errorCode = " + errorCode +
                            " errorMessage = " + errorMessage);
                    getBoxDownloadUrl(url, callBack);
                }

                @Override
                public void onWaiting(@NonNull FileServiceStatus.TransformResponse data) {
                    Log.d(TAG, "获取地址成功，但需要等待 onWaiting: ");
                    // Thread.sleep takes milliseconds, so waitTime is used as milliseconds and
                    // blocks whichever thread runs this callback. After the pause, or after an
                    // interrupt, the whole lookup starts again, including the school-mode check. A
                    // further waiting reply repeats the cycle.
                    long waitTime = data.getWaitTime();
                    try {
                        Thread.sleep(waitTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    getDownloadUrl(url, callBack);
                }

                @Override
                public void localDownload(@NonNull final FileServiceStatus.TransformResponse data) {
                    Log.d(TAG, "从本地局域网下载 localDownload: url: " + data.getUrl());
                    // Posting moves the success call onto the thread of Utils.sHandler instead of
                    // running it in the file server's callback.
                    Utils.sHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callBack != null) {
                                callBack.onSuccess(data.getUrl());
                            }
                        }
                    });
                }

                @Override
                public void remoteDownload(@NonNull final FileServiceStatus.TransformResponse data) {
                    // Remote and local answers are handled the same way: the caller only receives
                    // the returned URL.
                    Log.d(TAG, "第一个下载，服务端使用远程下载 remoteDownload: url = " + data.getUrl());
                    Utils.sHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callBack != null) {
                                callBack.onSuccess(data.getUrl());
                            }
                        }
                    });
                }
            };
            // The callback object is built first because it is passed along with the request.
            BasketManager.getInstance().getBasketFileServer()
                    .reqDownloadUrl(transformRequest, transform);
        } else {
            // Outside school mode, or when the class id is 0, the basket server is skipped.
            getBoxDownloadUrl(url, callBack);
        }

    }

    /**
     * Also public, so callers can go straight to the box lookup.
     */
    public static void getBoxDownloadUrl(final String url, final BaseGetDownloadCallBack callBack){
        //先发送一个盒子抓取的请求，如果抓取失败使用原地址！
        FileServiceStatus.TransformRequest boxTransformRequest = new FileServiceStatus.TransformRequest(url);
        FileServiceCallback.Transform boxTransformCallback = new FileServiceCallback.Transform() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                // A failure here still reports success with the unchanged input URL, so callers
                // always get some address.
                Log.d(TAG, "获取盒子地址失败，使用原始地址 errorCode = " + errorCode + " errorMessage = "
                        + errorMessage);
                Utils.sHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.onSuccess(url);
                        }
                    }
                });
            }

            @Override
            public void onWaiting(@NonNull FileServiceStatus.TransformResponse data) {
                // Unlike the school path, a waiting reply is not retried: the original URL is used
                // at once.
                Log.d(TAG, "onWaiting: data = " + data);
                Utils.sHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.onSuccess(url);
                        }
                    }
                });
            }

            @Override
            public void localDownload(@NonNull final FileServiceStatus.TransformResponse data) {
                Log.d(TAG, "获取盒子地址成功 onNext: url = " + data.getUrl());

                Utils.sHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.onSuccess(data.getUrl());
                        }
                    }
                });
            }

            @Override
            public void remoteDownload(@NonNull final FileServiceStatus.TransformResponse data) {
                Log.d(TAG, "获取盒子地址成功 onNext: url = " + data.getUrl());

                Utils.sHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.onSuccess(data.getUrl());
                        }
                    }
                });
            }
        };

        // The reply arrives through boxTransformCallback, and this method returns before any
        // result.
        BoxServer.getInstance().requestDownloadUrl(boxTransformRequest,
                boxTransformCallback);
    }

    /**
     * Subclasses must supply onSuccess. By default, onFailed shows the message as a long toast,
     * and it may be overridden.
     */
    public static abstract class BaseGetDownloadCallBack {

        public abstract void onSuccess(String url);

        public void onFailed(int errorCode, String message) {
            ToastUtils.showLong(message);
        }
    }
}
