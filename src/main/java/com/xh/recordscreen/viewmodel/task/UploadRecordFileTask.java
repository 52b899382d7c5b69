/*
 * Drives the upload of one recorded file and keeps its RecordScreenBean's status and progress in
 * step with the upload. The constructor marks the bean as uploading, notifies the listener, and
 * starts UploadScreenRecordUtil.saveRecord on a background executor, keeping the returned
 * OSSAsyncTask for cancellation. Upload callbacks update the bean and forward it to the
 * OnUploadListener. pause and clearAll cancel the upload and drop the bean, after which further
 * callbacks change nothing.
 */
package com.xh.recordscreen.viewmodel.task;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.xh.common.log.LLog;
import com.xh.recordscreen.ScreenRecordManager;
import com.xh.recordscreen.data.bean.RecordScreenBean;

import frame.utils.MLog;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class UploadRecordFileTask {
    private static final String TAG = "UploadRecordFileTask";
    private static String PARENT_TAG = ScreenRecordManager.PARENT_TAG;
    private RecordScreenBean mRecordScreenBean;
    private OnUploadListener mUploadListener;
    /**
     * Each task builds its own pool and submits only one job; idle pool threads end on their own.
     */
    private Executor mExecutors = Executors.newCachedThreadPool();
    /**
     * Assigned on the executor thread once saveRecord returns; pause and clearAll cancel only when
     * it is already set.
     */
    private OSSAsyncTask mOSSAsyncTask;

    public UploadRecordFileTask(RecordScreenBean recordScreenBean, OnUploadListener listener) {
        mRecordScreenBean = recordScreenBean;
        mUploadListener = listener;
        // Start time, used only to log how long the upload takes to report its first progress.
        long tt = System.currentTimeMillis();
        MLog.d(PARENT_TAG, TAG, "UploadRecordFileTask: ");
        // status 1: uploading
        mRecordScreenBean.setStatus(1);
        // This first onProgress fires synchronously inside the constructor, before the task object
        // is returned to the caller.
        if (mUploadListener != null)
            mUploadListener.onProgress(mRecordScreenBean);
        mExecutors.execute(() -> {
            mOSSAsyncTask = UploadScreenRecordUtil.saveRecord(recordScreenBean.getFilePath(), new UploadScreenRecordUtil.UploadCallback() {
                @Override
                public void onStartBefore(String tempPath) {
                    // Reads the field once into a local, so a null written by pause or clearAll
                    // after the check cannot reach the setters below.
                    RecordScreenBean tempRecordScreenBean = mRecordScreenBean;
                    if (tempRecordScreenBean != null) {
                        // Stores the resumable record path on the bean before the upload starts,
                        // so the listener sees it there.
                        tempRecordScreenBean.setTempPath(tempPath);
                        if (mUploadListener != null)
                            mUploadListener.onStartBefore(tempRecordScreenBean);
                    }
                }

                @Override
                public void onSuccess(String uploadUrl) {
                    RecordScreenBean tempRecordScreenBean = mRecordScreenBean;
                    MLog.d(PARENT_TAG, TAG, "onSuccess: 上传成功 mRecordScreenBean = " + tempRecordScreenBean);
                    if (tempRecordScreenBean != null) {
                        // status 4: upload succeeded
                        tempRecordScreenBean.setStatus(4);
                        // Progress is forced to 100 on success, whatever the last progress
                        // callback reported.
                        tempRecordScreenBean.setProgress(100);
                        tempRecordScreenBean.setVideoUrl(uploadUrl);
                        // Passing this task lets the listener tell which upload finished.
                        if (null != mUploadListener)
                            mUploadListener.onSuccess(tempRecordScreenBean, UploadRecordFileTask.this);
                    }
                }

                @Override
                public void onFailure(String exceptionMsg) {
                    RecordScreenBean tempRecordScreenBean = mRecordScreenBean;
                    MLog.d(PARENT_TAG, TAG, "onFailed: mRecordScreenBean = " + tempRecordScreenBean);
                    if (tempRecordScreenBean != null) {
                        // status 3: upload failed
                        tempRecordScreenBean.setStatus(3);
                        if (mUploadListener != null)
                            mUploadListener.onFail(tempRecordScreenBean, UploadRecordFileTask.this, exceptionMsg);
                    }
                }

                @Override
                public void onProgress(long currentSize, long totalSize) {
                    // Float arithmetic avoids integer truncation: 512 of 2048 bytes gives 0.25
                    // times 100, which is 25.
                    int progress = (int) (1.0f * currentSize / totalSize * 100);
                    LLog.d(TAG, "onProgress: 经过多久开始有进度 = " + (System.currentTimeMillis() - tt));
                    RecordScreenBean tempRecordScreenBean = mRecordScreenBean;
                    LLog.d(TAG, "onProgress: progress = " + progress + " mRecordScreenBean = " + tempRecordScreenBean);
                    if (tempRecordScreenBean != null) {
                        // Each progress event sets the status back to uploading.
                        tempRecordScreenBean.setStatus(1);
                        tempRecordScreenBean.setProgress(progress);
                        if (null != mUploadListener)
                            mUploadListener.onProgress(tempRecordScreenBean);
                    }
                }
            });
        });
    }

    public RecordScreenBean getRecordScreenBean() {
        return mRecordScreenBean;
    }

    /**
     * Cancels the upload, marks the bean paused and notifies through onProgress, then drops the
     * bean so that callbacks from the cancelled upload are ignored; the listener is kept.
     */
    public void pause() {
        MLog.d(PARENT_TAG, TAG, "pause: ");
        if (mOSSAsyncTask != null)
            mOSSAsyncTask.cancel();
        if (mRecordScreenBean != null) {
            // status 2: upload paused
            mRecordScreenBean.setStatus(2);
            if (mUploadListener != null)
                mUploadListener.onProgress(mRecordScreenBean);
        }
        mRecordScreenBean = null;
    }

    /**
     * Cancels like pause but with no status change or notification, and drops the listener too, so
     * nothing is reported afterwards.
     */
    public void clearAll() {
        if (mOSSAsyncTask != null)
            mOSSAsyncTask.cancel();
        mRecordScreenBean = null;
        mUploadListener = null;
    }

    /**
     * onProgress also carries status-only changes: the initial uploading state, a pause, and every
     * progress step.
     */
    public interface OnUploadListener {
        void onProgress(RecordScreenBean tempRecordScreenBean);

        void onSuccess(RecordScreenBean tempRecordScreenBean, UploadRecordFileTask recordTask);

        void onFail(RecordScreenBean tempRecordScreenBean, UploadRecordFileTask recordTask, String exceptionMsg);

        void onStartBefore(RecordScreenBean recordScreenBean);
    }
}
