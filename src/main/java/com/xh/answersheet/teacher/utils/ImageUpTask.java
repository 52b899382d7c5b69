/*
 * Uploads the local images attached to answer-sheet items and reports once every upload it started
 * has finished. startFile walks title items of item type 0 with topic type 7. For each child that
 * has a bitmap path but no server URL yet, it counts one task and starts an upload. Each success
 * or failure callback decrements the shared counter and calls result, which fires the listener
 * only when the counter reaches zero. A successful upload writes the returned URL back into its
 * item, so a retry started from the failure dialog re-uploads only the items that still lack a
 * URL.
 */
package com.xh.answersheet.teacher.utils;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.answersheet.common.widget.entity.BaseItemEntity;
import com.xh.answersheet.common.widget.entity.SimpleItemEntity;
import com.xh.answersheet.common.widget.entity.TitleItemEntity;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.http.HttpBaseUpload;
import com.xh.common.http.RequestCallBack;
import com.xh.xhcore.common.http.strategy.LogUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ImageUpTask {


    /**
     * Read again on every startFile call, including retries, so items keep the URLs they got in
     * earlier passes.
     */
    private List<MultiItemEntity> upFileList; // 需要上传的文件列表

    /**
     * Incremented before each upload starts and decremented in either callback; result treats zero
     * as all done.
     */
    private AtomicInteger taskCount = new AtomicInteger(0); // 要上传的task数量
    private OnAllResultListener listener;

    /**
     * Reset at the start of each pass, so it counts failures of the latest pass only.
     */
    int failedCount;

    public ImageUpTask(List<MultiItemEntity> list, OnAllResultListener l) {
        upFileList = list;
        listener = l;

    }

    /**
     * Example: three children need upload, so taskCount becomes 3. Two succeed and one fails, so
     * the count reaches 0 with failedCount 1; the listener gets true and the retry dialog appears.
     * On retry only the failed child still lacks a URL, so taskCount becomes 1.
     */
    public void startFile() {
        failedCount = 0;
        for (MultiItemEntity entity : upFileList) {
            if (entity.getItemType() == 0) {
                TitleItemEntity titleItemEntity = (TitleItemEntity) entity;
                if (titleItemEntity.getTopicType() == 7) {
                    List<BaseItemEntity> subList = titleItemEntity.getSubItems();
                    for (BaseItemEntity baseItemEntity : subList) {
                        SimpleItemEntity simpleItemEntity = (SimpleItemEntity) baseItemEntity;
                        if (!TextUtils.isEmpty(simpleItemEntity.getBitmapPath())) {
                            SimpleItemEntity.ImageInfo imageInfo = simpleItemEntity.getImageInfo();

                            // An item that already has a URL was uploaded before, so it is
                            // skipped.
                            if (imageInfo == null || TextUtils.isEmpty(imageInfo.getUrl())) {
                                taskCount.incrementAndGet();
                                upFile(simpleItemEntity);
                            }
                        }
                    }
                }
            }

        }
        LogUtils.e("cb", "需要上传的文件size:" + taskCount.get());
        // With nothing started, no callback would ever call result, so it is called here directly
        // and the listener receives false.
        if (taskCount.get() == 0) {
            LogUtils.e("cb", "没有需要上传的文件");
            result();
        }
    }

    /**
     * 文件上传
     */
    private void upFile(MultiItemEntity multiItemEntity) {

        HttpBaseUpload.httpUpload("http://fileserver.example/XHFileServer/file/upload/CA104004", findLocalPath(multiItemEntity), new RequestCallBack.UploadListener() {

            @Override
            public void onSuccess(String reqFlag, String message, String fileNetUrl, String... fileNetUrls) {
                saveServicePath(multiItemEntity, fileNetUrl);
                taskCount.decrementAndGet();
                LogUtils.e("cb", "上传成功taskCount：" + taskCount.get());
                result();
            }

            @Override
            public void onFailed(String reqFlag, int errorCode, String errorStr) {
                taskCount.decrementAndGet();
                failedCount++;
                LogUtils.e("cb", "失败taskCount:" + taskCount + "异常：" + errorStr);
                result();
            }

            @Override
            public void onProgress(double percent) {
            }
        });
    }

    /**
     * 结果回调
     */
    private void result() {
        if (taskCount.get() == 0) {
            if (listener != null) {
                // The argument is true when at least one upload in this pass failed.
                listener.allTaskCompletion(failedCount > 0);

                // 是否重试上传
                if (failedCount > 0) {
                    // The dialog is shown only when a listener is set; the second button restarts
                    // a whole pass through startFile, and the first does nothing.
                    CommonDialogHelper.getInstance()
                            .setMsgContent("有文件上传失败，是否重新上传")
                            .setFirstButtonText("否")
                            .setSecButtonText("是")
                            .setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {
                                @Override
                                public void firstButtonClick() {

                                }

                                @Override
                                public void secButtonClick() {
                                    startFile();
                                }
                            })
                            .show(false);
                }
            }
        }
    }

    /**
     * 查询上传文件的本地路径
     */
    private String findLocalPath(MultiItemEntity multiItemEntity) {
        // Returns the empty string for null input or for any item whose type is not 7; only type 7
        // items are cast to read the bitmap path.
        String localPath = "";
        if (multiItemEntity == null) {
            return localPath;
        }
        int type = multiItemEntity.getItemType();
        if (type == 7) {
            SimpleItemEntity tempEntity = (SimpleItemEntity) multiItemEntity;
            localPath = tempEntity.getBitmapPath();
        }
        return localPath;
    }

    /**
     * 存上传后返回的服务器地址
     */
    private void saveServicePath(MultiItemEntity multiItemEntity, String servicePath) {
        if (multiItemEntity == null) {
            return;
        }

        SimpleItemEntity tempEntity = (SimpleItemEntity) multiItemEntity;
        SimpleItemEntity.ImageInfo imageInfo = tempEntity.getImageInfo();

        // A missing ImageInfo is created so the URL has somewhere to go; either way the URL is set
        // and the info is attached back to the item.
        if (imageInfo == null) {
            imageInfo = new SimpleItemEntity.ImageInfo(servicePath);
        }
        imageInfo.setUrl(servicePath);
        tempEntity.setImageInfo(imageInfo);
    }

    public interface OnAllResultListener {
        /**
         * @param isContinue 是否有文件上传失败
         */
        void allTaskCompletion(boolean isContinue);
    }
}
