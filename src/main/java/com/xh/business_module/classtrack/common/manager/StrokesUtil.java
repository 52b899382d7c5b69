/*
 * Fetches the text of a class record's handwriting strokes on a ThreadManager worker. A cached
 * local copy is read when one is present; otherwise the file is downloaded to that same path and
 * then read. Results are delivered through LoadStrokesCallBack rather than returned.
 */
package com.xh.business_module.classtrack.common.manager;

import android.text.TextUtils;

import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.log.HLog;
import com.xh.comm.manager.DownloadFileManager;

import frame.utils.FileUtil;

import java.io.File;

public class StrokesUtil {
    public static void loadStrokes(String strokeUrl, String classRecordId, LoadStrokesCallBack callBack) {
        ThreadManager.getInstance().execute(() -> {
            // An empty URL, or one not ending in ".txt", makes the task end without calling either
            // callback method.
            if (!TextUtils.isEmpty(strokeUrl) && strokeUrl.endsWith(".txt")) {
                // The local file name is the URL's last path segment, so ".../a/b/42.txt" gives
                // "42.txt", stored under the record's stroke folder.
                String strokeFileName = strokeUrl.substring(strokeUrl.lastIndexOf("/") + 1);
                String strokeFilePath = FilePathUtil.getClassRecordStrokeFile(classRecordId, strokeFileName);
                File strokeFile = new File(strokeFilePath);
                // An existing non-empty file counts as a cached copy and skips the download; a
                // zero-length file is downloaded again.
                if (strokeFile.exists() && strokeFile.length() > 0) {
                    callBack.loadStrokesSuccess(FileUtil.readFile(strokeFilePath));
                    return;
                }
                DownloadFileManager.getInstance().downloadFile(strokeUrl, strokeFilePath, new DownloadFileManager.DownloadFileObserver() {

                    @Override
                    public void onStartDownload(boolean isBefore) {

                    }
                    @Override
                    public void onDownloadSuccess(String path) {
                        HLog.d("StrokesUtil", "笔迹下载完成，localPath：" + path);
                        // Reading the downloaded file is handed to another worker task rather than
                        // done inside the download callback.
                        ThreadManager.getInstance().execute(() -> callBack.loadStrokesSuccess(FileUtil.readFile(path)));
                    }

                    @Override
                    public void onDownloadProgress(int progress) {
                    }

                    @Override
                    public void onDownloadFailed(int downloadProgress, String path) {
                        // On failure the callback receives the download path, not an error
                        // message.
                        callBack.loadStrokesFail(path);
                    }
                });

            }
        });
    }

    public interface LoadStrokesCallBack {
        void loadStrokesSuccess(String strokes);

        void loadStrokesFail(String path);
    }

}
