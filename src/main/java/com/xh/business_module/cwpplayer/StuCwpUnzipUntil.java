/*
 * Extracts a courseware package at path into unzipPath with UnZipCwpUtil and passes progress,
 * completion and errors on to an optional listener. On success it logs the names in the "ppt"
 * subfolder and creates getLockImgFile before notifying. On error it deletes both the extraction
 * folder and that file first, then reports both paths. A null listener is allowed; only the file
 * work then happens.
 */
package com.xh.business_module.cwpplayer;

import com.xh.common.log.HLog;
import com.xh.player.util.UnZipCwpUtil;
import com.xh.xhcore.common.util.XHFileUtil;

import frame.utils.FileUtil;

import java.io.File;

public class StuCwpUnzipUntil {


    private static final String TAG = "CwpUnzipUntil";


    public static void unzipCwpFile(final String path, final String unzipPath,File getLockImgFile,final OnUnZipCwpListener onUnZipCwpListener) {
        UnZipCwpUtil.getInstance().unZip(path, unzipPath, new UnZipCwpUtil.UnZipCwpObserver() {
            @Override
            public void onUnZipCwpProcess(int pos) {
                if (onUnZipCwpListener != null) {
                    onUnZipCwpListener.onUnZipCwpProcess(pos);
                }
            }

            @Override
            public void onUnZipCwpComplete(String unzipPath) {
                HLog.d(TAG, "解压后的目录: " + unzipPath);
                StringBuilder stringBuilder = new StringBuilder();
                // Logs the names only, comma-joined with a trailing comma, such as "a.png,b.png,";
                // an unreadable folder gives null and skips the loop.
                File file = new File(unzipPath, "ppt");
                if (file.exists()) {
                    File[] files = file.listFiles();
                    for (int i = 0; (files != null && i < files.length); i++) {
                        stringBuilder.append(files[i].getName());
                        stringBuilder.append(",");
                    }
                    HLog.d(TAG, "解压后ppt文件夹内容:" + stringBuilder);
                }
                // The marker file is created before the listener runs, so it already exists when
                // completion is reported.
                XHFileUtil.createOrExistsFile(getLockImgFile);
                if (onUnZipCwpListener != null) {
                    onUnZipCwpListener.onUnZipCwpComplete(unzipPath);

                }
            }

            @Override
            public void onUnZipCwpError() {
                HLog.d(TAG, "解压失败");
                // Partial output and the marker are removed before notifying, so the listener sees
                // no leftover files.
                FileUtil.deleteFile(unzipPath);
                XHFileUtil.deleteFile(getLockImgFile);
                if (onUnZipCwpListener != null) {
                    onUnZipCwpListener.onUnZipCwpError(path, unzipPath);
                }
            }
        });
    }


    public interface OnUnZipCwpListener {
        void onUnZipCwpProcess(int process);

        void onUnZipCwpComplete(String unzipPath);

        void onUnZipCwpError(String path, String unzipPath);
    }

}
