/*
 * Runs one note sync as two branches started together. Pending notes are uploaded through
 * UploadNoteTask and then the note list goes to the server's sync call, while notes to fetch are
 * downloaded through DownloadNoteTask. A two-slot boolean array, slot 0 for upload and slot 1 for
 * download, records each branch that completes, and the listener hears success only once both are
 * set. A failure in either branch reports straight to the listener and leaves its slot unset, so
 * success is not reported for that run.
 */
package com.xh.notestu.viewmodel.task;

import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.notestu.data.bean.NoteBean;
import com.xh.notestu.viewmodel.NoteSaveViewModel;
import com.xh.notestu.viewmodel.network.NoteNetWork;

import java.util.List;

/**
 * 描述: 同步笔记的执行者
 */
public class SyncNoteTask {

    /**
     * 同步笔记监听
     */
    private OnSyncNoteListener mSyncNoteListener;

    /**
     * A fresh flag array per call keeps each run's completion state separate, while the listener
     * field is shared and replaced by the latest call.
     */
    public void startSync(List<NoteBean> noteBeanTempList,List<NoteBean> needUploadList,
                          List<NoteBean> needDownloadList,
                          SyncNoteTask.OnSyncNoteListener onSyncNoteListener) {
        this.mSyncNoteListener = onSyncNoteListener;
        boolean[] checkUploadDownload = new boolean[2];
        // An empty list marks its slot at once, so when there is nothing to upload or download,
        // the success callback fires inside this call.
        uploadFile(noteBeanTempList, needUploadList, checkUploadDownload);
        //要下载的文件
        downloadFile(noteBeanTempList, needDownloadList, checkUploadDownload);
    }

    public void clearAll() {
        this.mSyncNoteListener = null;
    }

    /**
     * 上传文件
     */
    private void uploadFile(List<NoteBean> noteBeanTempList,List<NoteBean> needUploadList,
                            boolean[] checkUploadDownload) {
        //要上传的文件
        if (needUploadList != null && needUploadList.size() > 0) {
            HLog.d("SyncNoteTask", "uploadFile: 有需要上传文件到服务器");
            UploadNoteTask.uploadFile(needUploadList, (isSuccess, msg, noteBeanUploadList) -> {
                HLog.d("SyncNoteTask", "uploadFile: isSuccess = " + isSuccess + " msg = " + msg);
                if (isSuccess) {
                    // The server sync runs only after the file uploads reported success, using the
                    // time held by NoteSaveViewModel as lastTime.
                    requestSyncInfoUpload(noteBeanTempList,
                            NoteSaveViewModel.getInstance().getUpdateTime(),
                            noteBeanUploadList, checkUploadDownload);
                } else {
                    //返回错误提示
                    if (mSyncNoteListener != null) {
                        mSyncNoteListener.onResult(false, msg, noteBeanTempList);
                    }
                }
            });
        } else {
            checkUploadDownload(noteBeanTempList, checkUploadDownload, 0);
        }
    }

    /**
     * 请求获取要同步的笔记信息
     */
    private void requestSyncInfoUpload(List<NoteBean> noteBeanTempList,long lastTime,
                                       List<NoteBean> noteBeanUploadList,
                                       boolean[] checkUploadDownload) {
        NoteNetWork.getInstance()
                .syncNote(noteBeanTempList, lastTime, new BaseRequestCallBack<String>() {
                    @Override
                    public void successCallBack(String result) {
                        HLog.d("SyncNoteTask", "requestSyncInfoUpload successCallBack: s = " + result);
                        // The response body is only logged; any successful reply counts as a
                        // finished upload branch.
                        checkUploadDownload(noteBeanTempList, checkUploadDownload, 0);
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        HLog.d("SyncNoteTask", "requestSyncInfoUpload failedCallBack: code = "
                                + code + " msg = " + msg);
                        if (mSyncNoteListener != null) {
                            mSyncNoteListener.onResult(false, "上传应用服务器失败", noteBeanTempList);
                        }
                    }
                });
    }

    private void downloadFile(List<NoteBean> noteBeanTempList,
                              List<NoteBean> needDownloadList,
                              boolean[] checkUploadDownload) {
        if (needDownloadList != null && needDownloadList.size() > 0) {
            HLog.d("SyncNoteTask", "downloadFile: 有需要下载的笔记");
            DownloadNoteTask.startDownload(needDownloadList, (isSuccess, msg) -> {
                //下载笔记文件回调
                HLog.d("SyncNoteTask", "downloadFile: isSuccess = " + isSuccess + " msg = " + msg);
                if (isSuccess) {
                    // The slot is set before onDownLoadSuccess, so when the upload branch is
                    // already done the listener gets the overall success before the downloaded
                    // list.
                    checkUploadDownload(noteBeanTempList, checkUploadDownload, 1);
                    if (mSyncNoteListener != null) {
                        mSyncNoteListener.onDownLoadSuccess(needDownloadList);
                    }
                } else {
                    if (mSyncNoteListener != null) {
                        mSyncNoteListener.onResult(false, msg, noteBeanTempList);
                    }
                }
            });
        } else {
            checkUploadDownload(noteBeanTempList, checkUploadDownload, 1);
        }
    }


    /**
     * Marks one branch done and reports success only when every slot is true. For example, after
     * the upload finishes the array is {true,false} and the method returns; the download's call
     * then makes it {true,true} and reports.
     */
    private void checkUploadDownload(List<NoteBean> noteBeanTempList,boolean[] checkUploadDownload,int index) {
        checkUploadDownload[index] = true;
        for (boolean b : checkUploadDownload) {
            if (!b) {
                return;
            }
        }
        if (mSyncNoteListener != null) {
            mSyncNoteListener.onResult(true, "同步成功", noteBeanTempList);
        }
    }

    /**
     * 同步笔记结果监听回调
     */
    public interface OnSyncNoteListener {
        /**
         * Called with false and a message on a branch failure, or with true once both branches are
         * done; the list is always the temp list given to startSync.
         */
        public void onResult(boolean isSuccess, String msg, List<NoteBean> noteBeanList);

        public void onDownLoadSuccess(List<NoteBean> noteBeanList);
    }
}
