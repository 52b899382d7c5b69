/*
 * Uploads the local answer files and thumbnails of items of types 7, 8 and 10, then writes each
 * returned server URL back into the item. startFile walks the list and starts one upload per
 * missing URL; findLocalPath chooses the file and saveServicePath stores the result. taskCount
 * holds the number of uploads still running. Each callback decrements it and calls result, which
 * notifies the listener once the count reaches zero and passes true if any upload failed. The list
 * and listener are set in the constructor, and startFile begins each run.
 */
package com.xh.answersheet.student.manager;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.common.http.HttpBaseUpload;
import com.xh.common.http.RequestCallBack;
import com.xh.common.log.HLog;
import com.xh.stu.answer.AnswerCardResBean;

import frame.utils.TextUtil;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class AnswerUpTask {

    private OnAllResultListener listener;
    private List<MultiItemEntity> upFileList;
    /**
     * Pending uploads, plus one while startFile is still looping; reaching zero is what triggers
     * the completion call.
     */
    private AtomicInteger taskCount = new AtomicInteger(0);
    /**
     * Number of failed uploads in the current run; startFile resets it to zero.
     */
    private int failed = 0;

    public void startFile() {
        HLog.e("cb", "需要上传的文件size:" + upFileList.size());
        failed = 0;
        // With an empty list taskCount stays 0, so result reports completion at once with no
        // failure.
        if (upFileList.isEmpty()) {
            HLog.e("cb", "没有需要上传的文件");
            result();
            return;
        }
        // Only answers or thumbnails whose server URL is still empty are uploaded. A field that
        // already holds a URL is skipped. An item missing both starts two uploads, with type 0 for
        // the answer and 1 for the thumbnail.
        // One extra count is held while the loop runs, so the run completes only after every
        // upload has been started.
        taskCount.incrementAndGet();
        for (int i = 0; i < upFileList.size(); i++) {
            MultiItemEntity multiItemEntity = upFileList.get(i);
            switch (multiItemEntity.getItemType()) {
                case 7://简答题
                    AnswerCardResBean.Card.ScanTopicBean.TopicListBean.TopicShortAnswerItem shortItem = (AnswerCardResBean.Card.ScanTopicBean.TopicListBean.TopicShortAnswerItem) multiItemEntity;
                    if (TextUtil.isEmpty(shortItem.getAnswer())) {
                        taskCount.incrementAndGet();
                        upFile(multiItemEntity, 0);
                    }
                    if (TextUtil.isEmpty(shortItem.getStuAnswerThumbnailUrl())) {
                        taskCount.incrementAndGet();
                        upFile(multiItemEntity, 1);
                    }
                    break;
                case 8:
                    AnswerCardResBean.Card.ScanTopicBean.TopicListBean.TopicExerciseItemPlus topicExerciseItem = (AnswerCardResBean.Card.ScanTopicBean.TopicListBean.TopicExerciseItemPlus) multiItemEntity;
                    if (TextUtil.isEmpty(topicExerciseItem.getAnswer())) {
                        taskCount.incrementAndGet();
                        upFile(multiItemEntity, 0);
                    }
                    if (TextUtil.isEmpty(topicExerciseItem.getStuAnswerThumbnailUrl())) {
                        taskCount.incrementAndGet();
                        upFile(multiItemEntity, 1);
                    }
                    break;
                case 10:
                    AnswerCardResBean.TopicExerciseItemOneFloor oneFineItem = (AnswerCardResBean.TopicExerciseItemOneFloor) multiItemEntity;
                    if (TextUtil.isEmpty(oneFineItem.getAnswer())) {
                        taskCount.incrementAndGet();
                        upFile(multiItemEntity, 0);
                    }
                    if (TextUtil.isEmpty(oneFineItem.getStuAnswerThumbnailUrl())) {
                        taskCount.incrementAndGet();
                        upFile(multiItemEntity, 1);
                    }
                    break;
                default:
                    break;
            }
        }
        // Releases the loop's extra count: if nothing needed uploading, the count falls from 1 to
        // 0 and completion is reported here. For example, one item missing both URLs raises the
        // count to 3; after this line it is 2, and the second finished upload brings it to 0.
        if (taskCount.decrementAndGet() == 0) {
            result();
        }
    }

    /**
     * Type 0 uploads the local answer file and type 1 the local thumbnail; the item is captured so
     * the callback can store the URL on it.
     */
    private void upFile(final MultiItemEntity multiItemEntity, int type) {
        HttpBaseUpload.httpUpload("http://files.example/XHFileServer/file/upload/CA104004", findLocalPath(multiItemEntity, type), new RequestCallBack.UploadListener() {

            @Override
            public void onSuccess(String reqFlag, String message, String fileNetUrl, String... fileNetUrls) {
                // The URL is stored before the count drops, so when result reports completion
                // every successful item already holds its URL.
                saveServicePath(multiItemEntity,fileNetUrl,type);
                taskCount.decrementAndGet();
                HLog.e("cb", "上传成功taskCount：" + taskCount.get());
                result();
            }

            @Override
            public void onFailed(String reqFlag, int errorCode, String errorStr) {
                // A failure still counts as finished so the run can complete; it only raises
                // failed, which makes the final flag true.
                taskCount.decrementAndGet();
                HLog.e("cb", "失败taskCount:" + taskCount + "异常：" + errorStr);
                failed++;
                result();
            }

            @Override
            public void onProgress(double progress) {
            }
        });
    }

    /**
     * Called after every finished upload, but it notifies only when no upload is pending; the flag
     * is true if at least one upload failed.
     */
    private void result() {
        HLog.e("cb", "result_taskCount:" + taskCount + "failed:" + failed);
        if (taskCount.get() == 0 && listener != null) {
            listener.allTaskCompletion(failed > 0);
        }
    }

    public interface OnAllResultListener {
        void allTaskCompletion(boolean f);
    }

    public AnswerUpTask(List<MultiItemEntity> upFileList, OnAllResultListener listener) {
        this.upFileList = upFileList;
        this.listener = listener;
    }

    /**
     * Type 0 overwrites the item's answer with the server URL and type 1 overwrites its thumbnail
     * URL; a non-empty value in either field is what startFile treats as already uploaded. Items
     * of other types are left unchanged.
     */
    private void saveServicePath(MultiItemEntity multiItemEntity, String serverUrl, int type) {
        if (multiItemEntity == null) {
            HLog.e("cb", "为空了！！！");
            return;
        }
        HLog.e("cb", "itemType:" + multiItemEntity.getItemType() + "__serverUrl:" + serverUrl +
                "___type:" + type);
        switch (multiItemEntity.getItemType()) {
            case 7://简答题
                AnswerCardResBean.Card.ScanTopicBean.TopicListBean.TopicShortAnswerItem shortItem = (AnswerCardResBean.Card.ScanTopicBean.TopicListBean.TopicShortAnswerItem) multiItemEntity;
                if (type == 0) {
                    shortItem.setAnswer(serverUrl);
                } else {
                    shortItem.setStuAnswerThumbnailUrl(serverUrl);
                }
                break;
            case 8:
                AnswerCardResBean.Card.ScanTopicBean.TopicListBean.TopicExerciseItemPlus topicExerciseItem = (AnswerCardResBean.Card.ScanTopicBean.TopicListBean.TopicExerciseItemPlus) multiItemEntity;
                if (type == 0) {
                    topicExerciseItem.setAnswer(serverUrl);
                } else {
                    topicExerciseItem.setStuAnswerThumbnailUrl(serverUrl);
                }
                break;
            case 10:
                AnswerCardResBean.TopicExerciseItemOneFloor oneFineItem = (AnswerCardResBean.TopicExerciseItemOneFloor) multiItemEntity;
                if (type == 0) {
                    oneFineItem.setAnswer(serverUrl);
                } else {
                    oneFineItem.setStuAnswerThumbnailUrl(serverUrl);
                }
                break;
        }
    }

    /**
     * Picks the local file path for the given upload type from the item; a null item, or a type
     * other than 7, 8 or 10, yields an empty string.
     */
    private String findLocalPath(MultiItemEntity multiItemEntity, int type) {
        String localUrl = "";
        if (multiItemEntity == null) {
            return localUrl;
        }
        if (multiItemEntity.getItemType() == 8) {
            AnswerCardResBean.Card.ScanTopicBean.TopicListBean.TopicExerciseItemPlus exerciseItemPlus = (AnswerCardResBean.Card.ScanTopicBean.TopicListBean.TopicExerciseItemPlus) multiItemEntity;
            localUrl = type == 0 ?
                    exerciseItemPlus.getLocalAnswer() :
                    exerciseItemPlus.getStuLocalAnswerThumbnailUrl();
        }
        if (multiItemEntity.getItemType() == 7) {
            AnswerCardResBean.Card.ScanTopicBean.TopicListBean.TopicShortAnswerItem shortAnswerItem = (AnswerCardResBean.Card.ScanTopicBean.TopicListBean.TopicShortAnswerItem) multiItemEntity;
            localUrl = type == 0 ?
                    shortAnswerItem.getLocalAnswer() :
                    shortAnswerItem.getStuLocalAnswerThumbnailUrl();
        }
        if (multiItemEntity.getItemType() == 10) {
            AnswerCardResBean.TopicExerciseItemOneFloor oneFineItem = (AnswerCardResBean.TopicExerciseItemOneFloor) multiItemEntity;
            localUrl = type == 0 ?
                    oneFineItem.getLocalAnswer() :
                    oneFineItem.getStuLocalAnswerThumbnailUrl();
        }
        return localUrl;
    }
}
