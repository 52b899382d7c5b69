/*
 * Uploads the local files of NoteCache records to the file server in batches of at most five, one
 * batch at a time. uploadFile splits the list, starts batch 0 and installs a private listener.
 * Each upload callback updates counters shared on the single instance. When the last callback of a
 * batch arrives, the listener adds that batch's failures to a running total and then either starts
 * the next batch or, after the final batch, reports the total to the caller. A successful upload
 * writes the server URL and status 1 back to the database. A second uploadFile call while one is
 * running resets these counters and replaces the listener.
 */
package com.xh.business_module.notemanager;

import com.google.common.collect.Lists;
import com.xh.business_module.db.NoteCache;
import com.xh.business_module.dbhelper.NoteCacheDaoHelper;
import com.xh.common.http.HttpBaseUpload;
import com.xh.common.http.RequestCallBack;
import com.xh.common.log.ZhLog;

import java.util.List;

/**
 * @Description 通用上传服务
 */
public class NoteFileUploadManager<T> {

    private static NoteFileUploadManager noteFileUploadManager;

    /**
     * Batch size for Lists.partition; for example, 12 items split into batches of 5, 5 and 2,
     * which gives size 3.
     */
    private static final int ONCE_MAX_UPLOAD_NUM = 5;

    private IUploadOnceFinshListener uploadOnceFinshListener;

    /**
     * Callbacks received for the current batch, counting both successes and failures; reset when
     * each batch starts.
     */
    private int onceExecuteFinshCount = 0;

    private int onceExecuteFailedCount = 0;

    /**
     * Failures summed over all finished batches; this is the value passed to
     * IUploadAllFinshListener.
     */
    private int uploadFinshAllFildCount = 0;

    /**
     * Index of the batch in flight, advanced by the listener before it starts the next batch.
     */
    private int uploadDefaultIndex = 0;

    private void setUploadOnceFinshListener(IUploadOnceFinshListener uploadOnceFinshListener){
        this.uploadOnceFinshListener = uploadOnceFinshListener;
    }

    public static NoteFileUploadManager getInstance() {
        if (noteFileUploadManager == null) {
            synchronized (NoteFileUploadManager.class) {
                if (noteFileUploadManager == null) {
                    noteFileUploadManager = new NoteFileUploadManager();
                }
            }
        }
        return noteFileUploadManager;
    }

    /**
     * An empty list gives no batches, so nothing is uploaded and uploadAllFinshListener is never
     * called.
     */
    public void uploadFile(List<T> needUploadLists,IUploadAllFinshListener uploadAllFinshListener){
        ZhLog.logForNoteCahe("总共要上传文件个数:"+needUploadLists.size());
        List<List<T>> lists = Lists.partition(needUploadLists, ONCE_MAX_UPLOAD_NUM);
        int size = lists.size();
        ZhLog.logForNoteCahe("分割文件size:"+lists.size());
        this.uploadDefaultIndex = 0;
        this.uploadFinshAllFildCount = 0;
        if (size > 0) {
            uploadFileToFileServer(0,lists.get(0));
            setUploadOnceFinshListener(new IUploadOnceFinshListener() {
                @Override
                public void executeFinshCallBack(int useForcount,int failedCount) {
                    uploadFinshAllFildCount += failedCount;
                    // useForcount is the batch index passed to uploadFileToFileServer. With 3
                    // batches, completing batch 2 reports the total, while completing batch 0 or 1
                    // starts the next one.
                    if (useForcount == size - 1) {
                        if(uploadAllFinshListener!=null){
                            uploadAllFinshListener.callBackUploadLoadFileResult(uploadFinshAllFildCount);
                        }
                    } else {
                        uploadDefaultIndex++;
                        uploadFileToFileServer(uploadDefaultIndex,lists.get(uploadDefaultIndex));
                    }
                }
            });
        }
    }


    /**
     * Starts an upload for every item in the batch at once and casts each item to NoteCache.
     * Whichever callback brings the completion count up to the batch size fires the listener with
     * the batch's failure count.
     */
    private void uploadFileToFileServer(int useForcount,List<T> onceParamets) {

        final int needUploadSize = onceParamets.size();
        onceExecuteFinshCount = 0;
        onceExecuteFailedCount = 0;
        for (int i = 0; i < needUploadSize; i++) {
            final NoteCache noteCache = (NoteCache) onceParamets.get(i);
            HttpBaseUpload.httpUpload("http://upload.example/FileServer/file/upload/CA104004", noteCache.getLocalPath(), new RequestCallBack.UploadListener() {
                @Override
                public void onSuccess(String reqFlag, String message, String fileNetUrl, String... fileNetUrls) {
                    noteCache.setServerPath(fileNetUrl);
                    // Status 1 marks the record as uploaded, and the record is saved with the
                    // server path.
                    noteCache.setUploadStatus(1);
                    NoteCacheDaoHelper.getInstance().updateNoteCache(noteCache);
                    onceExecuteFinshCount++;
                    ZhLog.logNoToSave("上传文件成功: once: allsize-->" + onceExecuteFinshCount+":"+needUploadSize+"  路径:"+fileNetUrl);
                    if (onceExecuteFinshCount == needUploadSize) {
                        if (uploadOnceFinshListener != null) {
                            uploadOnceFinshListener.executeFinshCallBack(useForcount,onceExecuteFailedCount);
                        }
                    }
                }

                @Override
                public void onFailed(String reqFlag, int errorCode, String errorStr) {
                    // Failures also count toward completion, so a batch still finishes when every
                    // upload fails. The failed record is left unchanged in the database.
                    onceExecuteFailedCount++;
                    onceExecuteFinshCount++;
                    if (onceExecuteFinshCount == needUploadSize) {
                        if (uploadOnceFinshListener != null) {
                            uploadOnceFinshListener.executeFinshCallBack(useForcount,onceExecuteFailedCount);
                        }
                    }
                    ZhLog.logForNoteCahe("ppt翻页 上传文件失败不做更新: 路径:errorCode："+errorCode+" errorStr:"+errorStr);
                }

                @Override
                public void onProgress(double progress) {
                }
            });
        }
    }


    /**
     * Receives the number of files that failed across all batches; 0 means every upload succeeded.
     */
    public interface IUploadAllFinshListener{
        void callBackUploadLoadFileResult(int failCount);
    }


    private interface IUploadOnceFinshListener{
        void executeFinshCallBack(int useForcount,int failedCount);
    }

}
