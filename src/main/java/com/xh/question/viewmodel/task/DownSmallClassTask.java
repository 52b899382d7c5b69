/*
 * Downloads the file of one small class attached to a note into a folder through the student FTP
 * manager, reusing a file already at the target path. When it reports success, the small class's
 * file path is set to the target path. The caller's listener is held only in this call's closure
 * and receives the note, the small class and a message.
 */
package com.xh.question.viewmodel.task;

import com.xh.business_module.log.HLog;
import com.xh.ftp.StuFtpManager;
import com.xh.question.data.bean.QuesStuNote;

import frame.utils.FileUtil;

import java.io.File;

public class DownSmallClassTask {
    /**
     * 下载小课堂
     *
     * @param quesStuNote    问题
     * @param smallClass     小课堂
     * @param folderPath     路径
     * @param resultListener 监听
     */
    public static void downSmallClass(QuesStuNote quesStuNote, QuesStuNote.SmallClass smallClass, String folderPath, final OnDownResultListener resultListener) {
        String fileUrl = smallClass.getFileUrl();
        // The name is rebuilt from the URL's file name and extension alone, so two small classes
        // whose URLs end in the same name share one save path and the second is treated as already
        // downloaded.
        String fileName = FileUtil.getFileName(fileUrl) + "." + FileUtil.getFileExtension(fileUrl);
        final String savePath = folderPath + File.separator + fileName;

        if (new File(savePath).exists()) {
            smallClass.setFilePath(savePath);
            if (resultListener != null) {
                resultListener.onDownResult(true, quesStuNote, smallClass, "");
            }
            return;
        }

        // Fetches with the fixed type "record" and a false flag; the callback's saveRootPath is
        // only logged, while the small class and listener get the save path computed above.
        StuFtpManager.getInstance().downloadFromTeacher(savePath, "record", fileUrl, false, new StuFtpManager.BaseFtpDownloadCallBack() {
            @Override
            public void onSuccess(String saveRootPath) {
                HLog.d("DownSmallClassTask", "success: savePath = " + saveRootPath);
                if (resultListener != null) {
                    smallClass.setFilePath(savePath);
                    resultListener.onDownResult(true, quesStuNote, smallClass, "下载录微课成功");
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                super.onFailed(errorCode, errorMsg);
                if (resultListener != null) {
                    resultListener.onDownResult(false, quesStuNote, smallClass, errorMsg);
                }
            }
        });
    }

    /**
     * Has nothing to clear: unlike the other tasks, the listener is held only by each download's
     * callback, not in a static field.
     */
    public static void clearAll() {
    }

    public interface OnDownResultListener {
        /**
         * 下载结果
         *
         * @param isSuccess   是否成功
         * @param quesStuNote 问题对象
         * @param msg         提示消息
         */
        void onDownResult(boolean isSuccess, QuesStuNote quesStuNote, QuesStuNote.SmallClass smallClass, String msg);
    }
}
