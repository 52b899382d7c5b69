/*
 * Uploads a batch of local files listed in the intent and reports one combined result through
 * HttpBaseUpload. onHandleIntent starts one asynchronous upload for each file that exists. Each
 * success stores its returned URL in a static array at the file's list position, and a file that
 * does not exist counts as done, with its local path as the URL. When the success count equals the
 * list size, the array goes to batchUploadSuc; a failure resets the shared state and calls
 * batchUploadFail. The worker thread then polls a flag every 200 ms, so the intent is not finished
 * before the callbacks arrive.
 */
package com.xh.common.service;

import android.app.IntentService;
import android.content.Intent;

import com.xh.common.http.HttpBaseUpload;
import com.xh.common.http.RequestCallBack;
import com.xh.common.log.HLog;
import com.xh.common.log.ZhLog;
import com.xh.xhcore.common.util.XHFileUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述： 服务执行 图片  语音 上传功能
 */

public class BatchUploadIntentService extends IntentService {

    public static final String LOCAL_PATH_LIST = "localPathList";

    public static final String UPLOAD_URL = "url";

    // 本批上传的时间戳
    public static final String CURRENT_TIME = "currentTimeMillis";

    /**
     * Static, so it outlives a single intent; it holds the URLs of the batch in progress, or null
     * after a failure.
     */
    private static String[] uploadFileNetUrls;

    private static int sFileUploadCount;

    /**
     * Set by callbacks or error paths and read by the polling loop; onHandleIntent returns only
     * after this becomes true.
     */
    boolean thisOnceUploadHasFinshed = false;

    long executeTime = 0;

    public BatchUploadIntentService() {
        super("");
    }

    public BatchUploadIntentService(String name) {
        super(name);
    }

    /**
     * 当文件成功上传后
     */
    private void uploadBitmapSuccess(String path, List<String> localPathList, String fileNetUrl, long currentTimeMillis) {
        // The slot is found by path, so with duplicate paths every result lands in the last
        // matching index; e.g. for [a, b, a], both uploads of a write index 2 while index 0 stays
        // null, yet the count still reaches 3.
        int position = BatchUploadIntentService.getPosition(localPathList, path);
        HLog.d("xhhyj", "position:" + position);
        // Null here means a failure has already cleared the batch, so this success is reported as
        // a batch failure as well.
        if (null != uploadFileNetUrls) {
            uploadFileNetUrls[position] = fileNetUrl;
            sFileUploadCount++;
            HLog.d("xhhyj", "上传成功： " + "数量: " + sFileUploadCount);
            // Completions are counted rather than checked per slot; e.g. with 3 paths, the third
            // success in any order triggers batchUploadSuc.
            if (sFileUploadCount == localPathList.size()) {
                sFileUploadCount = 0;
                HttpBaseUpload.batchUploadSuc(currentTimeMillis, uploadFileNetUrls);
                thisOnceUploadHasFinshed = true;
            }
        } else {

            sFileUploadCount = 0;
            uploadFileNetUrls = null;
            HttpBaseUpload.batchUploadFail(currentTimeMillis, -1, "批量上传盒子失败!");
            thisOnceUploadHasFinshed = true;
            return;
        }
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        if (null != intent) {
            // 本批上传的时间戳
            long currentTimeMillis = intent.getLongExtra(CURRENT_TIME, -1);

            try {
                // 这次上传未完成
                thisOnceUploadHasFinshed = false;
                String uploadUrl = intent.getStringExtra(UPLOAD_URL);
                ArrayList<String> localPathList = intent.getStringArrayListExtra(LOCAL_PATH_LIST);
                // A missing or empty path list fails at once; the upload URL itself is not
                // checked.
                if (null == localPathList || localPathList.size() == 0) {
                    HttpBaseUpload.batchUploadFail(currentTimeMillis, -1, "文件服务器url或者本地文件路径不能为空!");
                    thisOnceUploadHasFinshed = true;
                    return;
                }
                int size = localPathList.size();
                // Installing a fresh array makes callbacks from an earlier batch see a different
                // array and return without touching this batch.
                sFileUploadCount = 0;
                final String[] batchUrls = new String[size];
                uploadFileNetUrls = batchUrls;
                StringBuilder localPathBuilder = new StringBuilder();
                for (final String path : localPathList) {
                    localPathBuilder.append(path);
                    localPathBuilder.append(",");
                    if (XHFileUtil.isFileExists(path)) {
                        HttpBaseUpload.httpUpload(uploadUrl, path, new RequestCallBack.UploadListener() {
                            @Override
                            public void onProgress(double progress) {

                            }

                            @Override
                            public void onSuccess(String reqFlag, String message, String fileNetUrl, String... fileNetUrls) {
                                if (uploadFileNetUrls != null && uploadFileNetUrls != batchUrls) {
                                    return;
                                }
                                uploadBitmapSuccess(path, localPathList, fileNetUrl, currentTimeMillis);
                            }

                            @Override
                            public void onFailed(String reqFlag, int errorCode, String errorStr) {
                                HLog.d("xhhyj", "上传失败! errorCode： " + errorCode + " errorStr：  " + errorStr);
                                if (uploadFileNetUrls != null && uploadFileNetUrls != batchUrls) {
                                    return;
                                }
                                sFileUploadCount = 0;
                                uploadFileNetUrls = null;
                                HttpBaseUpload.batchUploadFail(currentTimeMillis, -1, "批量上传盒子失败!");
                                thisOnceUploadHasFinshed = true;
                            }
                        });
                    } else {
                        uploadBitmapSuccess(path, localPathList, path, currentTimeMillis);
                    }

                }
                HLog.d("xhhyj", "onHandleIntent: 文件数量=" + size + " 需要上传的文件路径=" + localPathBuilder.toString());


            } catch (Exception e) {
                e.printStackTrace();
                HLog.d("xhhyj", e.getMessage());
                // Any exception while starting the uploads reports failure with the exception
                // message and ends the wait; uploads already started may still call back later.
                HttpBaseUpload.batchUploadFail(currentTimeMillis, -1, e.getMessage());
                thisOnceUploadHasFinshed = true;
            }


        } else {
            thisOnceUploadHasFinshed = true;
        }

        // Blocks the worker thread until the flag is set, checking every 200 ms with no upper
        // bound; executeTime is only used for the log line.
        while (true) {
            if (!thisOnceUploadHasFinshed) {
                try {
                    Thread.sleep(200);
                    executeTime += 200;
                    ZhLog.logNoToSave("保证同步检测" + executeTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                break;
            }
        }


    }


    /**
     * Linear scan that returns the last index whose entry equals path, or 0 when nothing matches
     * or the list is empty.
     */
    private static int getPosition(List<String> localPathList, String path) {
        int position = 0;
        if (localPathList != null && localPathList.size() > 0) {
            for (int i = 0; i < localPathList.size(); i++) {
                String temp = localPathList.get(i);
                if (null != temp && temp.equals(path)) {
                    position = i;
                }
            }
        }
        return position;
    }

}
