/*
 * The contract AutoDownloadManager uses to start, poll, cancel and show loading for a task
 * download.
 */
package com.xh.business_module.autodownload;

import com.xh.business_module.db.TaskDetail;

/**
 * @des 描  述: 下载器
 */
interface IDownloader {

    void startDownload(TaskDetail taskDetail);

    boolean isFinish();

    void cancel();

    void showLoading();
}
