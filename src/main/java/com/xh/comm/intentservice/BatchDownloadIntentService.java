/*
 * Runs a batch download on the IntentService worker thread. onHandleIntent reads the URL list,
 * hands it to BatchDownloadManager, then polls a flag every 200 ms until the batch ends. On
 * success the manager callback broadcasts the URL-to-path map under BATCH_DOWNLOAD_SUC. If any
 * file failed, a dialog appears: its first button broadcasts BATCH_DOWNLOAD_FAIL, and its second
 * retries the whole list.
 */
package com.xh.comm.intentservice;

import android.app.IntentService;
import android.content.Intent;

import com.xh.business_module.R;
import com.xh.comm.manager.BatchDownloadManager;
import com.xh.common.dialog.CommonNewInstanceDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.Utils;

import java.util.List;

/**
 * 描述:批量下载文件  用一个service开启下载，让它在后台 不管学生后续怎么操作 都可以进行下载
 */
public class BatchDownloadIntentService extends IntentService {

    public static final String BATCH_DOWNLOAD_URLS = "batch_download_urls";

    public static final String BATCH_DOWNLOAD_SUC = "batch_download_suc";

    public static final String BATCH_DOWNLOAD_FAIL = "batch_download_fail";

    public static final String BATCH_DOWNLOAD_ACTION = "batch_download_action";

    /**
     * Cleared when a batch starts and set only on full success or when the user declines a retry.
     * Until then the worker stays inside onHandleIntent.
     */
    private boolean downloadFinished = false;

    public BatchDownloadIntentService() {
        super("BatchDownloadIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        List<String> downloadUrls = intent.getStringArrayListExtra(BATCH_DOWNLOAD_URLS);
        // A missing or empty list returns at once, with no download and no broadcast.
        if (downloadUrls != null && downloadUrls.size()>0){
            startDownload(downloadUrls);
        }else{
            return;
        }
        // Blocking here keeps the service alive while the manager's asynchronous callbacks run.
        // Intents queued behind this one wait until the flag is set.
        while(!downloadFinished){
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void startDownload(List<String> downloadUrls) {
        downloadFinished = false;
        BatchDownloadManager.getInstance().batchDownload(downloadUrls, (downloadMap, downloadFailCount) -> {
            if (downloadFailCount == 0){
                downloadFinished = true;
                ContextMessage.sendMsg(BATCH_DOWNLOAD_SUC,downloadMap);
            }else{
                CommonNewInstanceDialogHelper.getInstance().setMsgContent("批量下载失败，有 " + downloadFailCount + " 个下载失败，是否重试？")
                        .setFirstButtonText(Utils.getContext().getResources().getString(R.string.note_cache_firstbtn_value))
                        .setSecButtonText(Utils.getContext().getResources().getString(R.string.note_cache_secbtn_value))
                        .setCallBackListener(new CommonNewInstanceDialogHelper.IDialogButtonOnClickListener() {
                            @Override
                            public void firstButtonClick() {
                                downloadFinished = true;
                                ContextMessage.sendMsg(BATCH_DOWNLOAD_FAIL,downloadUrls.get(0));
                            }

                            @Override
                            public void secButtonClick() {
                                // Retry reruns the full list. The manager skips files already
                                // saved with no temp file, and the flag stays false, so the loop
                                // keeps waiting.
                                startDownload(downloadUrls);
                            }
                        }).show(false);
                HLog.d("xhhyj","哎呀有失败的....失败数量:" + downloadFailCount);
            }
        });
    }
}
