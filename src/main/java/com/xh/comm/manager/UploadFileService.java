/*
 * Runs batches of file uploads in a background IntentService. A static helper packs the clear-file
 * flag and a list of UploadFileBean into an Intent, and onHandleIntent unpacks them and starts one
 * indexed single-file upload per bean through BatchUploadFileManager. Each bean's index travels
 * with its upload, so the success callback can store the returned URL on the matching bean. A
 * shared counter, raised on both success and failure, triggers batchUploadSuccess with the whole
 * list once every upload has answered.
 */
package com.xh.comm.manager;

import android.app.IntentService;
import android.content.Intent;

import com.xh.comm.bean.UploadFileBean;
import com.xh.common.log.HLog;
import com.xh.common.util.Utils;

import java.util.ArrayList;

public class UploadFileService extends IntentService {
    private static final String TAG = "UploadFileService";
    private static final String IS_CLEAR_FILE = "is_clear_file";
    private static final String EXTRA_UPLOAD_LIST = "extra_upload_list";
    private static final String ACTION_UPLOAD_FILE = "action_upload_file";

    public UploadFileService() {
        super("DownloadTempStrokesService");
    }

    /**
     * 开始上传
     *
     * @param list           文件参数
     * @param isClearLocalId 是否清除本地数据
     */
    public static void startUploadAction(boolean isClearLocalId, ArrayList<UploadFileBean> list) {
        // Utils.getContext() supplies the context for both the Intent and startService, so the
        // caller needs no Context of its own.
        Intent intent = new Intent(Utils.getContext(), UploadFileService.class);
        // This action is what onHandleIntent checks, so intents without it are ignored.
        intent.setAction(ACTION_UPLOAD_FILE);
        intent.putExtra(IS_CLEAR_FILE, isClearLocalId);
        intent.putParcelableArrayListExtra(EXTRA_UPLOAD_LIST, list);
        Utils.getContext().startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent, or one with another action, is skipped without uploading.
        if (intent != null && ACTION_UPLOAD_FILE.equals(intent.getAction())) {
            // A missing flag defaults to false, which keeps the local files.
            boolean isClearLocalId = intent.getBooleanExtra(IS_CLEAR_FILE, false);
            ArrayList<UploadFileBean> list = intent.getParcelableArrayListExtra(EXTRA_UPLOAD_LIST);
            handleUploadAction(isClearLocalId, list);
        }
    }

    /**
     * 批量上传
     *
     * @param uploadFileBeanArrayList 待上传的文件
     */
    private void handleUploadAction(final boolean isClearFile, final ArrayList<UploadFileBean> uploadFileBeanArrayList) {
        // With an empty list, totalSize is 0 and the loop starts nothing, so batchUploadSuccess is
        // never called.
        final int totalSize = uploadFileBeanArrayList.size();
        HLog.d(TAG, "handleUploadAction: 一共几张=" + totalSize);
        // A one-element array lets the anonymous callbacks change the count, since captured locals
        // must be final.
        final int[] successSize = {0};
        for (final UploadFileBean uploadFileBean : uploadFileBeanArrayList) {
            final int index = uploadFileBean.getIndex();
            final String localPath = uploadFileBean.getLocalPath();
            HLog.d(TAG, "去上传文件:  index=" + index + " onlineUrl = " + localPath);
            BatchUploadFileManager.getInstance().singleUploadWithIndex(localPath, isClearFile, new BatchUploadFileManager.UploadFileResultWithIndexObserver() {
                @Override
                public void onSuccessCallBackWithIndex(String onlineFileUrl, Object[] objectParameter) {
                    successSize[0]++;
                    // The first extra parameter is cast to int and matched against the bean
                    // indexes. Only the first bean with that index gets the URL, so indexes should
                    // be distinct within a batch.
                    int parameterIndex = (int) objectParameter[0];
                    HLog.d(TAG, "singleUpload: 上传成功了 index=" + parameterIndex + " onlineFileUrl=" + onlineFileUrl);
                    for (UploadFileBean fileBean : uploadFileBeanArrayList) {
                        if (fileBean.getIndex() == parameterIndex) {
                            fileBean.setOnlineUrl(onlineFileUrl);
                            break;
                        }
                    }
                    // Example: with three beans where two succeed and one fails, the counter
                    // reaches 3 on whichever callback comes last. batchUploadSuccess then receives
                    // the list with the failed bean's online URL left as it was.
                    if (successSize[0] == totalSize) {
                        BatchUploadFileManager.getInstance().batchUploadSuccess(uploadFileBeanArrayList);
                    }
                }

                @Override
                public void onFailedCallBack(String reqFlag, int errorCode, String errorStr, Object[] objectParameter) {
                    // Failures also raise the shared counter, so a failure that arrives last
                    // reports completion here.
                    successSize[0]++;
                    // The log uses the index and path captured from the loop rather than
                    // objectParameter.
                    HLog.d(TAG, "onDownloadFailed: 有文件上传失败 index=" + index + " localPath=" + localPath + " code=" + errorCode + " msg=" + errorStr);
                    if (successSize[0] == totalSize) {
                        BatchUploadFileManager.getInstance().batchUploadSuccess(uploadFileBeanArrayList);
                    }
                }
            }, index);
        }
    }
}
