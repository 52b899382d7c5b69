/*
 * Makes sure a task's audio is on the device before playback. checkLocalFile reports a local file
 * that exists straight away; otherwise it downloads the file to the audio folder, stores the new
 * path in the task and material tables, and passes start, progress, success and failure on to the
 * observer. One instance is created lazily and shared by all callers.
 */
package com.xh.tea.manager;

import android.text.TextUtils;

import com.xh.business_module.dbhelper.MaterialInfoEntityDaoHelper;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.log.HLog;
import com.xh.comm.manager.DownloadFileManager;

import java.io.File;

/**
 * 检查本地音频
 */

public class CheckOutAudioFileManager {
    private static final String TAG = "CheckOutAudioFileManage";
    private static CheckOutAudioFileManager instance;

    private CheckOutAudioFileManager() {
    }

    public static CheckOutAudioFileManager getInstance() {
        if (instance == null) {
            instance = new CheckOutAudioFileManager();
        }
        return instance;
    }

    /**
     * The singleton keeps only the latest observer and task id; each download keeps its own copies
     * for its callbacks and database updates.
     */
    private CheckOutResultObserver mCheckOutResultObserver;
    private String mTaskId;


    /**
     * 检查本地是否存在，不存在则下载
     */
    public void checkLocalFile(String taskId, String audioUrl, String audioLocalUrl, CheckOutResultObserver containsChineseObserver) {
        HLog.d(TAG, "checkLocalFile: taskId=" + taskId + " onlineAudioUrl=" + audioUrl + " localAudioPath=" + audioLocalUrl);
        mTaskId = taskId;
        mCheckOutResultObserver = containsChineseObserver;

        // A null or empty local path counts as missing, so the file is downloaded instead of
        // checked on disk.
        boolean exists = !TextUtils.isEmpty(audioLocalUrl);
        if (exists) {
            File file = new File(audioLocalUrl);
            exists = file.exists();
        }

        if (exists) {
            if (mCheckOutResultObserver != null) {
                // The observer gets the task id set just above, together with the local path as it
                // was given.
                mCheckOutResultObserver.onImmediatePlay(mTaskId, audioLocalUrl);
            }
        } else {
            final String downloadTaskId = taskId;
            final CheckOutResultObserver downloadObserver = containsChineseObserver;
            // The target is the audio folder plus the task id plus ".amr", so task "42" is saved
            // as 42.amr in that folder, whatever format the URL serves.
            DownloadFileManager.getInstance().downloadFile(audioUrl, FilePathUtil.getAudioPath() + mTaskId + ".amr", new DownloadFileManager.DownloadFileObserver() {

                @Override
                public void onStartDownload(boolean isStart) {
                    if (downloadObserver != null)
                        downloadObserver.onDownloadStart(isStart);
                }

                @Override
                public void onDownloadProgress(int percent) {
                    if (downloadObserver != null)
                        downloadObserver.onDownloadProgress(percent);
                }

                @Override
                public void onDownloadSuccess(String audioPath, Object[] objectParameter) {
                    /*更新数据库中的本地音频路径*/
                    TaskDetailDaoHelper.getInstance().updateAudioLocalUrl(downloadTaskId, audioPath);
                    MaterialInfoEntityDaoHelper.newInstance().updateAudioLocalUrl(downloadTaskId, audioPath);
                    if (downloadObserver != null) {
                        downloadObserver.onDownloadSuccess(downloadTaskId, audioPath);
                    }
                }

                @Override
                public void onDownloadFailed(int netState, String fileName) {
                    // A failure leaves the database unchanged; the observer gets only the network
                    // state and file name.
                    if (downloadObserver != null) {
                        downloadObserver.onDownloadFailed(netState, fileName);
                    }
                }
            });
        }
    }

    /**
     * 监听回调
     */
    public interface CheckOutResultObserver {

        /**
         * 确认直接播放
         *
         * @param taskId        taskId
         * @param localFilePath 本地文件地址
         */
        void onImmediatePlay(String taskId, String localFilePath);

        /**
         * 开始下载
         *
         * @param isStart 是否成功开始下载任务
         */
        void onDownloadStart(boolean... isStart);

        /**
         * 下载失败
         *
         * @param netState 网络状态
         * @param fileName 文件名
         */
        void onDownloadFailed(int netState, String fileName);

        /**
         * 下载成功
         *
         * @param taskId        taskId
         * @param localFilePath 本地文件地址
         */
        void onDownloadSuccess(String taskId, String localFilePath);

        /**
         * 下载进度
         *
         * @param percent 进度百分比
         */
        void onDownloadProgress(int percent);
    }
}
