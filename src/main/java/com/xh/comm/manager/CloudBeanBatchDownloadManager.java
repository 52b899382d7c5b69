/*
 * Unpacks a courseware archive and starts a background download of the video URLs found inside it,
 * reporting through IBatchDownloadCallback. unzipCwpFile registers a message listener and stores
 * the callback. It then either reuses an unpacked folder marked by a .valid file or unpacks the
 * archive first. In both cases batchDownload reads the video URL list and starts a service with an
 * Intent. Completion arrives later as ContextMessage messages tagged for success or failure, which
 * the listener turns into callback calls. clear drops the callback and removes the listener.
 */
package com.xh.comm.manager;

import android.content.Intent;

import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.player.util.CWPVideoUrlUtils;
import com.xh.player.util.UnZipCwpUtil;
import com.xh.xhcore.common.util.XHFileUtil;

import frame.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloudBeanBatchDownloadManager {

    private final String TAG = "CloudBeanBatchDownloadManager";

    private Map<String, String> downloadMap = new HashMap<>();
    private static CloudBeanBatchDownloadManager instance;

    private ContextMessage.IMessageListener messageListener;
    private IBatchDownloadCallback iBatchDownloadCallback;

    /**
     * The listener is created once and kept in a field, so the same object is added in
     * unzipCwpFile and removed in clear.
     */
    public CloudBeanBatchDownloadManager() {
        messageListener = new ContextMessage.IMessageListener() {
            @Override
            public void onMessage(String tag, Object msg) {
                if ("batch_download_suc".equals(tag)) {
                    if (iBatchDownloadCallback != null) {
                        // A null message is forwarded as a null map, the same value batchDownload
                        // reports when there is nothing to download.
                        Map<String, String> downloadResultMap = null;
                        if (msg != null) {
                            // A message that is not a Map throws ClassCastException here; key and
                            // value types are not checked.
                            downloadResultMap = (Map<String, String>) msg;
                        }
                        iBatchDownloadCallback.onDownloadSuccess(downloadResultMap);
                    }
                } else if ("batch_download_fail".equals(tag)) {
                    if (iBatchDownloadCallback != null) {
                        // Failure messages carry no details into the callback; they are always
                        // reported as code -1 with a fixed text.
                        iBatchDownloadCallback.onDownloadFailed(-1, "批量下载失败");
                    }
                }
            }
        };
    }

    /**
     * Undoes unzipCwpFile's setup, so later download messages are no longer forwarded by this
     * manager.
     */
    public void clear() {
        iBatchDownloadCallback = null;
        downloadMap.clear();
        ContextMessage.removeMessageListener(messageListener);
    }

    //批量下载回调
    public interface IBatchDownloadCallback {
        void onUnZipFailed(int code, String msg);
        void onDownloadSuccess(Map<String, String> downloadMap);
        void onDownloadFailed(int code, String msg);
    }

    //解压课件后批量下载其中的视频
    public void unzipCwpFile(String path, IBatchDownloadCallback iBatchDownloadCallback) {
        // Registered before any work starts, because in the reuse branch the download service is
        // started within this same call.
        ContextMessage.addMessageListener(messageListener);
        this.iBatchDownloadCallback = iBatchDownloadCallback;
        // Takes the name between the last slash and the last dot, so /a/b/lesson.zip gives lesson.
        // A path with no dot after its last slash makes substring throw.
        String name = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
        HLog.d(TAG, "***zipUrl:" + path + "    name:" + name);

        String unzipPath = FilePathUtil.getDownLoadPath() + name;
        HLog.d(TAG, "---本地路径是: " + unzipPath);

        // The marker is created only after a successful unpack, so its presence shows that an
        // earlier unpack finished.
        File validFile = new File(unzipPath, name + ".valid");
        boolean isModified = UnZipCwpUtil.getInstance().checkUnzipFolderModified(unzipPath);
        HLog.d(TAG, "解压文件是否有更改isModified：  " + isModified);
        // Unpacking is skipped only when the marker exists and the utility reports the folder
        // unmodified; otherwise the archive is unpacked again.
        if (validFile.exists() && !isModified) {
            batchDownload(unzipPath);
        } else {
            unzipCwpFile(path, unzipPath, validFile, new OnUnZipCwpListener() {
                @Override
                public void onUnZipCwpProcess(int aCurProcess) {

                }

                @Override
                public void onUnZipCwpComplete(String targetFile) {
                    // The folder reported by the unpack utility is the one scanned for video URLs.
                    batchDownload(targetFile);
                }

                @Override
                public void onUnZipCwpError(String oldPath, String targetPath) {
                    ToastUtils.showShort("解压失败!");
                    HLog.d(TAG, "课件解压失败! path: " + oldPath + " unzipPath: " + targetPath);

                    // Reads the callback passed to this call, which shadows the field of the same
                    // name.
                    if (iBatchDownloadCallback != null) {
                        iBatchDownloadCallback.onUnZipFailed(-1, "课件解压失败! path: " + oldPath + " unzipPath: " + targetPath);
                    }

                    // Both the archive and the unpack target are removed, so a later attempt finds
                    // no archive at this path.
                    FileUtil.deleteDirectoryFile(oldPath);
                    FileUtil.deleteDirectoryFile(targetPath);
                }
            });
        }
    }

    public interface OnUnZipCwpListener {
        void onUnZipCwpProcess(int aCurProcess);
        void onUnZipCwpComplete(String targetFile);
        void onUnZipCwpError(String path, String unzipPath);
    }

    /**
     * 解压课件
     */
    private void unzipCwpFile(String path, String unzipPath, File validFile, OnUnZipCwpListener onUnZipCwpListener) {
        // Writes the .valid marker on success and removes it on failure before the listener is
        // told.
        UnZipCwpUtil.getInstance().unZip(path, unzipPath, new UnZipCwpUtil.UnZipCwpObserver() {

            @Override
            public void onUnZipCwpProcess(int aCurProcess) {
                if (onUnZipCwpListener != null) {
                    onUnZipCwpListener.onUnZipCwpProcess(aCurProcess);
                }
            }

            @Override
            public void onUnZipCwpComplete(String targetFile) {
                HLog.d(TAG, "解压后的目录: " + targetFile);
                // 创建.valid文件
                XHFileUtil.createOrExistsFile(validFile);
                if (onUnZipCwpListener != null) {
                    onUnZipCwpListener.onUnZipCwpComplete(targetFile);
                }
            }

            @Override
            public void onUnZipCwpError() {
                HLog.d(TAG, "解压失败");
                //解压失败后删除路径
                FileUtil.deleteFile(unzipPath);
                XHFileUtil.deleteFile(validFile);
                if (onUnZipCwpListener != null) {
                    onUnZipCwpListener.onUnZipCwpError(path, unzipPath);
                }
            }
        });
    }

    /**
     * The cast requires an ArrayList; any other List type throws ClassCastException. The service
     * is resolved by action and limited to this app's package.
     */
    public void startBatchDownloadIntentService(List<String> videoDownloadEntities) {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("batch_download_urls", (ArrayList<String>) videoDownloadEntities);
        intent.setAction("batch_download_action");
        intent.setPackage(Utils.getContext().getPackageName());
        Utils.getContext().startService(intent);
    }

    public void batchDownload(String unzipPath) {
        // Clears the result map before each new batch.
        downloadMap.clear();
        List<String> videoUrlBeans = CWPVideoUrlUtils.getVideoUrlsList(unzipPath);
        // With no videos, success is reported at once with a null map and no service is started.
        if (videoUrlBeans == null || videoUrlBeans.size() == 0) {
            HLog.d("xhhyj","没有视频下载任务 unzipPath:" + unzipPath);
            if (iBatchDownloadCallback != null) {
                iBatchDownloadCallback.onDownloadSuccess(null);
            }
            return;
        }
        startBatchDownloadIntentService(videoUrlBeans);
    }

}
