/*
 * Fetches handwriting-stroke text for a URL off the calling thread: it reads a per-answer local
 * file if one exists and is non-empty, and otherwise downloads to that path and then reads it.
 * loadStrokesList chains these loads one at a time, consuming the head of a URL list and appending
 * each result in order. It reports once, either with all results or at the first failure. Success
 * callbacks run on a ThreadManager worker, not the caller's thread.
 */
package com.xh.classrecord.common.manager;

import android.text.TextUtils;

import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.comm.manager.DownloadFileManager;
import com.xh.common.helper.ThreadManager;
import com.xh.common.log.HLog;

import frame.utils.FileUtil;

import java.io.File;
import java.util.List;

public class StrokesUtil {
    private final static String TAG = "StrokesUtil";

    public static void loadStrokes(String url, String answerId, LoadStrokesCallBack callBack) {
        ThreadManager.getInstance().execute(() -> {
            // For a null or empty URL neither callback fires, so a loadStrokesList chain waiting
            // on it never completes.
            if (!TextUtils.isEmpty(url)) {
                // The cache name is the URL's last segment, so "x/y/s1.txt" becomes "s1.txt"; with
                // no '/', lastIndexOf gives -1 and the whole URL is used.
                String unionPathLast = FilePathUtil.getClassRecordStrokeFile(answerId, url.substring(url.lastIndexOf("/") + 1));
                File file = new File(unionPathLast);
                // 本地已有笔迹文件时直接读取，否则先下载
                if (file.exists() && file.length() > 0) {
                    callBack.loadStrokesSuccess(FileUtil.readFile(unionPathLast));
                } else {
                    DownloadFileManager.getInstance().downloadFile(url, unionPathLast, new DownloadFileManager.DownloadFileObserver() {
                        @Override
                        public void onDownloadSuccess(String localPath, Object[] objectParameter) {
                            HLog.d(TAG, "笔迹下载完成，localPath：" + localPath);
                            // Reading the downloaded file is moved back onto a worker thread,
                            // keeping file I/O off whichever thread delivers the download
                            // callback.
                            ThreadManager.getInstance().execute(() -> {
                                callBack.loadStrokesSuccess(FileUtil.readFile(localPath));
                            });
                        }

                        @Override
                        public void onDownloadFailed(int code, String msg) {
                            // The failure is passed on as the download manager reported it,
                            // without retrying.
                            callBack.loadStrokesFail(msg);
                            HLog.e(TAG, "笔迹下载失败：" + "code: " + code + "msg: " + msg);
                        }

                        @Override
                        public void onDownloadProgress(int currentProgress) {

                        }

                        @Override
                        public void onStartDownload(boolean isOutSide) {

                        }
                    });
                }
            }
        });
    }

    /**
     * Empties list as it goes and appends to strokesList, so a caller must pass a copy if it needs
     * the URLs afterwards. stuId is used as the answer folder for every file.
     */
    public static void loadStrokesList(List<String> list, List<String> strokesList, String stuId, LoadStrokesListCallBack strokesCallBack) {
        if (list.size() == 0) {
            strokesCallBack.loadStrokesSuccess(strokesList);
            return;
        }
        StrokesUtil.loadStrokes(list.get(0), String.valueOf(stuId), new LoadStrokesCallBack() {
            @Override
            public void loadStrokesSuccess(String stroke) {
                // The head is removed before recursing so that the next call loads the following
                // URL, keeping results in the same order as the input.
                list.remove(0);
                strokesList.add(stroke);
                loadStrokesList(list, strokesList, stuId, strokesCallBack);
            }

            @Override
            public void loadStrokesFail(String msg) {
                // Results gathered before the failure stay in strokesList, and the remaining URLs
                // stay in list.
                strokesCallBack.loadStrokesFail(msg);
            }
        });
    }

    public interface LoadStrokesCallBack {
        void loadStrokesSuccess(String strokes);

        void loadStrokesFail(String msg);
    }
    public interface LoadStrokesListCallBack {
        void loadStrokesSuccess(List<String> strokes);

        void loadStrokesFail(String msg);
    }
}
