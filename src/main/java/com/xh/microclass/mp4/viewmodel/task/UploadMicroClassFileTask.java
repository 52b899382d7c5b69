/*
 * Uploads a micro-class's video file through a resumable OSS upload on a background executor and
 * its cwp file through HttpBaseUpload, reporting to an OnUploadListener. Each side writes its URL
 * or status 3 onto the shared bean, and checkToComplete reports success only once both URLs are
 * set. A watchdog runnable on the shared handler fails the task when video progress stops
 * arriving. pause and clearAll cancel the OSS task and null the bean, so callbacks arriving later
 * skip their work.
 */
package com.xh.microclass.mp4.viewmodel.task;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.xh.common.http.HttpBaseUpload;
import com.xh.common.http.RequestCallBack;
import com.xh.common.util.Utils;
import com.xh.microclass.mp4.data.bean.MicroClassBean;

import frame.utils.FileUtil;

public class UploadMicroClassFileTask {
    private static final String TAG = "UploadMicroClassFileTas";

    //上传开始前的超时时间，时间到了上传还没有进度就判定为失败
    //一旦上传已经开始了，这个handler的runable会被移除掉，之后改用DELAY_MAX_TIME检查上传是否还有进度
    public static final int DELAY_MAX_START_TIME = 1 * 60 * 1000;

    /**
     * After the first progress event, each onProgress reposts the watchdog with this 10-second
     * window, so 10 s without further progress fails the upload.
     */
    public static final int DELAY_MAX_TIME = 10*1000;

    /**
     * Assigned on the executor thread when saveFile returns; cancelled by checkToComplete on
     * status 3, by pause and by clearAll.
     */
    private OSSAsyncTask mOSSAsyncTask;

    private OnUploadListener mUploadListener;

    private MicroClassBean mMicroClassBean;

    /**
     * Watchdog: marks the bean with status 3, reports the timeout, then clearAll detaches bean and
     * listener so any later OSS callback finds null and does nothing.
     */
    private Runnable delayFailRunnable = () -> {
        Log.d(TAG, ": delayFailRunnable: mMicroClassBean: "+mMicroClassBean);
        if (mMicroClassBean != null) {
            mMicroClassBean.setStatus(3);
            if (mUploadListener != null) {
                mUploadListener.onFail(mMicroClassBean, this, "上传超时");
            }
            clearAll();
        }
    };

    public UploadMicroClassFileTask(MicroClassBean microClassBean, OnUploadListener onUploadListener) {
        this.mMicroClassBean = microClassBean;
        mUploadListener = onUploadListener;
        // Used only to log how long the first progress event took.
        long temp = System.currentTimeMillis();
        Log.d(TAG, "UploadRecordFileTask: ");
        microClassBean.setStatus(1);
        if (mUploadListener != null) {
            mUploadListener.onProgress(microClassBean);
        }
        // A video URL already present means the video needs no upload, so only completion is
        // checked; otherwise the local file must exist.
        if(!TextUtils.isEmpty(microClassBean.getVideoUrl())){
            checkToComplete(microClassBean);
        }else {
            if (!FileUtil.isFileExist(microClassBean.getVideoPath())) {
                microClassBean.setStatus(3);
                microClassBean.setVideoPath(null);
                if (mUploadListener != null) {
                    mUploadListener.onFail(microClassBean, this, "文件丢失");
                }
                // Returning here also skips the cwp upload, so a missing video file fails the
                // whole task.
                return;
            }
            Utils.mostExecutor.execute(() -> {
                // The start watchdog is armed only when the bean already has nonzero progress;
                // with progress 0 no timeout runs until the first onProgress posts the 10-second
                // one.
                if (microClassBean.getProgress() != 0) {
                    Utils.sHandler.postDelayed(delayFailRunnable, DELAY_MAX_START_TIME);
                }
                mOSSAsyncTask = UploadMicroClassUtil.saveFile(microClassBean.getVideoPath(), new UploadMicroClassUtil.UploadCallback() {
                    @Override
                    public void onSuccess(String uploadUrl) {
                        Utils.sHandler.removeCallbacks(delayFailRunnable);
                        Log.d(TAG, "onSuccess: 上传成功 mMicroClassBean = "+mMicroClassBean);
                        if (mMicroClassBean != null) {
                            mMicroClassBean.setVideoUrl(uploadUrl);
                            checkToComplete(mMicroClassBean);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        Utils.sHandler.removeCallbacks(delayFailRunnable);
                        Log.d(TAG, "onFailed: mMicroClassBean = "+mMicroClassBean);
                        if (mMicroClassBean != null) {
                            mMicroClassBean.setStatus(3);
                            // With status 3 set first, checkToComplete cancels the OSS task
                            // instead of completing, before the failure is reported.
                            checkToComplete(mMicroClassBean);
                            if(mUploadListener != null){
                                mUploadListener.onFail(mMicroClassBean,UploadMicroClassFileTask.this,msg);
                            }
                        }
                    }

                    @Override
                    public void onProgress(long currentSize, long totalSize) {
                        // Float division avoids integer truncation, e.g. 512 of 2048 bytes gives
                        // 0.25 * 100 = 25; 0 of 0 gives NaN, which the int cast turns into 0.
                        int progress = (int)(currentSize*1.0f/totalSize*100);
                        Log.d(TAG, "onProgress: 经过多久开始有进度 = "+(System.currentTimeMillis()-temp));
                        Log.d(TAG, "onProgress: progress = " + progress + " mMicroClassBean = " + mMicroClassBean);
                        if (mMicroClassBean != null) {
                            mMicroClassBean.setProgress(progress);
                            if (mUploadListener != null) {
                                mUploadListener.onProgress(mMicroClassBean);
                            }
                        }
                        Utils.sHandler.removeCallbacks(delayFailRunnable);
                        // Reposting on every event replaces the one-minute start timeout with the
                        // shorter stall timeout.
                        Utils.sHandler.postDelayed(delayFailRunnable, DELAY_MAX_TIME);
                    }
                });
            });
        }
        // The cwp file follows the same rule as the video: an existing URL skips its upload, and a
        // missing local file fails the task.
        if(!TextUtils.isEmpty(microClassBean.getCwpUrl())){
            checkToComplete(microClassBean);
        }else {
            if(!FileUtil.isFileExist(microClassBean.getCwpPath())){
                microClassBean.setStatus(3);
                microClassBean.setCwpPath(null);
                if(mUploadListener != null){
                    mUploadListener.onFail(microClassBean,UploadMicroClassFileTask.this,"文件丢失");
                }
                return;
            }
            // Only the cwp URL and failures are used from this upload; its progress is ignored, so
            // the bean's progress and the watchdog follow the video alone.
            HttpBaseUpload.httpUploadNative("http://files.example/XHFileServer/file/upload/CA104004", microClassBean.getCwpPath(), new RequestCallBack.UploadListener() {
                @Override
                public void onSuccess(String reqFlag, String message, String fileNetUrl, String... fileNetUrls) {
                    Log.d(TAG, "onSuccess: 上传cwp文件成功 mMicroClassBean = "+mMicroClassBean);
                    if (mMicroClassBean != null) {
                        mMicroClassBean.setCwpUrl(fileNetUrl);
                        checkToComplete(mMicroClassBean);
                    }
                }

                @Override
                public void onFailed(String reqFlag, int errorCode, String errorStr) {
                    Log.d(TAG, "onFailed: cwp文件 mMicroClassBean = "+mMicroClassBean);
                    if (mMicroClassBean != null) {
                        mMicroClassBean.setStatus(3);
                        checkToComplete(mMicroClassBean);
                        if(mUploadListener != null){
                            mUploadListener.onFail(mMicroClassBean,UploadMicroClassFileTask.this,errorStr);
                        }
                    }
                }

                @Override
                public void onProgress(double progress) {

                }
            });
        }
    }

    /**
     * Called from the constructor and from both upload callbacks, which may run on different
     * threads, hence synchronized. Status 3 only cancels a running OSS upload and returns.
     */
    private synchronized void checkToComplete(MicroClassBean microClassBean){
        if(microClassBean.getStatus() == 3){
            if(mOSSAsyncTask != null){
                mOSSAsyncTask.cancel();
                mOSSAsyncTask = null;
            }
            return;
        }
        // When only one URL is set this does nothing, and the other side's success callback calls
        // it again.
        if (!TextUtils.isEmpty(microClassBean.getCwpUrl()) && !TextUtils.isEmpty(microClassBean.getVideoUrl())) {
            //如果都不为空,上传成功
            Log.d(TAG, "checkToComplete: 文件全部上传成功！microClassBean: " + microClassBean);
            microClassBean.setStatus(4);
            microClassBean.setProgress(100);
            if (mUploadListener != null) {
                mUploadListener.onSuccess(microClassBean, this);
            }
        }
    }

    /**
     * Acts only while an OSS task exists: reports status 2 through onProgress, then nulls the bean
     * so the cancelled task's callbacks change nothing. The listener stays attached, and
     * UploadMicroClassUtil keeps the uploaded parts so a later task for the same path can resume.
     */
    public void pause(){
        if (mOSSAsyncTask != null && mMicroClassBean != null) {
            Log.d(TAG, "pause: ");
            mOSSAsyncTask.cancel();
            mMicroClassBean.setStatus(2);
            if (mUploadListener != null) {
                mUploadListener.onProgress(mMicroClassBean);
            }
            //取消上传
            mMicroClassBean = null;
            Utils.sHandler.removeCallbacks(delayFailRunnable);
        }
    }

    /**
     * Nulling the listener as well means nothing reaches the caller after this, whatever callbacks
     * still arrive; the cancelled OSS task reference is kept.
     */
    public void clearAll(){
        if(mOSSAsyncTask != null){
            mOSSAsyncTask.cancel();
        }
        mMicroClassBean = null;
        mUploadListener = null;
        Utils.sHandler.removeCallbacks(delayFailRunnable);
    }

    public MicroClassBean getMicroClassBean(){
        // Null after pause, clearAll or a timeout.
        return mMicroClassBean;
    }

    /**
     * onProgress also carries the start notification (status 1) and the pause notification (status
     * 2), not just percentage updates.
     */
    public interface OnUploadListener{
        void onSuccess(MicroClassBean microClassBean, UploadMicroClassFileTask recordFileTask);
        void onFail(MicroClassBean microClassBean, UploadMicroClassFileTask recordFileTask,String msg);
        void onProgress(MicroClassBean microClassBean);
    }
}
