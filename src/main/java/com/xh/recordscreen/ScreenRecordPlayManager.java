/*
 * Fetches a classroom's recordings and plays them in list order, through one lazily created
 * instance. getRecordList loads the list for the current teacher or student and hands the result
 * to OnGetRecordHelper listeners. recordIndex tracks the entry being played. MP4 entries (type 1)
 * open in the player straight from their URL; other entries are first downloaded into the download
 * folder, or reused if the file is already there, and then opened in CwpPreviewActivity.
 * progressDialog and mDownloadOkHttpProxy hold the active download so that cancelDownload can stop
 * it.
 */
package com.xh.recordscreen;

import android.text.TextUtils;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.common.base.AppManager;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.dialog.CustomDialog;
import com.xh.common.http.HttpBaseDownload;
import com.xh.recordscreen.data.bean.RecordResponse;
import com.xh.recordscreen.ui.activity.CwpPreviewActivity;
import com.xh.recordscreen.ui.activity.RecordPlayMp4Activity;
import com.xh.recordscreen.viewmodel.task.GetRecordListTask;
import com.xh.xhcore.common.http.strategy.xh.download.XHDownloadOkHttpProxy;

import frame.toast.UnifiedToast;
import frame.utils.FileUtil;
import frame.utils.ListUtil;
import frame.utils.MLog;

import java.io.File;
import java.util.List;

/**
 * 功能：录屏回放管理类
 */

public class ScreenRecordPlayManager {

    private static final String TAG = "RecordPlayManager";
    private OnGetRecordHelper mGetRecordHelper = new OnGetRecordHelper();

    public static ScreenRecordPlayManager getInstance() {
        return RecordPlayViewModelInstance.INSTANCE;
    }

    public void init() {

    }

    /**
     * The JVM creates INSTANCE when this holder class is first used, which happens in getInstance,
     * so creation is lazy and happens once.
     */
    private static class RecordPlayViewModelInstance {
        private static final ScreenRecordPlayManager INSTANCE = new ScreenRecordPlayManager();
    }

    private ScreenRecordPlayManager() {
    }

    private List<RecordResponse> responseList;
    private CustomDialog progressDialog;
    private XHDownloadOkHttpProxy mDownloadOkHttpProxy;
    /**
     * Position in responseList of the entry being played. It is reset to 0 when the list is
     * fetched, and set by setRecordIndex, startPlayMp4 and the download listeners.
     */
    private int recordIndex;

    public void setRecordIndex(int recordIndex) {
        this.recordIndex = recordIndex;
    }

    /**
     * Plays the entry after recordIndex; for example, index 2 tries entry 3. When no entry comes
     * back, nothing happens and finishRunnable does not run. For MP4 it runs right away; for other
     * types it runs only after the file is ready, so a failed download leaves the current screen
     * open.
     */
    public void playNextRecord(Runnable finishRunnable) {
        MLog.d(PARENT_TAG, TAG, "playNextRecord: ");
        int nextIndex = recordIndex + 1;
        RecordResponse recordResponse = ListUtil.getListObject(responseList, nextIndex);
        if (recordResponse != null) {
            // 类型 1 为 mp4
            if (recordResponse.getType() == 1) {
                startPlayMp4(recordResponse, nextIndex);
                finishRunnable.run();
            } else {
                startPlayCwp(recordResponse, (mediaPath, index) -> {
                    recordIndex = index;
                    CwpPreviewActivity.play(mediaPath);
                    finishRunnable.run();
                });
            }
        }
    }

    /**
     * Advances and returns the next entry only when its type matches the requested one. The toast
     * is shown whenever a next entry exists, even when the types differ and null is returned.
     */
    public RecordResponse playNextRecord(int type) {
        int nextIndex = recordIndex + 1;
        RecordResponse recordResponse = ListUtil.getListObject(responseList, nextIndex);
        if(recordResponse != null) {
            UnifiedToast.showMsg("即将播放下一个课件");
            if (type == recordResponse.getType()) {
                recordIndex = nextIndex;
                return recordResponse;
            }
        }
        return null;
    }


    /**
     * Clears the index and the list before the request so that a stale list is not used while
     * loading; the user and classroom ids come from the teacher or student config, depending on
     * the client role. The callback resets the index again and stores the new list, even on
     * failure.
     */
    public void getRecordList() {
        recordIndex = 0;
        responseList = null;
        int userId = RoleJudgmentHelper.getInstance().isTeacherClient() ? ClassRoomConfig.getInstance().getUserId()
                : StudentClassRoomConfig.getInstance().getStudentId();
        String classRoomId = RoleJudgmentHelper.getInstance().isTeacherClient() ? ClassRoomConfig.getInstance().getClassRoomId()
                : StudentClassRoomConfig.getInstance().getClassRoomId();
        GetRecordListTask.getRecordList(userId, classRoomId, (isSuccess, msg, responseList) -> {
            recordIndex = 0;
            this.responseList = responseList;
            doGetRecord(isSuccess, msg, responseList);
        });
    }

    /**
     * The index is updated before the player launches, so a later playNextRecord continues from
     * this entry.
     */
    public void startPlayMp4(RecordResponse recordResponse, int nextIndex) {
        recordIndex = nextIndex;
        RecordPlayMp4Activity.play(AppManager.getAppManager().currentActivity(), recordResponse.getMediaUrl());
    }

    /**
     * The default listener records the index and opens the preview. The index passed on is the
     * response's position in responseList.
     */
    public void startPlayCwp(RecordResponse recordResponse, OnDownloadListener listener) {
        if (listener == null) {
            listener = (mediaPath, index) -> {
                recordIndex = index;
                CwpPreviewActivity.play(mediaPath);
            };
        }
        downloadResource(recordResponse.getMediaUrl(), ListUtil.getIndexObject(responseList, recordResponse), listener);
    }


    /**
     * Returns true only when the progress dialog is showing, which marks a download in flight; the
     * proxy is cancelled and released in that case.
     */
    public boolean cancelDownload() {
        MLog.d(PARENT_TAG, TAG, "cancelDownload: 取消下载！");
        if (progressDialog != null && progressDialog.isShowing()) {
            CommonDialogHelper.getInstance().hideProgress();
            if (this.mDownloadOkHttpProxy != null) {
                this.mDownloadOkHttpProxy.cancel();
            }
            this.mDownloadOkHttpProxy = null;
            return true;
        }
        return false;
    }

    public static final String TEMP_FILE_NAME = "record_temp_file";

    /**
     * The local name comes from the URL, so an existing file with that name is used without any
     * network call. A download is written to a fixed temp name and renamed only on success. An
     * empty URL, a failed download or a failed rename never calls the listener.
     */
    public void downloadResource(String url, int nextIndex, OnDownloadListener listener) {
        if (!TextUtils.isEmpty(url)) {
            String fileNameWithExtension = FileUtil.getFileNameWithExtension(url);
            String path = FilePathUtil.getDownLoadPath() + fileNameWithExtension;
            MLog.d(PARENT_TAG, TAG, "downloadResource: path: " + path);
            File file = new File(path);
            if (file.exists()) {
                listener.onResult(path, nextIndex);
            } else {
                CommonDialogHelper.getInstance().showProgress(false);
                progressDialog = CommonDialogHelper.getInstance().getDialog();
                HttpBaseDownload.download(url, FilePathUtil.getDownLoadPath() + TEMP_FILE_NAME, true, new HttpBaseDownload.BaseDownloadCallBack() {
                    @Override
                    public void beforeStart(int downloadType, XHDownloadOkHttpProxy downloadProxy) {
                        super.beforeStart(downloadType, downloadProxy);
                        mDownloadOkHttpProxy = downloadProxy;
                    }

                    @Override
                    public void onSuccess(String savePath) {
                        CommonDialogHelper.getInstance().hideProgress();
                        boolean rename = FileUtil.renameFile(savePath, path);
                        MLog.d(PARENT_TAG, TAG, "onSuccess: savePath: " + savePath + " path: " + path + " rename.isSuccess: " + rename);
                        mDownloadOkHttpProxy = null;
                        if (rename) {
                            listener.onResult(path, nextIndex);
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        CommonDialogHelper.getInstance().hideProgress();
                        mDownloadOkHttpProxy = null;
                        MLog.e(PARENT_TAG, TAG, "onFailed: code: " + errorCode + " msg: " + errorMsg);

                    }
                });
            }
        }
    }

    /**
     * Copies the log tag from ScreenRecordManager when this class is initialised.
     */
    private static String PARENT_TAG = ScreenRecordManager.PARENT_TAG;

    public void doGetRecord(boolean isSuccess, String msg, List<RecordResponse> beanList) {
        mGetRecordHelper.doGetRecord(isSuccess, msg, beanList);
    }

    public void addGetRecordListener(OnGetRecordHelper.OnGetRecordListener listener) {
        mGetRecordHelper.addGetRecordListener(listener);
    }

    public void removeGetRecordListener(OnGetRecordHelper.OnGetRecordListener listener) {
        mGetRecordHelper.removeGetRecordListener(listener);
    }

    /**
     * nextIndex is the list position of the entry whose file is ready.
     */
    public interface OnDownloadListener {
        void onResult(String mediaPath, int nextIndex);
    }
}
