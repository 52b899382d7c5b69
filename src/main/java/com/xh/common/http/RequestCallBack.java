package com.xh.common.http;

public interface RequestCallBack {
    /**
     * Result of a plain HTTP call, as a raw response string.
     */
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
         * params carries extra values whose meaning depends on the uploader.
         */
        void onSuccess(String url, String imgFileId, String localPath, String... params);

        void onFailed(String url, int code, String errorMsg);

        void onProgress(double percent);
    }
}
