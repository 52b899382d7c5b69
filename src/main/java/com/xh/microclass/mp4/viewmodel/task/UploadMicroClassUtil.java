/*
 * Starts a resumable upload of one local file to OSS and maps the SDK's progress, success and
 * failure callbacks onto the simpler UploadCallback. Resume checkpoints go to a fixed folder on
 * external storage, and the returned OSSAsyncTask lets the caller cancel. Cancelled parts are kept
 * and the upload ID is the file path, so a later call for the same path can continue where it
 * stopped.
 */
package com.xh.microclass.mp4.viewmodel.task;

import android.os.Environment;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.xh.common.base.XHApplication;
import com.xh.xhcore.common.config.XHAppConfigProxy;
import com.xh.xhcore.common.http.strategy.xh.upload.XHUploadUtil;
import com.xh.xhcore.common.oss.OssConfig;

import java.io.File;

public class UploadMicroClassUtil {

    private static final String TAG = "UploadMicroClassUtil";

    public static OSSAsyncTask saveFile(String path, UploadCallback uploadCallback) {
        //如果本地的断点记录文件夹不存在，那么创建
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath() +
                "/zalnerex/oss_micro_class/";
        // The SDK writes resume records into this folder, so it is created before the request that
        // names it.
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }

        // 构造断点续传请求。
        ResumableUploadRequest resumableUploadRequest = new ResumableUploadRequest("xhfs0", XHAppConfigProxy.getInstance().getAppId() + "/" + XHUploadUtil.getFileNameFromFilePath(path), path, dir);
        //设为false会保留已经上传的部分，下次即可以继续上传。
        resumableUploadRequest.setDeleteUploadOnCancelling(false);
        //设置上传ID，下次上传这个文件时传递同样的ID即可续传
        resumableUploadRequest.setUploadId(path);
        //进度回调，在该回调中接收最新的进度。
        resumableUploadRequest.setProgressCallback((request, currentSize, totalSize) -> {
            Log.d(TAG, request.toString() + "currentSize: " + currentSize + " totalSize: " + totalSize);
            // Raw byte counts are passed through; turning them into a percentage is left to the
            // caller.
            uploadCallback.onProgress(currentSize, totalSize);
        });

        Log.d(TAG, "saveFile: localPath: " + path);
        // 异步执行。
        OSSAsyncTask ossAsyncTask = new OssConfig(XHApplication.mContext).getOss(XHApplication.mContext).asyncResumableUpload(resumableUploadRequest, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
            @Override
            public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                // The URL is assembled from the request's bucket and object key on a fixed
                // regional endpoint, not read from the result.
                String url = "http://" + request.getBucketName() + ".oss-cn-hangzhou.aliyuncs.com/" + request.getObjectKey();
                Log.d(TAG, "success!" + url);
                uploadCallback.onSuccess(url);
            }

            @Override
            public void onFailure(ResumableUploadRequest request, ClientException clientExcepion, ServiceException serviceException) {
                //两个异常中通常只有一个不为空
                String clientMsg = clientExcepion != null ? clientExcepion.getMessage() : null;
                String serviceMsg = serviceException != null ? serviceException.getMessage() : null;
                Log.e(TAG, "fail" + clientMsg + "  " + serviceMsg);
                // The client message wins whenever clientExcepion is non-null, even if that
                // message is null and the service message is not.
                uploadCallback.onFailure(clientExcepion != null ? clientMsg : serviceMsg);
            }
        });

        return ossAsyncTask;
    }


    public interface UploadCallback {
        //上传成功的Url地址
        void onSuccess(String uploadUrl);

        void onFailure(String msg);

        void onProgress(long currentSize, long totalSize);
    }
}
