/*
 * Runs an archive extraction through UnZipCwpUtil and passes its progress, completion and failure
 * on to an optional listener. On success it makes sure the file given as validFile exists. On
 * failure it deletes both the extraction directory and that file, so a failed run never leaves
 * validFile behind.
 */
package com.xh.business_module.synplayer.common.utils;

import com.xh.business_module.log.HLog;
import com.xh.player.util.UnZipCwpUtil;
import com.xh.xhcore.common.util.XHFileUtil;

import frame.utils.FileUtil;

import java.io.File;

public class CwpUnzipUntil {
    private static final String TAG = "CwpUnzipUntil";

    public interface OnUnZipCwpListener {
        void onUnZipCwpProcess(int percent);

        void onUnZipCwpComplete(String readPath);

        void onUnZipCwpError(String path, String unZipUrl);
    }

    /**
     * The listener may be null, and each callback checks it before forwarding. The error callback
     * reports the original archive path and the target directory, not a path from the extractor.
     */
    public static void unzipCwpFile(final String path, final String unzipPath, final File validFile,
                                    final OnUnZipCwpListener onUnZipCwpListener) {

        UnZipCwpUtil splayerUnZipUtil = new UnZipCwpUtil();
        splayerUnZipUtil.unZip(path, unzipPath, new UnZipCwpUtil.UnZipCwpObserver() {

            @Override
            public void onUnZipCwpProcess(int percent) {
                if (onUnZipCwpListener != null) {
                    onUnZipCwpListener.onUnZipCwpProcess(percent);
                }
            }

            @Override
            public void onUnZipCwpComplete(String unZipUrl) {

                HLog.d(TAG, "解压后的目录: " + unZipUrl);

                // validFile is created before the listener hears of completion, so a listener that
                // checks for it finds it already present.
                XHFileUtil.createOrExistsFile(validFile);

                if (onUnZipCwpListener != null) {
                    onUnZipCwpListener.onUnZipCwpComplete(unZipUrl);
                }
            }

            @Override
            public void onUnZipCwpError() {
                HLog.d(TAG, "解压失败");

                // Cleanup runs before the listener is told of the error, so a retry started from
                // that callback begins with no target directory and no validFile.
                FileUtil.deleteFile(unzipPath);
                XHFileUtil.deleteFile(validFile);
                if (onUnZipCwpListener != null) {
                    onUnZipCwpListener.onUnZipCwpError(path, unzipPath);
                }
            }
        });
    }
}
