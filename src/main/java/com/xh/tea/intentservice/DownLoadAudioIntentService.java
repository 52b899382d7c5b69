/*
 * Fetches a task's audio file on the IntentService worker thread and announces its local path to
 * listeners. startDownloadService packs ids, memo, URLs and duration into an Intent, and
 * onHandleIntent rebuilds them into an AudioDownLoadBean and passes it to decideNeedDownload. If
 * the local file already exists the bean is broadcast at once through ContextMessage. Otherwise
 * DownloadFileManager saves the file under the audio directory, its callbacks drive a progress
 * dialog on the main thread, and on success the new path is written to two DB helpers before the
 * same success message is sent.
 */
package com.xh.tea.intentservice;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.xh.business_module.dbhelper.MaterialInfoEntityDaoHelper;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.pushmsgservice.DownLoadDialogHelper;
import com.xh.comm.manager.DownloadFileManager;
import com.xh.common.log.HLog;
import com.xh.common.log.LLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.common.util.ViewHandler;

import frame.utils.FileUtil;

public class DownLoadAudioIntentService extends IntentService {

    private static final String TAG = "DownLoadAudioIntentService";

    public static final String ONLINE_AUDIO_URL = "onlineAudioUrl";
    public static final String LOCAL_AUDIO_PATH = "localAudioPath";
    /**
     * Both the launcher and onHandleIntent use this action, and intents carrying any other action
     * are ignored.
     */
    public static final String ACTION_ACTION_DOWN_AUDIO = "com.xh.business_module.action.action_down_audio";

    public DownLoadAudioIntentService() {
        super("DownLoadAudioIntentService");
    }

    /**
     * 添加可需要下载音频的任务到队列
     *
     * @param answerSheetTaskId 任务id
     * @param materialTaskId    素材id
     * @param taskMemo          任务描述
     * @param onlineAudioUrl    在线音频地址
     * @param localAudioPath    本地音频地址
     * @param timeLength        时长
     */
    public static void startDownloadService(String answerSheetTaskId, String materialTaskId, String taskMemo,
                                            String onlineAudioUrl, String localAudioPath, long timeLength) {
        // The Context comes from Utils.getContext() rather than from the caller. The extra keys
        // written below must match the literal keys read back in onHandleIntent.
        Context context = Utils.getContext();
        Intent intent = new Intent(context, DownLoadAudioIntentService.class);
        intent.putExtra("taskId", answerSheetTaskId);
        intent.putExtra("materialId", materialTaskId);
        intent.putExtra("taskMemo", taskMemo);
        intent.putExtra("onlineAudioUrl", onlineAudioUrl);
        intent.putExtra("localAudioPath", localAudioPath);
        // The long duration is narrowed to int because onHandleIntent reads it with getIntExtra. A
        // value beyond int range wraps, e.g. 3000000000L becomes -1294967296.
        intent.putExtra("AudioTime", (int) timeLength);
        intent.setAction(ACTION_ACTION_DOWN_AUDIO);
        // Started intents queue up and are handled one at a time on the service's single worker
        // thread.
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_ACTION_DOWN_AUDIO.equals(action)) {
                String listeningTaskId = intent.getStringExtra("taskId");
                String listeningMaterialId = intent.getStringExtra("materialId");
                String listeningTaskMemo = intent.getStringExtra("taskMemo");
                String onlineAudioUrl = intent.getStringExtra("onlineAudioUrl");
                String localAudioPath = intent.getStringExtra("localAudioPath");
                // Falls back to 0 when no duration was put in the intent.
                int audioTime = intent.getIntExtra("AudioTime", 0);
                // The material id goes first because the constructor stores its first argument as
                // materialTaskId, and the task id goes second.
                AudioDownLoadBean audioDownLoadBean = new AudioDownLoadBean(listeningMaterialId, listeningTaskId, listeningTaskMemo, audioTime);
                decideNeedDownload(listeningMaterialId, audioDownLoadBean, onlineAudioUrl, localAudioPath);
            }
        }
    }


    /**
     * 1.判断文件是否存在
     * 2.存在，告诉UI
     * 3.不存在，去下载
     *
     * @param materialTaskId   素材id
     * @param audioDownLoadBean 音频下载实体
     */
    private void decideNeedDownload(String materialTaskId, final AudioDownLoadBean audioDownLoadBean, String onlineAudioUrl, String localAudioPath) {
        //1.判断文件是否存在
        if (FileUtil.isFileExist(localAudioPath)) {
            //2.存在，告诉UI
            HLog.d(TAG, "decideNeedDownload: 音频文件已存在 onlineAudioUrl=" + onlineAudioUrl + " localAudioPath=" + localAudioPath);
            // The existing path is reused as is, and no DB update happens on this branch, unlike a
            // download success.
            audioDownLoadBean.setLocalAudioUrl(localAudioPath);
            ContextMessage.sendMsg("action_action_down_audio_success", audioDownLoadBean);
        } else {
            //3.不存在，去下载
            String name = onlineAudioUrl.substring(onlineAudioUrl.lastIndexOf("/") + 1);
            // The saved file name is the text after the last "/" of the online URL, e.g.
            // ".../lesson/intro.mp3" gives "intro.mp3", placed under FilePathUtil.getAudioPath().
            // The passed localAudioPath is not used as the download target.
            String audioFilePath = FilePathUtil.getAudioPath() + name;
            HLog.d(TAG, "decideNeedDownload: 音频文件不存在，去下载 onlineAudioUrl=" + onlineAudioUrl + " localAudioPath=" + audioFilePath);
            // materialTaskId goes in as the trailing argument, and onDownloadSuccess takes the id
            // for its DB updates from objectParameter[0].
            DownloadFileManager.getInstance().downloadFile(onlineAudioUrl, audioFilePath, new DownloadFileManager.DownloadFileObserver() {
                @Override
                public void onStartDownload(boolean isOutSide) {
                    LLog.d(TAG, "onDownloadStart: ");
                    // Dialog calls are posted through ViewHandler.runOnMain. The dialog mode is 3
                    // when isOutSide is true and 2 otherwise.
                    ViewHandler.runOnMain(() -> {
                        DownLoadDialogHelper.getInstance().showDownLoadDialog(isOutSide ? 3 : 2);
                    });
                }

                @Override
                public void onDownloadProgress(int downloadProgress) {
                    LLog.d(TAG, "onDownloadProgress: ");
                    ViewHandler.runOnMain(() -> {
                        DownLoadDialogHelper.getInstance().setDownloadProgress(downloadProgress);
                    });
                }

                @Override
                public void onDownloadSuccess(String localFilePath, Object[] objectParameter) {
                    // The first extra parameter is cast to String and used as the key for both DB
                    // updates below.
                    String currentTid = (String) objectParameter[0];
                    HLog.d(TAG, "onDownloadSuccess: taskId=" + currentTid + " localPath=" + localFilePath);
                    audioDownLoadBean.setLocalAudioUrl(localFilePath);
                    // Both stored paths are updated before the success message goes out.
                    TaskDetailDaoHelper.getInstance().updateAudioLocalUrl(currentTid, localFilePath);
                    MaterialInfoEntityDaoHelper.newInstance().updateAudioLocalUrl(currentTid, localFilePath);
                    ContextMessage.sendMsg("action_action_down_audio_success", audioDownLoadBean);
                    ViewHandler.runOnMain(() -> {
                        DownLoadDialogHelper.getInstance().dissmisDownLoadDialog();
                    });
                }

                @Override
                public void onDownloadFailed(int errorCode, String errorMsg) {
                    // On failure no success message is sent, so listeners hear nothing. The dialog
                    // is dismissed and a toast shows the code and message.
                    HLog.d(TAG, "onDownloadFailed: ");
                    ViewHandler.runOnMain(() -> {
                        DownLoadDialogHelper.getInstance().dissmisDownLoadDialog();
                    });
                    ToastUtils.showShort("下载失败：code=" + errorCode + " errorMsg=" + errorMsg);
                }
            }, materialTaskId);
        }
    }


}
