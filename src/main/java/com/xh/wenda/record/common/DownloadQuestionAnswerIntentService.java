/*
 * Downloads the handwriting stroke files of one question and its replies in the background, then
 * records their local paths in the database. startDownload packs taskId, picId and the bean list
 * into an intent. IntentService queues each request and runs onHandleIntent on its worker thread,
 * which passes the extras to handleDownloadAction. That method starts one DownloadFileManager
 * download per bean and counts successes and failures in a shared array. Once both counts add up
 * to the list size with at least one success, it calls
 * SingleQuestionAnswerDbHelper.updateStrokesFileAfterDownload with the same list.
 */
package com.xh.wenda.record.common;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.comm.manager.DownloadFileManager;
import com.xh.common.log.HLog;
import com.xh.common.util.Utils;
import com.xh.wenda.record.common.bean.DownloadQuestionAnswerBean;

import java.util.ArrayList;

/**
 * 只负责下载问答题的笔画信息
 * <p>
 * 下载的文件按 taskId->picId 存放到对应目录中.
 */
public class DownloadQuestionAnswerIntentService extends IntentService {
    private static final String TAG = DownloadQuestionAnswerIntentService.class.getSimpleName();

    private static final String ACTION_DOWNLOAD = "com.xh.wenda.record.common.bean.action.action_download";

    private static final String EXTRA_DOWNLOAD_QUESTION_ANSWER_BEAN_LIST = "EXTRA_DOWNLOAD_QUESTION_ANSWER_BEAN_LIST";

    public DownloadQuestionAnswerIntentService() {
        super(DownloadQuestionAnswerIntentService.class.getSimpleName());
    }

    /**
     * 启动服务下载给定的笔画文件. 如果服务正在执行任务, 该请求会排队.
     *
     * @see IntentService
     */
    public static void startDownload(String taskId, String picId, ArrayList<DownloadQuestionAnswerBean> downloadQuestionAnswerBeanList) {
        // Uses Utils.getContext, so callers pass no Context of their own.
        Context context = Utils.getContext();
        Intent intent = new Intent(context, DownloadQuestionAnswerIntentService.class);
        intent.setAction(ACTION_DOWNLOAD);
        // The plain keys "taskId" and "picId" must match the keys read back in onHandleIntent.
        intent.putExtra("taskId", taskId);
        intent.putExtra("picId", picId);
        intent.putParcelableArrayListExtra(EXTRA_DOWNLOAD_QUESTION_ANSWER_BEAN_LIST, downloadQuestionAnswerBeanList);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Null intents and intents with any other action are ignored.
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_DOWNLOAD.equals(action)) {
                ArrayList<DownloadQuestionAnswerBean> downloadQuestionAnswerBeanList = intent.getParcelableArrayListExtra(EXTRA_DOWNLOAD_QUESTION_ANSWER_BEAN_LIST);
                handleDownloadAction(intent.getStringExtra("taskId"),
                        intent.getStringExtra("picId"),
                        downloadQuestionAnswerBeanList);
            }
        }
    }

    /**
     * 在后台线程中下载列表中的所有笔画文件, 全部结束后更新数据库.
     */
    private void handleDownloadAction(String taskId, String picId, ArrayList<DownloadQuestionAnswerBean> downloadQuestionAnswerBeanList) {
        // A null list would throw here. An empty list starts no downloads, so the completion check
        // never runs and no database update or completion message follows.
        int totalSize = downloadQuestionAnswerBeanList.size();
        HLog.d(TAG, "handleDownloadAction: \u9700\u8981\u4e0b\u8f7d\u7684\u6587\u4ef6\u6570\u91cf totalSize=" + totalSize);
        // An array lets the anonymous observers, which may only capture effectively final locals,
        // update counts shared across every download of this request.
        final int[] downloadNum = {0, 0};// 0 成功, 1 失败

        for (DownloadQuestionAnswerBean downloadQuestionAnswerBean : downloadQuestionAnswerBeanList) {
            final String onlineStrokesUrl = downloadQuestionAnswerBean.getOnlineStrokesUrl();
            // Each file is saved in the task and picture folder under the URL's last path segment,
            // e.g. .../strokes/a1.dat is saved as a1.dat. A URL without a slash is used whole,
            // since lastIndexOf gives -1. The bean is passed as the extra argument and is read
            // back as objectParameter[0].
            DownloadFileManager.getInstance().
                    downloadFile(onlineStrokesUrl,
                                    FilePathUtil.getDownloadQuestionAnswerPath(taskId, picId) + onlineStrokesUrl.substring(onlineStrokesUrl.lastIndexOf("/") + 1),
                            new DownloadFileManager.DownloadFileObserver() {
                                @Override
                                public void onDownloadSuccess(String localPath, Object[] objectParameter) {
                                    // On success the local path is stored on the bean, and
                                    // updateStrokesFileAfterDownload later reads it from there.
                                    downloadNum[0]++;
                                    HLog.d(TAG, "onDownloadSuccess: onlineStrokesUrl=" + onlineStrokesUrl + ",\u7b2c" + downloadNum[0] + "\u4e0b\u8f7d\u6210\u529f localPath=" + localPath);
                                    ((DownloadQuestionAnswerBean) objectParameter[0]).setLocalStrokesPath(localPath);
                                    checkDownloadFinal();
                                }

                                private void checkDownloadFinal() {
                                    // Example: with 3 files, 2 successes and 1 failure add up to
                                    // 3, so the list is written to the database. If all 3 fail,
                                    // nothing is written.
                                    if (downloadNum[0] + downloadNum[1] == totalSize) {
                                        // 下载完成
                                        HLog.d(TAG, "checkDownloadFinal: \u4e0b\u8f7d\u5b8c\u6210");
                                        if (downloadNum[0] > 0) {
                                            SingleQuestionAnswerDbHelper.getInstance().updateStrokesFileAfterDownload(picId, downloadQuestionAnswerBeanList);
                                        }
                                    }
                                }

                                @Override
                                public void onDownloadFailed(int errorCode, String msg) {
                                    // Failures also count toward completion, so one failed file
                                    // does not keep the successful ones from being recorded.
                                    downloadNum[1]++;
                                    HLog.d(TAG, "onDownloadSuccess: \u7b2c" + downloadNum[1] + "\u4e0b\u8f7d\u5931\u8d25");
                                    checkDownloadFinal();
                                }

                                @Override
                                public void onStartDownload(boolean resume) {

                                }

                                @Override
                                public void onDownloadProgress(int progress) {

                                }
                            }, downloadQuestionAnswerBean);
        }
    }
}
