/*
 * Uploads one student's grading result (the thumbnail, any stroke files and the score) and reports
 * the outcome to UploadReplyManager. startUploadReplyFile packs a SendReplyInfoBean into an
 * Intent, and onHandleIntent unpacks it and calls uploadThumbnailFile, which first makes sure the
 * thumbnail has an online URL, uploading it when it is a local path. That URL and the score form a
 * ReplyListBean, which uploadReplyFile fills with one index entry per uploaded stroke file before
 * passing it to uploadReplySuccessCallBack. A failed upload instead hands the original
 * SendReplyInfoBean to uploadReplyFailCallBack.
 */
package com.xh.comm.manager;

import android.app.IntentService;
import android.content.Intent;

import com.xh.comm.bean.SendReplyInfoBean;
import com.xh.comm.bean.SendReplyStrokesFileBean;
import com.xh.comm.utils.SimpleCommonUtils;
import com.xh.common.http.HttpBaseUpload;
import com.xh.common.http.RequestCallBack;
import com.xh.common.log.HLog;
import com.xh.common.util.Utils;
import com.xh.tea.bean.req.TeacherReplyReqBean;

import java.util.Collections;
import java.util.List;

/**
 * 老师批改任务的缩略图、批改笔迹文件和打分的上传
 */
public class UploadReplyService extends IntentService {

    private static final String TAG = UploadReplyService.class.getSimpleName();

    /**
     * Both action strings lead to the same thumbnail-then-strokes path in onHandleIntent; only
     * this one is set by startUploadReplyFile.
     */
    private static final String ACTION_UPLOAD_REPLY_FILE = "action_upload_reply_file";
    private static final String ACTION_UPLOAD_SYN_REPLY_FILE = "action_syn_upload_reply_file";

    /**
     * Extra key under which the SendReplyInfoBean travels from startUploadReplyFile to
     * onHandleIntent, where it is read back with getParcelableExtra.
     */
    private static final String SEND_REPLY_INFO_BEAN = "send_reply_info_bean";


    public UploadReplyService() {
        super("UploadReplyService");
    }

    /**
     * Uses the context from Utils rather than a caller's Activity, so it can be called from
     * anywhere that has the bean.
     */
    public static void startUploadReplyFile(SendReplyInfoBean sendReplyInfoBean) {
        Intent intent = new Intent(Utils.getContext(), UploadReplyService.class);
        intent.setAction(ACTION_UPLOAD_REPLY_FILE);
        intent.putExtra(SEND_REPLY_INFO_BEAN, sendReplyInfoBean);
        Utils.getContext().startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent or an unrecognised action is ignored, and UploadReplyManager gets no
        // callback of either kind in that case.
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_UPLOAD_REPLY_FILE.equals(action)) {
                final SendReplyInfoBean sendReplyInfoBean = intent.getParcelableExtra(SEND_REPLY_INFO_BEAN);
                uploadThumbnailFile(sendReplyInfoBean);
            } else if (ACTION_UPLOAD_SYN_REPLY_FILE.equals(action)) {
                final SendReplyInfoBean sendReplyInfoBean = intent.getParcelableExtra(SEND_REPLY_INFO_BEAN);
                uploadThumbnailFile(sendReplyInfoBean);
            }
        }
    }


    /**
     * Precondition: the bean must not be null, since its fields are read before any check.
     */
    private void uploadThumbnailFile(final SendReplyInfoBean sendReplyInfoBean) {
        int stuId = sendReplyInfoBean.getStuId();
        String thumbnailUrl = sendReplyInfoBean.getThumbnailUrl();
        HLog.d(TAG, "uploadThumbnailFile: 开始上传学生id=" + stuId + "的缩略图 thumbnailUrl=" + thumbnailUrl);
        // An already online thumbnail skips its own upload and goes straight to the stroke files
        // with the same URL.
        if (SimpleCommonUtils.isOnlineUrl(thumbnailUrl)) {
            TeacherReplyReqBean.ReplyListBean replyFileBean = new TeacherReplyReqBean.ReplyListBean(
                    sendReplyInfoBean.getFinalScore(),
                    thumbnailUrl, stuId);
            uploadReplyFile(sendReplyInfoBean, replyFileBean, sendReplyInfoBean.getStrokesFileBeanList());
        } else {
            // The reply record is built only after the server returns fileNetUrl, so the score
            // always travels with an online thumbnail, never a local path.
            HttpBaseUpload.httpUpload("http://upload.example/XHFileServer/file/upload/CA104004", thumbnailUrl, new RequestCallBack.UploadListener() {
                @Override
                public void onSuccess(String reqFlag, String message, String fileNetUrl, String... fileNetUrls) {
                    HLog.d(TAG, "uploadReplyFile: 上传缩略图成功 学生id=" + stuId + "，+ onlineFileUrl=" + fileNetUrl);
                    TeacherReplyReqBean.ReplyListBean replyFileBean = new TeacherReplyReqBean.ReplyListBean(
                            sendReplyInfoBean.getFinalScore(),
                            fileNetUrl, stuId);
                    uploadReplyFile(sendReplyInfoBean, replyFileBean, sendReplyInfoBean.getStrokesFileBeanList());
                }

                @Override
                public void onFailed(String reqFlag, int errorCode, String errorStr) {
                    // The failure callback receives the whole original bean rather than a partial
                    // ReplyListBean, so the caller gets back the same input it started with.
                    UploadReplyManager.getInstance().uploadReplyFailCallBack(sendReplyInfoBean);
                    HLog.d(TAG, "uploadThumbnailFile: 上传缩略图失败，errorStr=" + errorStr);
                }

                @Override
                public void onProgress(double progress) {

                }
            });
        }
    }


    /**
     * Starts one upload per stroke file in list order. Each index entry is appended when its own
     * upload succeeds, so entries follow completion order, and success is reported only after
     * every file has come back successfully.
     */
    private void uploadReplyFile(final SendReplyInfoBean sendReplyInfoBean, final TeacherReplyReqBean.ReplyListBean replyFileBean, final List<SendReplyStrokesFileBean> strokesFileBeanList) {
        final int stuId = replyFileBean.getStuId();
        // A null list means score only: reply type 0 and an immediate success with no file
        // uploads. An empty, non-null list takes the other branch, starts no upload and so reaches
        // neither callback.
        if (strokesFileBeanList == null) {
            HLog.d(TAG, "uploadReplyFile: 学生id=" + stuId + "只有得分，没有批改笔迹文件");
            replyFileBean.setReplyType(0);
            UploadReplyManager.getInstance().uploadReplySuccessCallBack(replyFileBean);
        } else {
            HLog.d(TAG, "uploadReplyFile: 开始上传学生id=" + stuId + "的笔迹文件");
            final int strokeSize = strokesFileBeanList.size();//笔迹文件的数目
            // One-element array so the anonymous callbacks can increment a shared count; only
            // successes advance it.
            final int[] successSize = {0};
            for (int i = 0; i < strokeSize; i++) {
                final SendReplyStrokesFileBean strokesFileBean = strokesFileBeanList.get(i);
                final String localReplyPath = strokesFileBean.getReply();
                HLog.d(TAG, "uploadReplyFile: i=" + i + ",localReplyPath=" + localReplyPath);
                HttpBaseUpload.httpUpload("http://upload.example/XHFileServer/file/upload/CA104004", localReplyPath, new RequestCallBack.UploadListener() {
                    @Override
                    public void onSuccess(String reqFlag, String message, String fileNetUrl, String... fileNetUrls) {
                        HLog.d(TAG, "uploadReplyFile: 上传笔迹文件成功 学生id=" + stuId + "，index=" + strokesFileBean.getIndex() + "，time=" + strokesFileBean.getTime() + " onlineFileUrl=" + fileNetUrl);
                        // Each stroke file becomes an IndexesBean holding its index and a single
                        // TimesBean with the online URL and the recorded time.
                        TeacherReplyReqBean.ReplyListBean.IndexesBean indexesBean = new TeacherReplyReqBean.ReplyListBean.IndexesBean(strokesFileBean.getIndex(),
                                Collections.singletonList(new TeacherReplyReqBean.ReplyListBean.IndexesBean.TimesBean(fileNetUrl, strokesFileBean.getTime(), "")));
                        replyFileBean.addIndexes(indexesBean);
                        successSize[0]++;
                        // Example: with three stroke files and finalScore 85, the third success
                        // makes the count 3, equal to strokeSize, so the reply type becomes 2 and
                        // success is reported once; with finalScore -1 it would be 1.
                        if (successSize[0] == strokeSize) {
                            // 1: 只有笔迹，2: 得分和笔迹
                            replyFileBean.setReplyType(sendReplyInfoBean.getFinalScore() == -1 ? 1 : 2);
                            UploadReplyManager.getInstance().uploadReplySuccessCallBack(replyFileBean);
                        }
                    }

                    @Override
                    public void onFailed(String reqFlag, int errorCode, String errorStr) {
                        HLog.d(TAG, "uploadReplyFile 上传笔迹文件失败，errorStr=" + errorStr);
                        // Each failed file calls this separately, and because failures do not
                        // advance the counter, the success callback is not reached for this reply.
                        UploadReplyManager.getInstance().uploadReplyFailCallBack(sendReplyInfoBean);
                    }

                    @Override
                    public void onProgress(double progress) {

                    }
                });
            }
        }
    }


}
