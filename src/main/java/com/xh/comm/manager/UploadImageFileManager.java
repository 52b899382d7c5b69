/*
 * Uploads one image file to a fixed upload endpoint and forwards the outcome to a caller-supplied
 * observer. On success the caller gets back the index it passed in together with the returned file
 * URL.
 */
package com.xh.comm.manager;

import android.util.Log;

import com.xh.common.http.HttpBaseUpload;
import com.xh.common.http.RequestCallBack;

public class UploadImageFileManager {

    private static UploadImageFileManager instance;
    /**
     * Overwritten by every singleUpload call; pending uploads read it when they finish, so their
     * results go to the most recent observer.
     */
    private UploadFileResultObserver mUploadFileResultObserver;

    private UploadImageFileManager() {

    }

    public static UploadImageFileManager getInstance() {
        if (instance == null) {
            instance = new UploadImageFileManager();
        }
        return instance;
    }

    /**
     * The index is not used for the upload itself. It is captured and returned with the URL so a
     * caller making several uploads can match each result to its input.
     */
    public void singleUpload(final int index, String image, UploadFileResultObserver resultObserver) {
        Log.d("singleUpload", "singleUpload: " + image);
        // 开始上传文件
        mUploadFileResultObserver = resultObserver;
        HttpBaseUpload.httpUpload("http://files.example/XHFileServer/file/upload/CA104004", image, new RequestCallBack.UploadListener() {
            @Override
            public void onSuccess(String reqFlag, String message, String fileNetUrl, String... fileNetUrls) {

                if (mUploadFileResultObserver != null) {
                    // Only the primary file URL is forwarded; any extra URLs in the varargs are
                    // dropped.
                    mUploadFileResultObserver.onBatchSuccessCallBack(index, fileNetUrl);
                }
            }

            @Override
            public void onFailed(String reqFlag, int errorCode, String errorStr) {
                if (mUploadFileResultObserver != null) {
                    mUploadFileResultObserver.onFailedCallBack(reqFlag, errorCode, errorStr);
                }
            }

            @Override
            public void onProgress(double progress) {
                // 现在不需要展示进度
            }
        });
    }

    public interface UploadFileResultObserver {
        void onBatchSuccessCallBack(int index, String onlinePicUrl);

        void onFailedCallBack(String reqFlag, int errorCode, String errorStr);
    }
}
