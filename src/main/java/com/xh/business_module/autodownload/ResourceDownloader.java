/*
 * Runs one background resource download for a task and reports its outcome as app-wide messages
 * carrying a PptProgressBean. startDownload builds the bean, starts a MyResourceHelper and listens
 * to its callbacks. Each end-of-download callback sets isFinish back to true and sends a
 * start-download, cancel or failed message. showLoading works only after startDownload: it adds a
 * progress dialog with a cancel button, and cancel stops the helper. The static needDownload check
 * uses the stored ResourceInfo and the files on disk to decide whether a task's resource must be
 * fetched again.
 */
package com.xh.business_module.autodownload;

import android.text.TextUtils;

import com.xh.business_module.db.ResourceInfo;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.ResourceInfoDaoHelper;
import com.xh.business_module.pushmsgservice.DownLoadDialogHelper;
import com.xh.business_module.pushmsgservice.PptProgressBean;
import com.xh.business_module.resourcehelper.ICommDownLoadResourceListener;
import com.xh.commbean.MsgInfo;
import com.xh.common.log.HLog;
import com.xh.common.log.ZhLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.ViewHandler;
import com.xh.communits.FilePathCheckToos;

import java.io.File;

public class ResourceDownloader implements IDownloader {
    static final String TAG = AutoDownloadManager.class.getSimpleName();
    private TaskDetail taskDetail;
    /**
     * Starts true, so a downloader that has not been started reads as finished; startDownload sets
     * it false and each end-of-download callback or the dialog's cancel button sets it back to
     * true.
     */
    private boolean isFinish = true;
    private MyResourceHelper myResourceHelper;
    private PptProgressBean pptProgressBean;
    /**
     * Set only by showLoading. Until then progress and dialog dismissal are skipped, because this
     * downloader has opened no dialog.
     */
    private boolean showLoading;
    /**
     * Wall-clock start time of the current download, used only for the elapsed milliseconds
     * written to the log lines.
     */
    private long start;

    @Override
    public void startDownload(TaskDetail taskDetail) {
        this.taskDetail = taskDetail;
        String taskId = taskDetail.getTaskId();
        String resourceId = taskDetail.getSourceId();
        String deskTopId = taskDetail.getDesktopId();
        pptProgressBean = new PptProgressBean();
        pptProgressBean.setTaskId(taskId);
        pptProgressBean.setResourceId(taskDetail.getTaskType() == 4L ? taskDetail.getContent() : resourceId);
        pptProgressBean.setDeskTopId(deskTopId);
        start = System.currentTimeMillis();
        HLog.v(TAG, taskDetail.getMemo() + " 开始下载---");
        isFinish = false;
        myResourceHelper = new MyResourceHelper();
        myResourceHelper.downloadResourceOnly(null, taskId, resourceId, 1, new ICommDownLoadResourceListener() {
            @Override
            public void downLoadProgress(int progress) {
                // Progress goes to the shared dialog only after showLoading has opened it.
                if (showLoading) {
                    DownLoadDialogHelper.getInstance().setDownloadProgress(progress);
                }
            }

            @Override
            public void showDecodeProgress() {
            }

            @Override
            public void setDecodeProgressMsg(MsgInfo msgInfo) {
            }

            @Override
            public void resourceFileHasExit(ResourceInfo resourceInfo) {
                HLog.v(TAG, "资源已经下载了");
            }

            @Override
            public void showDownLoadDialog(int... opt) {
            }

            @Override
            public void resourceChangeUpdateSourceId(String sourceId) {

            }

            @Override
            public void downLoadSuccess(boolean needDecode) {
                if (showLoading) {
                    try {
                        ViewHandler.runOnMain(() -> DownLoadDialogHelper.getInstance().dissmisDownLoadDialog());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // When decoding is needed, completion waits for callBackDecodeSuccessOrFaild,
                // which makes the same status 4 update and sends the same message.
                if (!needDecode) {
                    pptProgressBean.setStatus(4);
                    HLog.v(TAG, taskDetail.getMemo() + " 下载成功---" + (System.currentTimeMillis() - start));
                    isFinish = true;
                    ContextMessage.sendMsg("action_start_download", pptProgressBean);
                }
            }

            @Override
            public void getResourceSuccess() {

            }

            @Override
            public void downLoadHasError(int errorId, String errorMsg) {
                // Removing the stored record makes needDownload return true for this source id, so
                // a later run fetches the resource again.
                ResourceInfoDaoHelper.getInstance().deleteResourceById(resourceId);
                isFinish = true;
                if (showLoading) {
                    ViewHandler.runOnMain(() -> DownLoadDialogHelper.getInstance().dissmisDownLoadDialog());
                }
                // This one error code is reported as a cancellation; every other code sends the
                // failed message and logs errorMsg.
                if (errorId == 107001301) {
                    ContextMessage.sendMsg("action_download_cancel", pptProgressBean);
                    HLog.v(TAG, taskDetail.getMemo() + " 下载取消---" + (System.currentTimeMillis() - start));
                } else {
                    ContextMessage.sendMsg("action_download_failed", pptProgressBean);
                    HLog.v(TAG, taskDetail.getMemo() + " 下载失败--" + errorMsg + "-" + (System.currentTimeMillis() - start));
                }
            }

            @Override
            public void callBackDecodeSuccessOrFaild(MsgInfo msgInfo) {
                // Both decode outcomes arrive here. msgInfo is not read, and the bean gets status
                // 4, the same as after a download that needs no decoding.
                pptProgressBean.setStatus(4);
                HLog.v(TAG, taskDetail.getMemo() + " 下载成功---" + (System.currentTimeMillis() - start));
                isFinish = true;
                ContextMessage.sendMsg("action_start_download", pptProgressBean);
            }

            @Override
            public void callBackException(String errorMsg) {
                // Unlike downLoadHasError, this callback keeps the stored resource record.
                isFinish = true;
                if (showLoading) {
                    ViewHandler.runOnMain(() -> DownLoadDialogHelper.getInstance().dissmisDownLoadDialog());
                }
                ContextMessage.sendMsg("action_download_failed", pptProgressBean);
                HLog.v(TAG, taskDetail.getMemo() + " 下载失败--" + errorMsg + "-" + (System.currentTimeMillis() - start));
            }
        });
    }

    @Override
    public void showLoading() {
        // Before startDownload there is no helper to stop, so no dialog is shown and showLoading
        // stays false.
        if (myResourceHelper == null) {
            return;
        }
        // The cancel button stops the helper on the main thread, deletes the stored record and
        // sends the cancel message itself, without waiting for a helper callback.
        DownLoadDialogHelper.getInstance().setDownLoadCancleListener(() -> ViewHandler.runOnMain(() -> {
            if (myResourceHelper == null) {
                return;
            }
            myResourceHelper.stopDownLoad();
            DownLoadDialogHelper.getInstance().dissmisDownLoadDialog();
            ResourceInfoDaoHelper.getInstance().deleteResourceById(taskDetail.getSourceId());
            isFinish = true;
            ContextMessage.sendMsg("action_download_cancel", pptProgressBean);
            HLog.v(TAG, taskDetail.getMemo() + " 下载取消---" + (System.currentTimeMillis() - start));
        }));
        ViewHandler.runOnMain(new Runnable() {
            @Override
            public void run() {
                DownLoadDialogHelper.getInstance().showDownLoadDialog(1);
            }
        });
        // From here on, progress and completion callbacks update and close the dialog.
        showLoading = true;
    }

    @Override
    public void cancel() {
        // isFinish is not changed here; it turns true only when a listener callback reports the
        // end of the download.
        if (myResourceHelper != null) {
            myResourceHelper.stopDownLoad();
        }
    }

    @Override
    public boolean isFinish() {
        return isFinish;
    }

    public static boolean needDownload(TaskDetail taskDetail) {
        // Returns true when no record exists or the expected file is missing, and false when the
        // record has an empty path or the file is present. For a path that needs decoding, the
        // file checked is the download path cut before its last dot plus the record's local path.
        // Example: /a/b/lesson.zip with local path /index.html checks /a/b/lesson/index.html.
        ResourceInfo resourceInfo = ResourceInfoDaoHelper.getInstance().getResourceById(taskDetail.getSourceId());
        if (resourceInfo != null) {
            ZhLog.log("***下载过直接进入");
            String downloadPath = resourceInfo.getDownloadFilePath();
            ZhLog.log("******获取下载本地路径为:" + downloadPath);
            //如果获取路径为空
            if (TextUtils.isEmpty(downloadPath)) {
                return false;
            }
            //需要解码的资源校验解码后的文件是否存在
            if (FilePathCheckToos.getInstance().needDecode(downloadPath)) {
                ZhLog.log("******下载路径为空并校验是否文件存在");
                // Expects the path to contain a dot; with none, lastIndexOf gives -1 and substring
                // throws.
                String savePath = downloadPath.substring(0, downloadPath.lastIndexOf("."));
                savePath = savePath + resourceInfo.getLocalPath();
                File file = new File(savePath);
                if (!file.exists()) {
                    return true;
                }
            } else {
                File file = new File(downloadPath);
                if (!file.exists()) {//下载过的并且解码成功的文件直接进入
                    return true;
                }
            }
        } else {
            return true;
        }
        return false;
    }
}
