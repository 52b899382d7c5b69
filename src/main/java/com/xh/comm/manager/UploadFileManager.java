/*
 * Uploads local files to a fixed file-server endpoint through HttpBaseUpload, either as one batch
 * request or as one file per request, and turns each listener result into a call on an
 * UploadFileResultObserver. Both paths can delete the local files after a successful upload. Both
 * report success as a list of server URLs, so an observer written for batches also serves single
 * uploads. The observer is optional: with a null observer, results are only logged and then
 * dropped.
 */
package com.xh.comm.manager;

import com.xh.common.http.HttpBaseUpload;
import com.xh.common.http.RequestCallBack;
import com.xh.common.log.HLog;

import frame.utils.FileUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class UploadFileManager {
    private static final String TAG = "UploadFileManager";
    private static UploadFileManager instance;

    private UploadFileManager() {
    }

    /**
     * Returns the same object after the first call. Nothing else is stored on it, so each upload's
     * context lives only in its own listener.
     */
    public static UploadFileManager getInstance() {
        if (instance == null) {
            instance = new UploadFileManager();
        }
        return instance;
    }

    /**
     * 批量文件上传文件接口
     */
    public void batchUpload(final List<String> localFileUrls, UploadFileResultObserver uploadFileResultObserver, final boolean isClearFile) {
        // Each batch's listener reports to the observer passed with that call.
        final String uploadOcrUrl = "http://upload.example/XHFileServer/file/upload/CA104004";
        HttpBaseUpload.batchUpload(uploadOcrUrl, localFileUrls, "", "", new RequestCallBack.UploadListener() {
            @Override
            public void onSuccess(String reqFlag, String message, String fileNetUrl, String... fileNetUrls) {
                //上传成功后删除掉本地文件
                if (isClearFile) {
                    // Deletion runs only in onSuccess, so after a failed request every local file
                    // is kept and the caller can retry with the same paths. A failed delete is
                    // only logged and does not stop the loop or the success report.
                    for (String localFileUrl : localFileUrls) {
                        boolean deleteFile = FileUtil.deleteFile(localFileUrl);
                        HLog.d(TAG, "endConvert: 删除文件" + localFileUrl + (deleteFile ? "成功" : "失败"));
                    }
                }
                // Example: uploading two local paths and getting back two URLs hands the observer
                // a two-element list, in the order fileNetUrls gives them.
                HLog.d(TAG, "上传文件服务成功：" + message + " url: " + Arrays.asList(fileNetUrls).toString());
                if (uploadFileResultObserver != null) {
                    // Success reports the server URLs from fileNetUrls, not the single
                    // fileNetUrl argument.
                    uploadFileResultObserver.onBatchSuccessCallBack(Arrays.asList(fileNetUrls));
                }
            }

            @Override
            public void onFailed(String reqFlag, int errorCode, String errorStr) {
                // Failure passes reqFlag, code and text through unchanged and deletes nothing.
                if (uploadFileResultObserver != null) {
                    uploadFileResultObserver.onFailedCallBack(reqFlag, errorCode, errorStr);
                }
            }

            @Override
            public void onProgress(double percent) {

            }
        });
    }

    /**
     * Most callers upload without the clear-file flag: the local file is kept.
     */
    public void singleUpload(String localFileUrl, UploadFileResultObserver uploadFileResultObserver) {
        // Delegates with isClearFile false, so the file at localFileUrl stays on disk after the
        // upload.
        singleUpload(localFileUrl, uploadFileResultObserver, false);
    }

    /**
     * 单文件上传文件接口
     */
    public void singleUpload(String localFileUrl, UploadFileResultObserver uploadFileResultObserver, final boolean isClearFile) {
        HLog.d("singleUpload", "singleUpload: " + localFileUrl);
        final String uploadOcrUrl = "http://upload.example/XHFileServer/file/upload/CA104004";
        // As in batchUpload, the observer is captured by this listener, so concurrent single
        // uploads each report to their own observer.
        HttpBaseUpload.httpUpload(uploadOcrUrl, localFileUrl, new RequestCallBack.UploadListener() {
            @Override
            public void onSuccess(String reqFlag, String message, String fileNetUrl, String... fileNetUrls) {
                HLog.d(TAG, "单个文件上传 onSuccess: fileNetUrl=" + fileNetUrl);
                //上传成功后删除掉本地文件
                if (isClearFile) {
                    // Only the one path given to this call is deleted, and only after the server
                    // reports success.
                    boolean deleteFile = FileUtil.deleteFile(localFileUrl);
                    HLog.d(TAG, "endConvert: 删除文件" + localFileUrl + (deleteFile ? "成功" : "失败"));
                }
                if (uploadFileResultObserver != null) {
                    // The single URL is wrapped in a one-element list so that the same
                    // onBatchSuccessCallBack serves both upload paths.
                    uploadFileResultObserver.onBatchSuccessCallBack(Collections.singletonList(fileNetUrl));
                }
            }

            @Override
            public void onFailed(String reqFlag, int errorCode, String errorStr) {
                if (uploadFileResultObserver != null) {
                    uploadFileResultObserver.onFailedCallBack(reqFlag, errorCode, errorStr);
                }
            }

            @Override
            public void onProgress(double percent) {

            }
        });
    }

    /**
     * For each upload call it receives either the list of server URLs on success or the request
     * flag, error code and message on failure.
     */
    public interface UploadFileResultObserver {
        void onBatchSuccessCallBack(List<String> urlList);

        void onFailedCallBack(String reqFlag, int errorCode, String errorStr);
    }
}
