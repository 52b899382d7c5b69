/*
 * Downloads a list of URLs into local files in batches of two, one batch at a time, then reports a
 * URL-to-path map and a failure count. batchDownload splits the list and installs a per-batch
 * listener. checkDownload walks one batch: files already on disk count as done, and the rest go to
 * startDownload, whose callbacks bump the same counters. When a batch's counter reaches its size,
 * the listener starts the next batch or finishes. All of this state lives in the single shared
 * instance, so one run must end before another begins.
 */
package com.xh.comm.manager;

import android.net.Uri;
import android.text.TextUtils;

import com.google.common.collect.Lists;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.pushmsgservice.BatchDownLoadDialogHelper;
import com.xh.common.http.HttpBaseDownload;
import com.xh.common.log.HLog;
import com.xh.common.log.LLog;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.ViewHandler;
import com.xh.player.util.FileUtils;

import frame.utils.FileSizeUtil;
import frame.utils.FileUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 描述:下载管理类
 */
public class BatchDownloadManager{
    // 每次下载多个文件
    private final static int ONCE_MAX_DOWNLOAD_NUM = 2;
    /**
     * Holds the local path for each file that exists or downloaded; failed URLs are never added.
     * The same map object is passed to the caller and cleared by the next run.
     */
    private Map<String, String> downloadMap = new HashMap<>();
    /**
     * Holds the latest percentage per URL. The values are summed and divided by downloadCount to
     * give the overall figure.
     */
    private Map<String,Integer> downloadProgressMap = new HashMap<>();
    private int downloadCount = 0;
    private int downloadFinshAllFildCount = 0;
    private int downloadDefaultIndex = 0;
    /**
     * Per-batch counters, reset in checkDownload. A batch is done when the finish count equals its
     * size, and successes and failures both count.
     */
    private int onceExecuteFinshCount = 0;
    private int onceExecuteFailedCount = 0;
    private IDownloadOnceFinshListener downloadOnceFinshListener;
    private static BatchDownloadManager instance;

    private BatchDownloadManager() {
    }

    public static BatchDownloadManager getInstance() {
        if (instance == null) {
            synchronized (BatchDownloadManager.class) {
                instance = new BatchDownloadManager();
            }
        }
        return instance;
    }
    public interface IDownloadAllFinshListener{
        void callBackDownloadLoadFileResult(Map<String,String> downloadMap,int downloadFailCount);
    }
    private interface IDownloadOnceFinshListener{
        void executeFinshCallBack(int index,int executeFailedCount);
    }

    private void setDownloadOnceFinshListener(IDownloadOnceFinshListener downloadOnceFinshListener) {
        this.downloadOnceFinshListener = downloadOnceFinshListener;
    }

    /**
     * 批量下载私有文件 (文件下载归属 跟不同人无关 )
     * @param allDownloadUrls
     * @param iDownloadAllFinshListener
     */
    public void batchDownload(List<String> allDownloadUrls, IDownloadAllFinshListener iDownloadAllFinshListener) {
        downloadMap.clear();
        downloadProgressMap.clear();
        // Example: 5 URLs partition into batches of sizes 2, 2 and 1, so executeCount is 3.
        // downloadCount stays 5 as the progress divisor.
        downloadCount = allDownloadUrls.size();
        List<List<String>> splitPreDownloadUrlsList = Lists.partition(allDownloadUrls,ONCE_MAX_DOWNLOAD_NUM);
        int executeCount = splitPreDownloadUrlsList.size();
        HLog.d("xhhyj","分割下载文件 size:" + executeCount);
        downloadDefaultIndex = 0;
        downloadFinshAllFildCount = 0;
        if (executeCount > 0) {
            // Re-set on every run, so it captures this run's batches and callback. For each batch
            // it adds the failures, then finishes at index executeCount - 1 or starts the next
            // batch.
            setDownloadOnceFinshListener((index, executeFailedCount) -> {
                downloadFinshAllFildCount += executeFailedCount;
                if (index == executeCount - 1) {
                    //已经是最后一个执行完毕了
                    dismissDownloadProgress();
                    if(iDownloadAllFinshListener!=null) {
                        iDownloadAllFinshListener.callBackDownloadLoadFileResult(downloadMap,downloadFinshAllFildCount);
                    }
                }else{
                    // 顺序执行下一批
                    downloadDefaultIndex++;
                    // Starting the next batch only from this completion callback keeps batches
                    // sequential, so at most two downloads run at once.
                    checkDownload(downloadDefaultIndex,splitPreDownloadUrlsList.get(downloadDefaultIndex));
                }
            });
            checkDownload(downloadDefaultIndex, splitPreDownloadUrlsList.get(downloadDefaultIndex));
        } else {
            // An empty list reports at once, with an empty map and zero failures.
            dismissDownloadProgress();
            if(iDownloadAllFinshListener!=null) {
                iDownloadAllFinshListener.callBackDownloadLoadFileResult(downloadMap,downloadFinshAllFildCount);
            }
        }
    }

    private void startDownloadProgress() {
        ViewHandler.runOnMain(new Runnable() {
            @Override
            public void run() {
                // The dialog is shown only if it is not already up, so calls for each file don't
                // stack dialogs. Cancel only hides it; downloads go on.
                if(!BatchDownLoadDialogHelper.getInstance().isDownloadDialogShowing()) {
                    BatchDownLoadDialogHelper.getInstance().setDownLoadCancleListener(new BatchDownLoadDialogHelper.DownLoadCancleListener() {
                        @Override
                        public void cancleDownLoad() {
                            BatchDownLoadDialogHelper.getInstance().dissmisDownLoadDialog();
                        }
                    });
                    BatchDownLoadDialogHelper.getInstance().showDownLoadDialog(3);
                }
            }
        });
    }

    private void dismissDownloadProgress() {
        ViewHandler.runOnMain(new Runnable() {
            @Override
            public void run() {
                BatchDownLoadDialogHelper.getInstance().dissmisDownLoadDialog();
            }
        });
    }

    private void setDownloadProgress(String downloadUrl,int progress) {
        downloadProgressMap.put(downloadUrl,progress);
        // Example: with 4 URLs at 100, 50, 0 and 0, the sum is 150 and the dialog shows 150 / 4 =
        // 37 by integer division. URLs not yet reported count as 0.
        if (downloadCount > 0) {
            BatchDownLoadDialogHelper.getInstance().setDownloadProgress(getAllProgress()/downloadCount);
        }
    }

    private int getAllProgress() {
        int allProgress = 0;
        if(downloadProgressMap!=null){
            for (String key :  downloadProgressMap.keySet()) {
                allProgress+=downloadProgressMap.get(key);
            }
        }
        return allProgress;
    }

    /**
     * 管理执行每一波每一波的批量文件下载
     * @param index
     * @param downloadLink   下载链接
     */
    private void checkDownload(int index, List<String> downloadLink) {
        onceExecuteFinshCount = 0;
        onceExecuteFailedCount = 0;
        for (String downloadUrl : downloadLink) {
            String downloadPath = downloadUrl.substring(downloadUrl.lastIndexOf("/"));
            Uri uri = Uri.parse(downloadPath);
            String fileName = uri.getPath();
            // URLs ending in the same file name share one local path.
            String localPath = FilePathUtil.getCloudBeanDownloadPath(fileName);
            String tempPath = FilePathUtil.getCloudBeanDownloadTempPath(fileName);
            long MIN_SIZE = 0;
            long fileSize = 0;
            if (FileUtil.isFileExist(localPath)) {
                try {
                    fileSize = FileSizeUtil.getFileSize(localPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //没有临时文件且本地文件不为空
                if (!FileUtil.isFileExist(tempPath) && fileSize != MIN_SIZE) {
                    setDownloadProgress(downloadUrl,100);
                    //表示本文件已经存在了
                    onceExecuteFinshCount++;
                    downloadMap.put(downloadUrl, localPath);
                    // A batch whose files all exist finishes synchronously here, so the listener
                    // can start the next batch before this loop returns.
                    if (onceExecuteFinshCount == downloadLink.size()) {
                        //全部下载完毕了
                        HLog.d("xhhyj","全部下载完毕,index:" + index + " size:" + downloadLink.size());
                        if (downloadOnceFinshListener != null) {
                            downloadOnceFinshListener.executeFinshCallBack(index,onceExecuteFailedCount);
                        }
                    }
                } else {
                    startDownload(index, downloadUrl, localPath, tempPath,downloadLink);
                }
            }else{
                startDownload(index, downloadUrl, localPath, tempPath,downloadLink);
            }
        }
    }

    /**
     * 重连之前有执行过下载但还没下载完毕 再开启断点下载
     * @param index
     * @param downloadUrl
     * @param downloadFilePath
     * @param downloadTempFilePath
     * @param videoDownloadEntities
     */
    private void startDownload(int index, String downloadUrl, String downloadFilePath, String downloadTempFilePath,List<String> videoDownloadEntities) {
        startDownloadProgress();
        LLog.d("xhhyj","开始下载localPath:" + downloadFilePath);
        File tempFile = new File(downloadTempFilePath);
        // The temp file at this path is the in-progress marker that checkDownload looks for. Only
        // onSuccess removes it, so after a failure the file is fetched again on the next run.
        FileUtils.createFileByDeleteOldFile(tempFile);
        HttpBaseDownload.download(downloadUrl, downloadFilePath, true,new HttpBaseDownload.BaseDownloadCallBack() {
            @Override
            public void onSuccess(String savePath) {
                onceExecuteFinshCount++;
                downloadMap.put(downloadUrl, downloadFilePath);
                HLog.d("xhhyj","下载完成,savePath:" + savePath);
                //如果本地文件存在进行文件删除
                File tmpFile = new File(downloadTempFilePath);
                if (tmpFile.exists()) {
                    tmpFile.delete();
                }
                if (onceExecuteFinshCount == videoDownloadEntities.size()) {
                    //全部下载完毕了
                    HLog.d("xhhyj","全部下载完毕 size:" + videoDownloadEntities.size());
                    if (downloadOnceFinshListener != null) {
                        downloadOnceFinshListener.executeFinshCallBack(index,onceExecuteFailedCount);
                    }
                }
            }
            @Override
            public void onProgress(int id, double total, double now, String jsonParam) {
                super.onProgress(id, total, now, jsonParam);
                // Example: now 3 of total 4 gives 300 / 4 = 75. With a total of 0 the double
                // result is NaN or infinite, and the int cast turns that into 0 or
                // Integer.MAX_VALUE.
                setDownloadProgress(downloadUrl, (int) ((now * 100) / total));
            }
            @Override
            public void onFailed(int errorno, String msg) {
                //下载失败计入失败数量
                ToastUtils.showLong("批量下载失败,code:" + errorno + ",msg:" + msg);
                HLog.d("xhhyj","批量下载失败,code:" + errorno + ",msg:" + msg);
                // A failure also counts toward batch completion, so one failed file cannot stall
                // the run. Its URL stays out of downloadMap.
                onceExecuteFinshCount++;
                onceExecuteFailedCount++;
                if (onceExecuteFinshCount == videoDownloadEntities.size()) {
                    //全部下载完毕了
                    HLog.d("xhhyj","全部下载完毕 size:" + videoDownloadEntities.size());
                    if (downloadOnceFinshListener != null) {
                        downloadOnceFinshListener.executeFinshCallBack(index,onceExecuteFailedCount);
                    }
                }

            }
        });
    }

    /**
     * True only when every given link maps to a non-empty path; a null or empty list gives false.
     */
    private boolean isAllDownloaded(List<String> entities) {
        if (entities != null && entities.size() > 0) {
            for (String link : entities) {
                if (TextUtils.isEmpty(downloadMap.get(link))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}
