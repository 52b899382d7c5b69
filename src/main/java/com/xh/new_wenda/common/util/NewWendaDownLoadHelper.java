/*
 * Fetches two kinds of course files, stroke text files and .cwp micro-record files, with a local
 * cache in front of each download. Each public method queues a runnable on the ThreadManager pool.
 * The runnable checks the URL's suffix, maps the URL's last path segment to a local path and
 * reuses that file if it exists and is non-empty. Otherwise it downloads through
 * DownloadFileManager. The stroke variant returns the file's text through LoadStrokesCallBack,
 * while the micro-record variant returns only the local path through DownLoadCallBack.
 */
package com.xh.new_wenda.common.util;

import android.text.TextUtils;

import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.comm.manager.DownloadFileManager;
import com.xh.common.helper.ThreadManager;
import com.xh.common.log.HLog;

import frame.utils.FileUtil;

import java.io.File;

/**
 * 下载辅助类
 */
public class NewWendaDownLoadHelper {

    private static final String TAG = NewWendaDownLoadHelper.class.getSimpleName();
    /**
     * 获取笔迹
     */
    public static void loadStrokes(String strokesUrl, String courseId, LoadStrokesCallBack callBack) {

        // The cache check and the file read both run inside this runnable on the ThreadManager
        // pool, so even a cached file's success callback arrives off the caller's thread.
        Runnable runnable = () -> {
            // Only non-empty URLs ending in .txt are handled; anything else goes straight to
            // loadStrokesFail without a download.
            if (!TextUtils.isEmpty(strokesUrl) && strokesUrl.endsWith(".txt")) {
                // The cache name is the URL's last path segment, so a URL ending in /a/b/page1.txt
                // maps to page1.txt in the course's stroke folder; with no slash, lastIndexOf
                // gives -1 and the whole string is used as the name.
                String localFile = FilePathUtil.getStrokeFile(courseId, strokesUrl.substring(strokesUrl.lastIndexOf("/") + 1));
                File f = new File(localFile);
                // A zero-length file counts as absent, so an empty file is fetched again instead
                // of being returned as empty strokes.
                if (f.exists() && f.length() > 0) {
                    if (callBack != null) {
                        callBack.loadStrokesSuccess(FileUtil.readFile(localFile));
                    }
                } else {
                    DownloadFileManager.getInstance().downloadFile(strokesUrl, localFile, new DownloadFileManager.DownloadFileObserver() {
                        @Override
                        public void onDownloadSuccess(String downloadLocalFile, Object[] objectParameter) {
                            HLog.d(TAG, "笔迹下载完成，localPath：" + downloadLocalFile);
                            // The downloaded file is read in a separate pool task rather than
                            // inside the observer, so the read does not run on whichever thread
                            // delivers the download callback.
                            Runnable readFileRunnable = () -> {
                                if (callBack != null) {
                                    callBack.loadStrokesSuccess(FileUtil.readFile(downloadLocalFile));
                                }
                            };

                            ThreadManager.getInstance().execute(readFileRunnable);

                        }

                        @Override
                        public void onStartDownload(boolean breakPoint) {

                        }

                        @Override
                        public void onDownloadProgress(int progress) {

                        }

                        @Override
                        public void onDownloadFailed(int code, String msg) {
                            if (callBack != null) {
                                callBack.loadStrokesFail(msg);
                            }
                            HLog.e(TAG, "笔迹下载失败：code: " + code + "msg: " + msg);
                        }


                    });
                }
            } else {
                if (callBack != null) {
                    callBack.loadStrokesFail("");
                }
            }
        };

        ThreadManager.getInstance().execute(runnable);
    }


    public static void downLoadMicroPath(String microPath, DownLoadCallBack callBack) {
        Runnable runnable = () -> {
            // This is the same cache-or-download flow as loadStrokes, but for .cwp files. They are
            // stored flat under the micro-record folder and reported by path, without their
            // contents being read.
            if (!TextUtils.isEmpty(microPath) && microPath.endsWith(".cwp")) {
                String fileName = microPath.substring(microPath.lastIndexOf("/") + 1);
                // For example, a URL ending in /rec/lesson.cwp is cached as lesson.cwp directly
                // under getMicroRecordPath(), with no per-course folder.
                String localFile = FilePathUtil.getMicroRecordPath() + "/" + fileName;
                File f = new File(localFile);
                if (f.exists() && f.length() > 0) {
                    if (callBack != null) {
                        callBack.downloadSuccess(localFile);
                    }
                } else {
                    DownloadFileManager.getInstance().downloadFile(microPath, localFile, new DownloadFileManager.DownloadFileObserver() {

                        @Override
                        public void onStartDownload(boolean breakPoint) {

                        }

                        @Override
                        public void onDownloadProgress(int progress) {
                        }

                        @Override
                        public void onDownloadSuccess(String downloadLocalFile, Object[] objectParameter) {
                            HLog.d(TAG, "微录下载完成，localPath：" + downloadLocalFile);
                            // The path passed on is the one reported by the download manager for
                            // this download.
                            if (callBack != null) {
                                callBack.downloadSuccess(downloadLocalFile);
                            }
                        }

                        @Override
                        public void onDownloadFailed(int code, String msg) {
                            if (callBack != null) {
                                callBack.downloadFail(msg);
                            }
                            HLog.e(TAG, "微录下载失败：code: " + code + "msg: " + msg);
                        }
                    });

                }
            } else {
                if (callBack != null) {
                    callBack.downloadFail("");
                }
            }
        };
        ThreadManager.getInstance().execute(runnable);

    }

 /**
     * 微录下载回调
     */
    public interface DownLoadCallBack {

        /**
         * 下载成功
         */
        void downloadSuccess(String filePath);

        /**
         * 下载失败
         */
        void downloadFail(String msg);

    }

    /**
     * 笔迹下载回调
     */
    public interface LoadStrokesCallBack {
        /**
         * 下载成功
         */
        void loadStrokesSuccess(String message);

        /**
         * 下载失败
         */
        void loadStrokesFail(String msg);

    }
}
