/*
 * Uploads one screenshot per intent and links the resulting remote image to its quick-write,
 * quick-answer or choice record. onHandleIntent reads the local path and record id from the extras
 * and loads the stored ScreenshotBean. It then uploads the file, reuses an existing remote URL, or
 * deletes the record when nothing can be uploaded. The upload callback runs handleBackgroundImg,
 * which saves the bean, then calls relationBackgroundImg on success or sends a failure code.
 * executeTag is shared between the worker thread and the callback, and onHandleIntent returns only
 * after it is cleared.
 */
package com.xh.business_module.upload.intentservice;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.ScreenshotBean;
import com.xh.business_module.dbhelper.ScreenshotBeanDaoHelper;
import com.xh.business_module.upload.IUploadMessageCode;
import com.xh.business_module.upload.bean.UploadRemoteUrlBean;
import com.xh.business_module.upload.task.UploadTask;
import com.xh.comm.manager.UploadFileManager;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;

import java.util.List;

public class ScreenshotUploadIntentService extends IntentService {
    private final String TAG = ScreenshotUploadIntentService.class.getSimpleName();

    /**
     * Extra keys read in onHandleIntent; ScreenshotManager fills them with the local image path
     * and the screenshot record id.
     */
    public static final String SCREEN_SHOT_PATH = "screen_shot_path";
    public static final String SCREEN_SHOT_PATH_KEY = "screen_shot_path_key";

    /**
     * While true, onHandleIntent keeps polling every 200 ms. Each branch clears it, either
     * directly or through handleBackgroundImg.
     */
    private boolean executeTag;

    public ScreenshotUploadIntentService() {
        super("ScreenshotUploadIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final String localPath = intent.getStringExtra(SCREEN_SHOT_PATH);
        final String key = intent.getStringExtra(SCREEN_SHOT_PATH_KEY);
        // Set before the upload starts, because the callback may clear it on another thread before
        // the wait loop begins.
        executeTag = true;
        HLog.d(TAG, "开始上传快答快写截图  localPath: " + localPath + " id: " + key);
        final ScreenshotBean screenshotBean = ScreenshotBeanDaoHelper.newInstance().getScreenshotBeanById(key);
        if (screenshotBean != null) {
            // A stored remote URL means the file was already uploaded, so only the linking step is
            // repeated.
            if (TextUtils.isEmpty(screenshotBean.getRemoteImgUrl())) {
                if (!TextUtils.isEmpty(localPath)) {
                    UploadFileManager.getInstance().singleUpload(localPath, new UploadFileManager.UploadFileResultObserver() {
                        @Override
                        public void onFailedCallBack(String reqFlag, int errorCode, String errorStr) {
                            HLog.d(TAG, "上传快答快写截图失败! errorCode : " + errorCode + " errorStr: " + errorStr + " key: " + key);
                            // On failure the bean gets an empty URL and keeps its local path, and
                            // UPLOAD_FAIL is then sent.
                            handleBackgroundImg(new UploadRemoteUrlBean(key, "", localPath, false), screenshotBean);
                        }

                        @Override
                        public void onBatchSuccessCallBack(List<String> onlineFilePathList) {
                            HLog.d(TAG, "上传快答快写截图成功 key: " + key + " onlineFilePathList：" + (onlineFilePathList == null ? " null" : onlineFilePathList.toString()));
                            if (onlineFilePathList != null && !onlineFilePathList.isEmpty()) {
                                // Only the first returned path is used, since a single file was
                                // uploaded.
                                String imageUrl = onlineFilePathList.get(0);
                                HLog.d(TAG, "上传快答快写截图成功 key: " + key + " imageUrl：" + imageUrl);
                                handleBackgroundImg(new UploadRemoteUrlBean(key, imageUrl, "", true), screenshotBean);
                            } else {
                                // A null or empty result list is handled the same way as a failed
                                // upload.
                                handleBackgroundImg(new UploadRemoteUrlBean(key, "", localPath, false), screenshotBean);
                            }
                        }
                    }, true);
                } else {
                    // With neither a remote URL nor a local file there is nothing to upload, so
                    // the record is removed and listeners get the delete code.
                    ScreenshotBeanDaoHelper.newInstance().deleteById(key);
                    ContextMessage.sendMsg(IUploadMessageCode.UPLOAD_DELETE, key);
                    HLog.d(TAG, "阿里云 本地路径 都为空，id:" + key);
                    executeTag = false;
                }
            } else {
                handleBackgroundImg(new UploadRemoteUrlBean(key, screenshotBean.getRemoteImgUrl(), "", true), screenshotBean);
            }
        } else {
            // No record is stored for this id, so listeners are told to drop the task.
            executeTag = false;
            ContextMessage.sendMsg(IUploadMessageCode.UPLOAD_DELETE, key);
        }
        // 等待上传回调处理完成后再结束本次任务
        while (executeTag) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                // An interrupt is only printed; the loop keeps waiting until the flag clears.
                e.printStackTrace();
            }
        }
        HLog.d(TAG, "service 完成 id: " + key);
    }

    /**
     * Writes the outcome into the bean and persists it, filling a missing classroom id from the
     * current classroom config. On success it links the URL; on failure it sends UPLOAD_FAIL with
     * the id. A null bean, or one with an empty id, is skipped, but the wait flag is still
     * cleared.
     */
    private void handleBackgroundImg(UploadRemoteUrlBean uploadRemoteUrlBean, ScreenshotBean screenshotBean) {
        final String url = uploadRemoteUrlBean.getRemoteUrl();
        final String localPath = uploadRemoteUrlBean.getLocalPath();

        HLog.d(TAG, "开始关联快写或者快答图片 uploadRemoteUrlBean: " + uploadRemoteUrlBean.toString() + " screenshotBean: " +
                (screenshotBean == null ? " null " : screenshotBean.toString()));
        if (screenshotBean != null && !TextUtils.isEmpty(screenshotBean.getId())) {
            screenshotBean.setRemoteImgUrl(url);
            screenshotBean.setLocalPath(localPath);
            if (TextUtils.isEmpty(screenshotBean.getClassRoomId())) {
                screenshotBean.setClassRoomId(ClassRoomConfig.getInstance().getClassRoomId());
            }
            ScreenshotBeanDaoHelper.newInstance().insertOrReplaceData(screenshotBean);
            if (uploadRemoteUrlBean.isSuccess()) {
                relationBackgroundImg(screenshotBean, url);
            } else {
                ContextMessage.sendMsg(IUploadMessageCode.UPLOAD_FAIL, uploadRemoteUrlBean.getId());
            }
        }
        executeTag = false;
    }

    /**
     * Picks the linking request by the bean's type: 1 is quick write (and also passes the task
     * id), 0 is quick answer, and 2 is choice. Other types, or an empty URL, do nothing.
     */
    public void relationBackgroundImg(ScreenshotBean screenshotBean, String remoteUrl) {
        if (screenshotBean != null && !TextUtils.isEmpty(remoteUrl)) {
            if (screenshotBean.getType() == 1) {// 快写
                UploadTask.quickWriteRelationBackgroundgImg(screenshotBean.getId(),
                        screenshotBean.getTaskId(), remoteUrl);
            } else if (screenshotBean.getType() == 0) {// 快答
                UploadTask.quickAnswerRelationBackgroundgImg(screenshotBean.getId(), remoteUrl);
            } else if (screenshotBean.getType() == 2) {
                UploadTask.quickChoiceRelationBackgroundImg(screenshotBean.getId(), remoteUrl);
            }
        }
    }

}
