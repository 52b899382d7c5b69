/*
 * Wraps HttpBaseDownload.download in a singleton and turns its callback into DownloadFileObserver
 * calls. These are a start notice, an integer percentage, success with the caller's extra
 * arguments handed back, and failure with a code and a message. A null observer is allowed, since
 * every forwarding step checks it first.
 */
package com.xh.comm.manager;

import com.xh.common.http.HttpBaseDownload;
import com.xh.xhcore.common.http.strategy.xh.download.XHDownloadOkHttpProxy;

/**
 * description 统一维护文件的下载
 */
public class DownloadFileManager {

    private static DownloadFileManager instance;

    /**
     * 单例模式，防止外部使用new
     */
    private DownloadFileManager() {
    }

    public static DownloadFileManager getInstance() {
        if (instance == null) {
            instance = new DownloadFileManager();
        }

        return instance;
    }


    /**
     * The download itself does not use objectParameter; the same array comes back in
     * onDownloadSuccess, so the caller can tell which request finished.
     */
    public void downloadFile(String onlineUrl, String localPath, DownloadFileObserver downloadFileObserver, Object... objectParameter) {
        HttpBaseDownload.download(onlineUrl, localPath, true, new HttpBaseDownload.BaseDownloadCallBack() {
            @Override
            public void beforeStart(int downloadStatus, XHDownloadOkHttpProxy instance) {
                super.beforeStart(downloadStatus, instance);
                if (null != downloadFileObserver) {
                    // The fileExist flag is true only when downloadStatus equals 3.
                    downloadFileObserver.onStartDownload(downloadStatus == 3);
                }
            }


            @Override
            public void onSuccess(String savePath) {
                if (downloadFileObserver != null) {
                    downloadFileObserver.onDownloadSuccess(savePath, objectParameter);
                }
            }

            @Override
            public void onFailed(int errorCode, String result) {
                if (downloadFileObserver != null) {
                    downloadFileObserver.onDownloadFailed(errorCode, result);
                }
            }

            @Override
            public void onProgress(int totalSize, double total, double now, String savePath) {
                super.onProgress(totalSize, total, now, savePath);
                if (downloadFileObserver != null) {
                    // The percentage is now*100/total truncated to an int; for example, 512 of
                    // 2048 gives 25. With a total of 0 the double division yields Infinity or NaN,
                    // which the cast turns into Integer.MAX_VALUE or 0.
                    int currentProgress = (int) ((now * 100) / total);
                    downloadFileObserver.onDownloadProgress(currentProgress);
                }
            }
        });
    }

    public interface DownloadFileObserver {

        /**
         * 开始下载回调
         */
        void onStartDownload(boolean fileExist);

        /**
         * 下载成功
         *
         * @param savePath 下载的文件存放路径
         */
        void onDownloadSuccess(String savePath, Object[] objectParameter);


        /**
         * 下载失败
         *
         * @param errorCode 错误码
         * @param errorMsg  错误描述
         */
        void onDownloadFailed(int errorCode, String errorMsg);


        /**
         * 下载进度
         *
         * @param currentProgress 0-100
         */
        void onDownloadProgress(int currentProgress);


    }

}
