/*
 * Resolves a local file for a note's handwriting drawing. The save path is the folder plus the
 * name and extension taken from the paint URL. A file already there is reused at once; otherwise
 * the paint URL is exchanged for a download URL and fetched to that path. The result goes to one
 * static listener that every call replaces and clearAll drops.
 */
package com.xh.question.viewmodel.task;

import com.xh.common.http.HttpGetDownload;
import com.xh.question.data.bean.QuesStuNote;
import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.xhcore.common.http.strategy.xh.download.XHDownloadProxy;

import frame.utils.FileUtil;

import java.io.File;

public class DownPaintTask {
    /**
     * Shared by every call and read only when a callback fires, so a download still pending from
     * an earlier call reports to the newest listener, or to none after clearAll.
     */
    private static OnDownResultListener mResultListener;

    public static void clearAll() {
        mResultListener = null;
    }

    /**
     * 下载手写画
     *
     * @param quesStuNote 问题对象
     * @param folderPath  保存文件夹路径
     */
    public static void downPaint(QuesStuNote quesStuNote, String folderPath, OnDownResultListener resultListener) {
        String paintUrl = quesStuNote.getPaintUrl();
        String paintName = FileUtil.getFileName(paintUrl) + "." + FileUtil.getFileExtension(paintUrl);
        String savePath = folderPath + File.separator + paintName;

        mResultListener = resultListener;

        // A file already at the save path counts as downloaded: the note takes that path and the
        // listener gets success with an empty message, without any network call.
        if (new File(savePath).exists()) {
            quesStuNote.setPaintPath(savePath);
            if (mResultListener != null) {
                mResultListener.onDownResult(true, quesStuNote, "");
            }
            return;
        }

        HttpGetDownload.getDownloadUrl(paintUrl, new HttpGetDownload.BaseGetDownloadCallBack() {
            @Override
            public void onSuccess(String downUrl) {
                // Connect, read and write timeouts are each set to 5000, and the file is written
                // straight to the same save path that the existence check above looked at.
                XHDownloadProxy.createOkHttp()
                        .setUrl(downUrl)
                        .setConnectTimeout(5000L)
                        .setReadTimeout(5000L)
                        .setWriteTimeout(5000L)
                        .setSavePath(savePath)
                        .setExchangeToMainThread(false)
                        .setCallback(new XHRequestCallBack.XHDownloadCallBack() {
                            @Override
                            public void success(String path) {
                                if (mResultListener != null) {
                                    quesStuNote.setPaintPath(savePath);
                                    mResultListener.onDownResult(true, quesStuNote, "下载文件成功");
                                }
                            }

                            @Override
                            public void failed(int errorCode, String msg) {
                                if (mResultListener != null) {
                                    mResultListener.onDownResult(false, quesStuNote, msg);
                                }
                            }
                        })
                        .request();
            }
        });

    }

    public interface OnDownResultListener {
        /**
         * 下载结果
         *
         * @param isSuccess   是否成功
         * @param quesStuNote 问题对象
         * @param msg         提示消息
         */
        void onDownResult(boolean isSuccess, QuesStuNote quesStuNote, String msg);
    }
}
