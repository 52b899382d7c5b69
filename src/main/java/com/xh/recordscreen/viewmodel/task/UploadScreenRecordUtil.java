/*
 * Starts a resumable upload of a local file to object storage through the OSS Android SDK and
 * reports progress, the local resumable-record path and the final outcome through UploadCallback.
 * saveRecord prepares a record directory, builds the request, computes the record path and reports
 * it through onStartBefore. It then starts the asynchronous upload and returns its OSSAsyncTask so
 * the caller can cancel it.
 */
package com.xh.recordscreen.viewmodel.task;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.utils.BinaryUtil;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.common.base.XHApplication;
import com.xh.common.log.LLog;
import com.xh.recordscreen.ScreenRecordManager;
import com.xh.xhcore.common.config.XHAppConfigProxy;
import com.xh.xhcore.common.http.strategy.xh.upload.XHUploadUtil;
import com.xh.xhcore.common.oss.OssConfig;

import frame.utils.MLog;

import java.io.File;
import java.io.IOException;

public class UploadScreenRecordUtil {
    public static final String OSS_DIR = "oss_record";
    private static final String TAG = "UploadScreenRecordUtil";
    private static String PARENT_TAG = ScreenRecordManager.PARENT_TAG;

    /**
     * fileName is the local file path: it is both the upload source and the source of the object's
     * name.
     */
    public static OSSAsyncTask saveRecord(String fileName, UploadCallback callback) {
        String recordDir = FilePathUtil.getZalneRexFileBasePath() + File.separator + OSS_DIR;

        File file = new File(recordDir);
        if (!file.exists())
            file.mkdirs();
        // The object key joins the app id and the name XHUploadUtil derives from the path;
        // recordDir is passed as the request's record directory for resumable state.
        ResumableUploadRequest resumableUploadRequest = new ResumableUploadRequest("xhfs0", XHAppConfigProxy.getInstance().getAppId() + "/" + XHUploadUtil.getFileNameFromFilePath(fileName), fileName, recordDir);
        // Keeps the server-side upload when cancelled, so a pause does not discard parts already
        // sent.
        resumableUploadRequest.setDeleteUploadOnCancelling(false);
        resumableUploadRequest.setUploadId(fileName);
        resumableUploadRequest.setProgressCallback((request, currentSize, totalSize) -> {
            LLog.d(TAG, request.toString() + "currentSize: " + currentSize + " totalSize: " + totalSize);
            callback.onProgress(currentSize, totalSize);
        });
        try {
            String md5 = BinaryUtil.calculateMd5Str(fileName);
            // path of the resumable upload record file
            String Md5PartSize = BinaryUtil.calculateMd5Str((md5 + resumableUploadRequest.getBucketName() + resumableUploadRequest.getObjectKey() + resumableUploadRequest.getPartSize() + (OSSRequest.CRC64Config.YES == resumableUploadRequest.getCRC64() ? "-crc64" : "")).getBytes());
            String uploadKey = resumableUploadRequest.getRecordDirectory() + File.separator + Md5PartSize;
            callback.onStartBefore(uploadKey);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new OssConfig(XHApplication.mContext).getOss(XHApplication.mContext).asyncResumableUpload(resumableUploadRequest, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
            @Override
            public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                // The URL is built from the bucket and object key on a fixed regional endpoint,
                // not taken from the result.
                String uploadUrl = "http://" + request.getBucketName() + ".oss-cn-hangzhou.aliyuncs.com/" + request.getObjectKey();
                MLog.d(PARENT_TAG, TAG, "onSuccess uploadUrl: " + uploadUrl + " requestId: " + result.getRequestId());
                callback.onSuccess(uploadUrl);

            }

            @Override
            public void onFailure(ResumableUploadRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // Messages are joined as the client message, then a comma and the service message
                // with its request id; with only a service exception the string starts with a
                // comma, and with neither it stays empty.
                String clientStr = "";
                if (clientExcepion != null) {
                    // 本地异常
                    clientStr = clientExcepion.getMessage();
                }
                if (serviceException != null) {
                    // 服务异常
                    clientStr += "," + serviceException.getMessage() + " requestId: " + serviceException.getRequestId();
                }
                MLog.d(PARENT_TAG, TAG, "onFailure: clientStr: " + clientStr);
                callback.onFailure(clientStr);
            }
        });
    }

    public interface UploadCallback {
        void onSuccess(String uploadUrl);

        void onFailure(String exceptionMsg);

        void onProgress(long currentSize, long totalSize);

        void onStartBefore(String recordKey);
    }
}
