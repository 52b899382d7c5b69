/*
 * Downloads the note images and paint files that have a remote URL but no local path and saves
 * each under the note's folders. It writes each new path into the note data model and reports
 * success once every file is marked done. A first pass counts the pending files to size a
 * completion array. A second pass starts the downloads with matching slot indexes, and each
 * completion marks its slot. Empty input, or nothing to fetch, reports success at once.
 */
package com.xh.notestu.viewmodel.task;

import android.text.TextUtils;

import com.xh.common.http.HttpBaseDownload;
import com.xh.common.log.HLog;
import com.xh.notestu.data.NoteDataModel;
import com.xh.notestu.data.bean.NoteBean;
import com.xh.notestu.data.bean.NoteImgBean;
import com.xh.notestu.viewmodel.config.NoteConfig;

import frame.utils.FileUtil;

import java.io.File;
import java.util.List;

public class DownloadNoteTask {

    /**
     * 开始下载，noteBeanList 并没有判断里面重复不重复
     * @param noteBeanList              笔记数据列表
     * @param downloadNoteListener      下载结果回调
     */
    public static void startDownload(List<NoteBean> noteBeanList, OnDownloadNoteListener downloadNoteListener) {
        HLog.d("DownloadNoteTask", "startDownload: ============");
        if (noteBeanList == null || noteBeanList.size() == 0) {
            HLog.d("DownloadNoteTask", "startDownload: noteBeanList = " + noteBeanList);
            if (downloadNoteListener != null) {
                downloadNoteListener.onResult(true, "没有需要下载的文件");
            }
            return;
        }
        // Example: two notes, one with two images that have URLs but no paths and one with a paint
        // URL but no paint path, give a count of 3.
        int uploadCount = 0; //需要下载总数量
        for (NoteBean noteBean: noteBeanList) {
            List<NoteImgBean> noteImgBeanList = noteBean.getNoteImgBeanList();
            HLog.d("DownloadNoteTask", "startDownload: noteBean = " + noteBean);
            if (noteImgBeanList != null && noteImgBeanList.size() > 0) {
                for (NoteImgBean noteImgBean: noteImgBeanList) {
                    HLog.d("DownloadNoteTask", "startDownload: noteImgBean = " + noteImgBean);
                    String imgPath = noteImgBean.getImgPath();
                    String imgUrl = noteImgBean.getImgUrl();
                    // A file needs downloading only when it has a URL and lacks a local path;
                    // files that already have a path are skipped.
                    if (TextUtils.isEmpty(imgPath) && !TextUtils.isEmpty(imgUrl)) {
                        uploadCount++;
                    }
                }
            }
            String paintPath = noteBean.getPaintPath();
            if (!TextUtils.isEmpty(noteBean.getPaintUrl()) && TextUtils.isEmpty(paintPath)) {
                uploadCount++;
            }
        }
        HLog.d("DownloadNoteTask", "uploadFile: uploadCount = " + uploadCount);
        if (uploadCount <= 0) {
            if (downloadNoteListener != null) {
                downloadNoteListener.onResult(true, "没有需要下载的文件");
            }
            return;
        }
        int downloadIndex = 0;
        // One slot per pending file. Both passes use the same tests in the same order, so the
        // second pass hands out indexes 0 to uploadCount-1 and never exceeds the array; in the
        // example above these are 0, 1 and 2.
        boolean[] downloadChecks = new boolean[uploadCount];
        for (NoteBean noteBean: noteBeanList) {
            List<NoteImgBean> noteImgBeanList = noteBean.getNoteImgBeanList();
            HLog.d("DownloadNoteTask", "startDownload: noteBean = " + noteBean);
            if (noteImgBeanList != null && noteImgBeanList.size() > 0) {
                for (NoteImgBean noteImgBean: noteImgBeanList) {
                    HLog.d("DownloadNoteTask", "startDownload: noteImgBean = " + noteImgBean);
                    String imgPath = noteImgBean.getImgPath();
                    String imgUrl = noteImgBean.getImgUrl();
                    if (TextUtils.isEmpty(imgPath) && !TextUtils.isEmpty(imgUrl)) {
                        // Images are saved in the note's image folder, named after the URL's file
                        // name with a .webp suffix.
                        startDownloadImg(noteBeanList, noteImgBean,
                                NoteConfig.getSaveImgDir(noteBean.getUniqueTag()) + File.separator
                                        + FileUtil.getFileName(imgUrl) + ".webp", downloadIndex, downloadChecks,
                                downloadNoteListener);
                        // The index is advanced right after the start call, so each asynchronous
                        // callback keeps the slot it was given.
                        downloadIndex++;
                    }
                }
            }
            String paintPath = noteBean.getPaintPath();
            if (!TextUtils.isEmpty(noteBean.getPaintUrl()) && TextUtils.isEmpty(paintPath)) {
                // The paint file goes to the single paint path for the note's unique tag.
                startDownloadPaint(noteBeanList, noteBean, NoteConfig.getPaintPath(noteBean.getUniqueTag()),
                        downloadIndex, downloadChecks, downloadNoteListener);
                downloadIndex++;
            }
        }
    }

    /**
     * 开始下载单张图片
     * @param noteBeanList
     * @param noteImgBean
     * @param savePath
     * @param index
     * @param checkDownload
     * @param downloadNoteListener
     */
    public static void startDownloadImg(List<NoteBean> noteBeanList, NoteImgBean noteImgBean, String savePath,
                                        final int index, boolean[] checkDownload, OnDownloadNoteListener downloadNoteListener) {
        HttpBaseDownload.download(noteImgBean.getImgUrl(), savePath,
                false, new HttpBaseDownload.BaseDownloadCallBack() {
                    @Override
                    public void onSuccess(String savePath) {
                        HLog.d("DownloadNoteTask", "startDownloadImg success: savePath = " + savePath);
                        // The path is set on the image and stored before the slot is marked. So
                        // when the final report fires, every downloaded image is already saved in
                        // the model.
                        noteImgBean.setImgPath(savePath);
                        NoteDataModel.getInstance().updateImgInfo(noteImgBean);
                        setCheckTrue(noteBeanList, index, checkDownload, downloadNoteListener);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        HLog.e("DownloadNoteTask", "savePath failed: code = " + code + " msg = " + msg);
                        if (downloadNoteListener != null) {
                            // An image failure reports failure right away and leaves its slot
                            // unmarked.
                            downloadNoteListener.onResult(false, "文件下载失败");
                        }
                    }
                });
    }

    /**
     * 开始下载画笔对象
     * @param noteBeanList
     * @param noteBean
     * @param savePath
     * @param index
     * @param checkDownload
     * @param downloadNoteListener
     */
    public static void startDownloadPaint(List<NoteBean> noteBeanList, NoteBean noteBean, String savePath,
                                          final int index, boolean[] checkDownload, OnDownloadNoteListener downloadNoteListener) {
        String paintUrl = noteBean.getPaintUrl();
        // The caller passes only notes with a paint URL. With an empty URL nothing is started and
        // the slot stays unmarked.
        if (!TextUtils.isEmpty(paintUrl)) {
            HttpBaseDownload.download(paintUrl, savePath,
                    false, new HttpBaseDownload.BaseDownloadCallBack() {
                        @Override
                        public void onSuccess(String savePath) {
                            HLog.d("DownloadNoteTask", "startDownloadPaint success: savePath = " + savePath);
                            noteBean.setPaintPath(savePath);
                            NoteDataModel.getInstance().updateInfo(noteBean);
                            setCheckTrue(noteBeanList, index, checkDownload, downloadNoteListener);
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                            HLog.e("DownloadNoteTask", "startDownloadPaint failed: code = " + code + " msg = " + msg);
                            // A failed paint download still marks its slot, so it counts toward
                            // completion and the batch can still end with a success report.
                            setCheckTrue(noteBeanList, index, checkDownload, downloadNoteListener);
                        }
                    });
        }
    }

    /**
     * 统计下载完成的个数，全部完成后回调出去下载结果
     * @param noteBeanList
     * @param index
     * @param checkDownload
     * @param downloadNoteListener
     */
    private static void setCheckTrue(List<NoteBean> noteBeanList, int index, boolean[] checkDownload, OnDownloadNoteListener downloadNoteListener) {
        // Callbacks may arrive on different threads, and the lock makes marking a slot and
        // scanning the array one step. Only the call that fills the last slot therefore sees every
        // slot true and reports.
        synchronized (UploadNoteTask.class) {
            checkDownload[index] = true;
            for (boolean isDownloadSuccess: checkDownload) {
                if (!isDownloadSuccess) {
                    // Any unmarked slot means work is still pending, so the method returns without
                    // reporting.
                    return;
                }
            }
            HLog.d("UploadNoteTask", "setCheckTrue: 下载全部完成");
            if (downloadNoteListener != null) {
                downloadNoteListener.onResult(true, "文件下载成功");
            }
        }
    }

    public interface OnDownloadNoteListener {
        void onResult(boolean isSuccess, String msg);
    }
}
