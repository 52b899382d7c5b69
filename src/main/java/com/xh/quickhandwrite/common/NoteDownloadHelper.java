/*
 * Reads a note's text from a local file named by msgId under the quick-write note directory,
 * downloading it from fileUrl first when that file is missing or empty. The static isDownloading
 * flag allows one load at a time: it is set when the shared progress dialog is shown. On each
 * finishing path, the flag is cleared and the dialog hidden before the listener hears the result.
 * A downloaded note reaches the listener through the application's main handler, while a local
 * read runs through an AbstractRxAsyncTask and is delivered from its onResult.
 */
package com.xh.quickhandwrite.common;

import android.text.TextUtils;

import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.http.HttpBaseDownload;
import com.xh.common.log.HLog;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.xhcore.common.base.XhBaseApplication;

import frame.utils.FileUtil;

import java.io.File;

public class NoteDownloadHelper {

    private static boolean isDownloading = false;

    /**
     * 读取笔记文件：本地已有则直接读取，否则先下载
     *
     * @param fileUrl  笔记文件下载地址
     * @param msgId    本地笔记文件名
     */
    public static void readNoteFile(String fileUrl, String msgId, NoteDownloadListener listener) {
        // A call made while a load is running returns at once, and its listener is never called.
        if (isDownloading){
            return;
        }

        // E.g. msgId "m1" maps to <note dir>/m1; the same path is both the download target and the
        // local copy checked here.
        String saveFile = FilePathUtil.getQuickWriteNotePath() + "/" + msgId;
        final File file = new File(saveFile);

        CommonDialogHelper.getInstance().showProgress();
        isDownloading = true;

        // This start time feeds the elapsed-time logs in both branches.
        long time = System.currentTimeMillis();

        // A zero-length file counts as absent, so it is downloaded again rather than read as an
        // empty note.
        if (!file.exists() || file.length() <= 0) {
            HLog.d("NoteDownloadHelper", "下载文件url  " + fileUrl);
            HttpBaseDownload.download(fileUrl, saveFile, false, new HttpBaseDownload.BaseDownloadCallBack() {
                @Override
                public void onSuccess(String filePath) {
                    long newTime = System.currentTimeMillis();
                    HLog.d("NoteDownloadHelper", "下载 读取笔记 结束:  " + newTime + " 耗时: " + (newTime - time));
                    String note = FileUtil.readFile(filePath);

                    long newTime1 = System.currentTimeMillis();
                    HLog.d("NoteDownloadHelper", "下载 读取笔记 结束1:  " + newTime + " 耗时: " + (newTime1 - newTime));

                    HLog.d("NoteDownloadHelper", "下载文件成功 filePath " + filePath + " note 是否为空 : " + TextUtils.isEmpty(note));
                    // Empty downloaded content goes down the failure path with code -1, which also
                    // deletes the file so the next call downloads it anew.
                    if (TextUtils.isEmpty(note)) {
                        onFailed(-1,"文件内容为空!");
                        return;
                    }
                    CommonDialogHelper.getInstance().hideProgress();
                    isDownloading = false;

                    XhBaseApplication.mMainHandler.post(()->{
                        if (listener != null) {
                            listener.onSuccess(note);
                        }
                    });

                }

                @Override
                public void onFailed(int code, String errorMsg) {
                    HLog.d("NoteDownloadHelper", "下载文件失败" + "code: " + code + " msg: " + errorMsg);
                    CommonDialogHelper.getInstance().hideProgress();
                    isDownloading = false;
                    // Deleting the file keeps a failed or partly written download from being read
                    // as a local note on the next call.
                    FileUtil.deleteFile(saveFile);

                    XhBaseApplication.mMainHandler.post(()->{
                        if (listener != null) {
                            listener.onFailed(code, errorMsg);
                        }
                    });

                }
            });
            return;
        } else {
            HLog.d("NoteDownloadHelper", "加载本地笔记文件 " + saveFile);
            // Unlike the download branch, the local result is not checked for emptiness before
            // onSuccess receives it.
            new AbstractRxAsyncTask<String>() {

                @Override
                protected String call() {
                    return FileUtil.readFile(saveFile);
                }

                @Override
                protected void onResult(String result) {
                    long newTime = System.currentTimeMillis();
                    HLog.d("NoteDownloadHelper", "本地 读取笔记 结束:  " + newTime + " 耗时: " + (newTime - time));
                    CommonDialogHelper.getInstance().hideProgress();
                    isDownloading = false;
                    if (listener != null) {
                        listener.onSuccess(result);
                    }
                }
            }.execute();
        }
    }


    /**
     * Lets callers check whether a load is in progress before calling readNoteFile, which silently
     * drops overlapping calls.
     */
    public static boolean isDownloading(){
        return isDownloading;
    }

    public interface NoteDownloadListener {
        void onSuccess(String note);

        void onFailed(int code, String errorMsg);
    }
}
