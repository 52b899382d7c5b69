/*
 * Groups the callback contracts for plain requests, downloads and uploads. Each one pairs a
 * success path with a failure path that carries a code or a type plus a message, and download and
 * upload listeners also report progress as a double.
 */
package com.xh.common.http;

public interface RequestCallBack {
    interface HttpCallBack {
        void success(String result);

        void failed(int code, String errorMsg);
    }

    interface DownloadCallBack {
        void success(String path);

        void onProgress(double percent);

        void failed(int code, String errorMsg);
    }

    //上传接口回调函数
    interface UploadCallBack {
        void success(int uploadType, String result);

        void failed(int uploadType, String errorMsg);
    }

    interface UploadListener {
        /**
         * fileNetUrls carries extra values whose meaning depends on the uploader.
         */
        void onSuccess(String reqFlag, String message, String fileNetUrl, String... fileNetUrls);

        void onFailed(String reqFlag, int errorCode, String errorStr);

        void onProgress(double percent);
    }
}
