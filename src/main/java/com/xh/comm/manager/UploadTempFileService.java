/*
 * Uploads the temporary stroke files of one task and broadcasts them, with their online URLs, once
 * every upload has finished. The two startUploadAction overloads build or take a list of
 * SimpleUploadTempFileBean entries and start the service only when that list is non-empty.
 * onHandleIntent passes the task id and list to handleUploadAction, which starts one
 * BatchUploadFileManager upload per entry. Each result advances a shared counter, whether it
 * succeeded or failed. Successes also write the URL into the matching entry, and when the counter
 * reaches the list size the same list is sent, wrapped in an UploadTempStrokesFileBean.
 */
package com.xh.comm.manager;

import android.app.IntentService;
import android.content.Intent;

import com.xh.comm.bean.SimpleUploadTempFileBean;
import com.xh.comm.bean.UploadTempStrokesFileBean;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.Utils;

import java.util.ArrayList;
import java.util.Map;

public class UploadTempFileService extends IntentService {

    private static final String TAG = UploadTempFileService.class.getSimpleName();

    private static final String ACTION_UPLOAD_TEMP_STROKES_FILE = "action_upload_temp_strokes_file";

    /**
     * Extra key for the list of entries; the task id travels beside it under the literal key
     * "taskId".
     */
    private static final String EXTRA_UPLOAD_LIST = "extra_upload_list";


    public UploadTempFileService() {
        super("UploadTempStrokesService");
    }


    /**
     * 把索引到本地笔迹文件路径的Map转成上传列表（文件类型都是笔迹文件）后开始上传
     *
     * @param localHandWritingMap 索引 -> 本地笔迹文件路径
     */
    public static void startUploadAction(String taskId, Map<Integer, String> localHandWritingMap) {
        // Map iteration order decides list order, which does not matter later because entries are
        // matched by index and file type, not by position.
        ArrayList<SimpleUploadTempFileBean> uploadTempStrokesBeanList = new ArrayList<>();
        if (localHandWritingMap != null) {
            for (Integer index : localHandWritingMap.keySet()) {
                // File type 0 marks each entry as a stroke file, matching the type table in the
                // success log.
                SimpleUploadTempFileBean uploadTempStrokesBean = new SimpleUploadTempFileBean(0, index, localHandWritingMap.get(index));
                uploadTempStrokesBeanList.add(uploadTempStrokesBean);
            }
        }
        // A null or empty map starts no service and so sends no completion message.
        if (uploadTempStrokesBeanList.size() > 0) {
            Intent intent = new Intent(Utils.getContext(), UploadTempFileService.class);
            intent.setAction(ACTION_UPLOAD_TEMP_STROKES_FILE);
            intent.putExtra("taskId", taskId);
            intent.putParcelableArrayListExtra(EXTRA_UPLOAD_LIST, uploadTempStrokesBeanList);
            Utils.getContext().startService(intent);
        }
    }

    /**
     * @param uploadTempStrokesBeanList 上传笔迹文件List实体bean
     */
    public static void startUploadAction(String taskId, ArrayList<SimpleUploadTempFileBean> uploadTempStrokesBeanList) {
        // Precondition: the list must not be null, as size() is called before any check; an empty
        // list starts nothing.
        if (uploadTempStrokesBeanList.size() > 0) {
            Intent intent = new Intent(Utils.getContext(), UploadTempFileService.class);
            intent.setAction(ACTION_UPLOAD_TEMP_STROKES_FILE);
            intent.putExtra("taskId", taskId);
            intent.putParcelableArrayListExtra(EXTRA_UPLOAD_LIST, uploadTempStrokesBeanList);
            Utils.getContext().startService(intent);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent or any other action is ignored.
        if (intent != null && ACTION_UPLOAD_TEMP_STROKES_FILE.equals(intent.getAction())) {
            String taskId = intent.getStringExtra("taskId");
            ArrayList<SimpleUploadTempFileBean> tempStrokesBeanArrayList = intent.getParcelableArrayListExtra(EXTRA_UPLOAD_LIST);
            handleUploadAction(taskId, tempStrokesBeanArrayList);
        }
    }

    /**
     * The list is shared by every callback: successes change its entries in place, and the
     * finished list is the one broadcast.
     */
    private void handleUploadAction(final String taskId, final ArrayList<SimpleUploadTempFileBean> tempStrokesBeanArrayList) {
        final int size = tempStrokesBeanArrayList.size();
        HLog.d(TAG, "handleUploadAction: taskId=" + taskId + " 一共几张=" + size);
        // One-element array so the anonymous observers can share one count of finished uploads.
        final int[] successSize = {0};
        for (SimpleUploadTempFileBean uploadTempFileBean : tempStrokesBeanArrayList) {
            final int index = uploadTempFileBean.getIndex();
            String localPath = uploadTempFileBean.getLocalPath();
            HLog.d(TAG, "去上传笔迹文件:  index=" + index + " localPath = " + localPath);
            // Every observer captures the same counter, size, taskId and list, so whichever result
            // arrives last sends the completion message.
            BatchUploadFileManager.getInstance().singleUploadWithIndex(localPath, false, new BatchUploadFileManager.UploadFileResultWithIndexObserver() {
                @Override
                public void onFailedCallBack(String reqFlag, int errorCode, String errorStr, Object[] objectParameter) {
                    // A failure advances the counter and checks for completion like a success, so
                    // the all-done message is sent once every file has finished. The failed entry
                    // keeps no online URL.
                    successSize[0]++;
                    HLog.d(TAG, "onFailedCallBack: 有文件上传失败 index=" + index + " code=" + errorCode + " msg=" + errorStr);
                    sendIfAllFinished();
                }

                // Example: with three entries, the message goes out on the third result, whether
                // that result was a success or a failure; earlier results send nothing.
                private void sendIfAllFinished() {
                    if (successSize[0] == size) {  //说明所有的文件都上传完了
                        UploadTempStrokesFileBean uploadTempStrokesFileBean = new UploadTempStrokesFileBean(taskId, tempStrokesBeanArrayList);
                        ContextMessage.sendMsg("action_temp_strokes_file_all_upload_success", uploadTempStrokesFileBean);
                    }
                }

                @Override
                public void onSuccessCallBackWithIndex(String fileNetUrl, Object[] objectParameter) {
                    // This shadows the outer index. The values come back through objectParameter in
                    // the order they were passed after the observer (index, then file type).
                    int index = (int) objectParameter[0];
                    int fileType = (int) objectParameter[1];
                    successSize[0]++;
                    HLog.d(TAG, "singleUpload: 上传成功了 笔迹文件0,键盘文件1,图片2.fileType=" + fileType + " 索引=" + index + " onlineFileUrl=" + fileNetUrl);
                    // Only the first entry with the same file type and index gets the URL; lists
                    // built from a map have unique indexes and one type, so each success there
                    // updates exactly one entry.
                    for (SimpleUploadTempFileBean uploadTempStrokesBean : tempStrokesBeanArrayList) {
                        if (uploadTempStrokesBean.getFileType() == fileType && uploadTempStrokesBean.getIndex() == index) {
                            uploadTempStrokesBean.setOnlineUrl(fileNetUrl);
                            break;
                        }
                    }
                    sendIfAllFinished();
                }
            }, index, uploadTempFileBean.getFileType());
        }
    }
}
