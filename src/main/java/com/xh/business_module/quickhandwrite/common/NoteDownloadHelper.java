/*
 * Reads a quick-write note file into a string. A non-empty local copy under
 * FilePathUtil.getQuickWriteNotePath() is read in an AbstractRxAsyncTask. Otherwise a download
 * address is resolved through HttpGetDownload, the file is downloaded with OkHttp to that same
 * path, and it is read back. A static isDownloading flag turns overlapping calls into no-ops; it
 * is set together with the progress dialog at the start and reset on the local-read,
 * download-success and download-failure paths. Download results reach the listener through the top
 * activity's runOnUiThread.
 */
package com.xh.business_module.quickhandwrite.common;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.log.HLog;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.http.HttpGetDownload;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.ContextMessage;
import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.xhcore.common.http.strategy.xh.download.XHDownloadProxy;

import frame.utils.FileUtil;

import java.io.File;

public class NoteDownloadHelper {

    /**
     * Static, so it is shared by all callers; true from the start of a read until a result or
     * failure is handled.
     */
    private static boolean isDownloading = false;

    /**
     * onSuccess gets the whole file text; onFailed gets the download's code and message, or -1
     * when the downloaded file is empty.
     */
    public interface NoteDownloadListener {
        void onSuccess(String content);

        void onFailed(int code, String msg);
    }

    /**
     * 读取笔记文件，本地已有则直接读取，否则先下载
     *
     * @param address  文件地址
     * @param fileName 本地文件名
     * @param listener
     */
    @SuppressLint("CheckResult")
    public static void readNoteFile(String address, String fileName,
                                    NoteDownloadListener listener) {
        // A call made while another read is in flight returns without calling its listener at all.
        if (isDownloading) {
            return;
        }
        // The same path is used both for the cache check and as the download save path, so after a
        // successful download later calls read from disk.
        String localFile = FilePathUtil.getQuickWriteNotePath() + "/" + fileName;
        File targetFile = new File(localFile);
        CommonDialogHelper.getInstance().showProgress();//显示加载框
        isDownloading = true;
        final long start = System.currentTimeMillis();
        HLog.d("time:", "读取笔记开始 " + start);
        // A zero-length file counts as missing and triggers a fresh download.
        if (targetFile.exists() && targetFile.length() > 0) {
            HLog.d("NoteDownloadHelper", "加载本地笔记文件 " + localFile);
            new AbstractRxAsyncTask<String>() {
                @Override
                protected String call() {
                    return FileUtil.readFile(localFile);
                }

                @Override
                protected void onResult(String content) {
                    long time = System.currentTimeMillis();
                    HLog.d("time:", "本地 读取笔记 结束:  " + time + " 耗时: " + (time- start));
                    HLog.d("NoteDownloadHelper", "本地文件笔记路径localFilePath: " + localFile);
                    CommonDialogHelper.getInstance().hideProgress();
                    isDownloading = false;
                    if (listener != null) {
                        listener.onSuccess(content);
                    }
                }
            }.execute();
        } else {
            HLog.d("NoteDownloadHelper", "下载文件url  " + address);
            // The resolved address passed to onSuccess shadows the method parameter of the same
            // name.
            HttpGetDownload.getDownloadUrl(address, new HttpGetDownload.BaseGetDownloadCallBack() {
                @Override
                public void onSuccess(String address) {
                    HLog.d("NoteDownloadHelper", "下载文件url  address: " + address);
                    // Each timeout is 5000 ms; results are not exchanged to the main thread, which
                    // is why the listener calls below are posted with runOnUiThread.
                    XHDownloadProxy.createOkHttp()
                            .setUrl(address)
                            .setConnectTimeout(5000)
                            .setReadTimeout(5000)
                            .setWriteTimeout(5000)
                            .setSavePath(localFile)
                            .setExchangeToMainThread(false)
                            .setCallback(new XHRequestCallBack.XHDownloadCallBack() {
                                @Override
                                public void success(String filePath) {
                                    long time = System.currentTimeMillis();
                                    HLog.d("time:", "下载 读取笔记 结束:  " + time + " 耗时: " + (time - start));
                                    // The second time log measures only this file read, since time
                                    // was taken before it.
                                    String note = FileUtil.readFile(filePath);
                                    HLog.d("time:", "下载 读取笔记 结束1:  " + time + " 耗时: "
                                            + (System.currentTimeMillis() - time));
                                    // Empty content goes through failed with code -1, which also
                                    // deletes the saved file so the next call downloads again.
                                    if (TextUtils.isEmpty(note)) {
                                        failed(-1, "文件内容为空!");
                                        return;
                                    }
                                    // The dialog is hidden and the flag cleared before the
                                    // listener is posted, so the listener may start a new read.
                                    CommonDialogHelper.getInstance().hideProgress();
                                    isDownloading = false;
                                    ContextMessage.getTopActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (listener != null) {
                                                listener.onSuccess(note);
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void failed(final int code, final String msg) {
                                    HLog.d("NoteDownloadHelper",
                                            "下载文件失败code: " + code + " msg: " + msg);
                                    CommonDialogHelper.getInstance().hideProgress();
                                    isDownloading = false;
                                    // Removes whatever was saved so a later call does not treat it
                                    // as a cached note.
                                    FileUtil.deleteFile(localFile);
                                    ContextMessage.getTopActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (listener != null) {
                                                listener.onFailed(code, msg);
                                            }
                                        }
                                    });
                                }
                            }).request();
                }
            });
        }
    }

    public static boolean isDownloading() {
        return isDownloading;
    }
}
