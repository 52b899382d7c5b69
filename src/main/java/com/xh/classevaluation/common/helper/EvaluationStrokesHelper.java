/*
 * Loads a handwriting stroke text file for an evaluation and hands its contents to a callback.
 * Inside a ThreadManager task, it rejects URLs that are empty or do not end in .txt. It then maps
 * the URL's last path segment to a per-evaluation local file and reads that file if it already
 * holds data. Otherwise it downloads the file to the same path and reads it once the download
 * completes. Every outcome goes through LoadStrokesCallBack, which may be null.
 */
package com.xh.classevaluation.common.helper;

import android.text.TextUtils;

import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.comm.manager.DownloadFileManager;
import com.xh.common.helper.ThreadManager;
import com.xh.common.log.HLog;

import frame.utils.FileUtil;

import java.io.File;

/**
 * 网络下载笔迹工具类
 */

public class EvaluationStrokesHelper {
    /**
     * 获取网络笔迹，本地已有缓存时直接读取
     *
     * @param url
     * @param callBack
     */
    public static void loadStrokes(final String url, String evaluationId, final LoadStrokesCallBack callBack) {
        ThreadManager.getInstance().execute(() -> {
            // Empty or non-.txt URLs fail with an empty message before any file is touched.
            if (TextUtils.isEmpty(url) || !url.endsWith(".txt")) {
                if (callBack != null) {
                    callBack.loadStrokesFail("");
                }
                return;
            }

            // The name is the text after the last slash, e.g. ".../abc/1.txt" gives "1.txt"; a URL
            // with no slash keeps its whole text because lastIndexOf returns -1 and the substring
            // starts at 0.
            String strokeName = url.substring(url.lastIndexOf("/") + 1);
            String filePath = FilePathUtil.getStrokeFile(evaluationId, strokeName);
            File strokeFile = new File(filePath);
            // A zero-length file counts as absent, so an empty file at this path is downloaded
            // again rather than returned as empty strokes.
            if (strokeFile.exists() && strokeFile.length() > 0) {
                if (callBack != null) {
                    callBack.loadStrokesSuccess(FileUtil.readFile(filePath));
                }

                return;
            }

            DownloadFileManager.getInstance().downloadFile(url, filePath, new DownloadFileManager.DownloadFileObserver() {
                @Override
                public void onStartDownload(boolean b) {

                }

                @Override
                public void onDownloadProgress(int i) {

                }

                @Override
                public void onDownloadSuccess(String localPath, Object[] objectParameter) {
                    HLog.d("EvaluationStrokesHelper", "笔迹下载完成，localPath：" + localPath);
                    // Reading the downloaded file is queued on ThreadManager again instead of
                    // running inside the observer callback.
                    ThreadManager.getInstance().execute(() -> {
                        if (callBack != null) {
                            callBack.loadStrokesSuccess(FileUtil.readFile(localPath));
                        }
                    });
                }

                @Override
                public void onDownloadFailed(int code, String msg) {
                    // The failure callback receives the download's message text, not the URL.
                    if (callBack != null) {
                        callBack.loadStrokesFail(msg);
                    }
                    HLog.e("EvaluationStrokesHelper", "笔迹下载失败：" + "code: " + code + "msg: " + msg);
                }
            });
        });
    }

    /**
     * Results arrive on the thread of the ThreadManager task or of the download observer, so an
     * implementation that touches views switches threads itself.
     */
    public interface LoadStrokesCallBack {
        void loadStrokesSuccess(String strokesStr);

        void loadStrokesFail(String strokesUrl);
    }
}
