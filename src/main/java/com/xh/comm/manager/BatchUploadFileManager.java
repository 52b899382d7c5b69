/*
 * Uploads local files to the file server and reports results to caller-supplied observers, using
 * one lazily created shared instance. batchUpload stores an observer and hands the files to
 * UploadFileService. batchUploadSuccess takes a list of upload results, sorts it by index,
 * collects the non-empty online URLs and reports them to that stored observer, or reports a
 * failure when none remain. singleUploadWithIndex and batchUploadWithIndex call HttpBaseUpload
 * directly. They pass the caller's extra arguments back unchanged with each result, and can delete
 * each local file after its upload succeeds.
 */
package com.xh.comm.manager;

import android.text.TextUtils;

import com.xh.comm.bean.UploadFileBean;
import com.xh.common.http.HttpBaseUpload;
import com.xh.common.http.RequestCallBack;
import com.xh.common.log.HLog;

import frame.utils.FileUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 批量上传文件
 */
public class BatchUploadFileManager {

    private static final String TAG = BatchUploadFileManager.class.getSimpleName();
    private static BatchUploadFileManager instance;
    /**
     * Set by each batchUpload call, so only the most recent caller's observer receives what
     * batchUploadSuccess reports.
     */
    private UploadFileResultObserver mUploadFileResultObserver;

    private BatchUploadFileManager (){

    }

    /**
     * Creates the instance on the first call and returns the same object afterwards, so every
     * caller shares the stored observer.
     */
    public static BatchUploadFileManager getInstance() {
        if (instance == null) {
            instance = new BatchUploadFileManager();
        }
        return instance;
    }

    //批量上传(排序后的上传结果)
    public void batchUpload(ArrayList<UploadFileBean> uploadFileBeanList, boolean isClearFile, UploadFileResultObserver observer) {
        // batchUploadSuccess reports to this field, so it has to be set before any results are
        // delivered there.
        mUploadFileResultObserver = observer;
        UploadFileService.startUploadAction(isClearFile, uploadFileBeanList);
    }

    //批量上传成功后的操作(上传结果按index从小到大排序)
    public void batchUploadSuccess(ArrayList<UploadFileBean> uploadFileBeanArrayList) {
        List<String> list = new ArrayList<>();
        if (uploadFileBeanArrayList != null) {
            // Sorts the caller's list in place by ascending index, so the URL order follows index
            // and not completion order. For example, indices 2, 0, 1 produce URLs in the order 0,
            // 1, 2.
            Collections.sort(uploadFileBeanArrayList,(o1, o2) -> (o1.getIndex() - o2.getIndex()));
            for (UploadFileBean uploadFileBean : uploadFileBeanArrayList) {
                String onlineUrl = uploadFileBean.getOnlineUrl();
                // Entries with a null or empty URL are skipped, so the reported list can be
                // shorter than the input and its positions no longer match indices.
                if (!TextUtils.isEmpty(onlineUrl)) {
                    list.add(onlineUrl);
                }
            }
        }
        // A null list, or a list with no usable URL, is reported as a failure rather than as an
        // empty success.
        if (list.size() > 0) {
            if (mUploadFileResultObserver != null) {
                mUploadFileResultObserver.onBatchSuccessCallBack(list);
            }
        } else {
            // 没有任何上传成功的结果时通知失败
            if (mUploadFileResultObserver != null) {
                // Code 0 with an empty flag and message marks this no-result case, since there is
                // no server error to pass on.
                mUploadFileResultObserver.onFailedCallBack("",0,"");
            }
        }
    }

    /**
     * Uploads one file. objectParameter is handed back as-is to whichever callback fires, so the
     * caller can tag the result, for example with a position.
     */
    public void singleUploadWithIndex(String localPath,boolean isClearFile, UploadFileResultWithIndexObserver observer, Object ...objectParameter) {
        HLog.d("singleUpload","singleUpload: "+localPath);
        HttpBaseUpload.httpUpload("http://upload.example/XHFileServer/file/upload/CA104004", localPath, new RequestCallBack.UploadListener() {
            @Override
            public void onSuccess(String reqFlag, String message, String fileNetUrl, String... fileNetUrls) {
                // The local file is deleted only after a successful upload, so a failed upload
                // leaves the file in place for another attempt.
                if (isClearFile) {
                    //上传后删除本地文件
                    boolean delete = FileUtil.deleteFile(localPath);
                    HLog.d(TAG, "endConvert: 删除文件"+localPath+(delete ? "成功" : "失败"));
                }
                if (observer != null) {
                    observer.onSuccessCallBackWithIndex(fileNetUrl,objectParameter);
                }
            }

            @Override
            public void onProgress(double progress) {

            }

            @Override
            public void onFailed(String reqFlag, int errorCode, String errorStr) {
                if (observer != null) {
                    observer.onFailedCallBack(reqFlag,errorCode,errorStr,objectParameter);
                }
            }
        });
    }

    //批量上传(排序后的上传结果)
    public void batchUploadWithIndex(String[] localPaths,boolean isClearFile, BatchUploadResultObserver observer, Object ...objectParameter) {
        // Each path is uploaded in its own request. With an empty array no request is made and
        // neither callback fires.
        final int length = localPaths.length;
        final String[] uploadPaths = new String[localPaths.length];
        // A one-element array lets the anonymous callbacks share and increment one counter.
        final int[] successSize = {0};
        HLog.d("batchUploadWithIndex","batchUploadWithIndex: "+ localPaths+" length="+length);
        for (int i = 0; i < localPaths.length; i++) {
            String localPath = localPaths[i];
            int finalI = i;
            HttpBaseUpload.httpUpload("http://upload.example/XHFileServer/file/upload/CA104004", localPath, new RequestCallBack.UploadListener() {
                @Override
                public void onSuccess(String reqFlag, String message, String fileNetUrl, String... fileNetUrls) {
                    if (isClearFile) {
                        //上传后删除本地文件
                        boolean delete = FileUtil.deleteFile(localPath);
                        HLog.d(TAG, "endConvert: 删除文件"+localPath+(delete ? "成功" : "失败"));
                    }
                    // Writing by finalI keeps each URL at its source path's position. For example,
                    // with three paths, if the third finishes first, its URL still lands in slot
                    // 2.
                    uploadPaths[finalI] = fileNetUrl;
                    successSize[0]++;
                    // Success is reported once, when successful uploads equal the number of paths;
                    // a failed upload does not increment the count, so any failure keeps this from
                    // being reached.
                    if (successSize[0] == length) {
                        if (observer != null) {
                            observer.onSuccessCallBack(uploadPaths,objectParameter);
                        }
                    }
                }

                @Override
                public void onProgress(double progress) {

                }

                @Override
                public void onFailed(String reqFlag, int errorCode, String errorStr) {
                    // Runs for each failed upload, so a batch with several failures notifies the
                    // observer several times.
                    if (observer != null) {
                        observer.onFailedCallBack(reqFlag,errorCode,errorStr,objectParameter);
                    }
                }
            });
        }
    }

    /**
     * 上传结果批量的观察者
     */
    public interface BatchUploadResultObserver {

        /**
         * 上传成功
         *
         * @param uploadPaths 排序后的上传结果
         */
        void onSuccessCallBack(String[] uploadPaths,Object[] objectParameter);

        /**
         * Receives the same extra arguments as the success callback, so the caller can tell which
         * batch failed.
         */
        void onFailedCallBack(String reqFlag, int errorCode, String errorStr, Object[] objectParameter);
    }

    /**
     * 上传结果的观察者
     */
    public interface UploadFileResultObserver {

        /**
         * 上传成功
         *
         * @param urlList 排序后的上传结果
         */
        void onBatchSuccessCallBack(List<String> urlList);

        /**
         * Called for upload failures and, with code 0 and empty strings, when batchUploadSuccess
         * finds no URL.
         */
        void onFailedCallBack(String reqFlag, int errorCode, String errorStr);

    }

    /**
     * 上传结果的观察者
     */
    public interface UploadFileResultWithIndexObserver {

        /*** 上传成功*/
        void onSuccessCallBackWithIndex(String fileNetUrl,Object[] objectParameter);

        void onFailedCallBack(String reqFlag, int errorCode, String errorStr, Object[] objectParameter);

    }
}
