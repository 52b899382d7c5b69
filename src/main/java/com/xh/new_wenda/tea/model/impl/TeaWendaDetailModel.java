/*
 * Static helpers for teacher actions on one question-and-answer item: commenting on or revising an
 * answer, recommending or deleting a question, and topping or deleting an answer. Each builds a
 * REST path from the user, classroom and desktop ids returned by the inherited getters plus the
 * given task, question and answer ids. It sends the request through HttpBusinessBaseReq and
 * reports through its own nested callback interface, where a body code of 200 is success and any
 * other code, like a transport failure, goes to the fail method. Commenting and revising first
 * write the handwriting stroke data to a local file, upload it with UploadFileManager, and then
 * save using the returned online path. The comment, revise, recommend and top actions show the
 * shared progress dialog.
 */
package com.xh.new_wenda.tea.model.impl;

import android.text.TextUtils;

import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.comm.manager.UploadFileManager;
import com.xh.common.base.BaseResBean;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.helper.ThreadManager;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.networkclient.HttpRequest;
import com.xh.new_wenda.common.bean.AnswerBean;
import com.xh.new_wenda.common.bean.WendaRecommendOrTopBean;
import com.xh.new_wenda.common.model.BaseWendaDetailModel;
import com.xh.new_wenda.tea.bean.CommentBean;
import com.xh.new_wenda.tea.bean.DeleteBean;
import com.xh.new_wenda.tea.model.ITeaWendaDetailModel;

import frame.utils.FileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 老师问答详情的处理类
 */
public class TeaWendaDetailModel extends BaseWendaDetailModel implements ITeaWendaDetailModel {
    private static final String TAG = TeaWendaDetailModel.class.getSimpleName();

    /**
     * 老师 点评问答
     */
    public static void uploadComment(CommentBean baseCommentBean, String taskId, String desktopId, String questionId, String answerId, CommentCallback commentCallback) {
        // The desktop id for the URL is read from getDesktopId() here, before the work moves to
        // the worker thread.
        String userDesktopId = getDesktopId();
        // The handwriting field holds raw stroke data at this point; it is written to a file and
        // replaced by an online path before saving.
        String strokeData = baseCommentBean.getHandWritingUrl();
        // The progress dialog shown here is hidden by the write-failure, upload-failure and save
        // paths.
        CommonDialogHelper.getInstance().showProgress(true);
        // Both branches, including the empty-stroke one, run on a ThreadManager worker.
        // commentCallback is invoked without a null check on every path, so it must be non-null.
        ThreadManager.getInstance().execute(() -> {
            List<String> remoteFilePathList = new ArrayList<>();
            if (!TextUtils.isEmpty(strokeData)) {
                // The file name is the task id plus "-comment.txt", e.g. task "t7" gives
                // "t7-comment.txt". This keeps it apart from the "t7.txt" stroke file that
                // reviseAnswer writes for the same question.
                String teaStrokePath = FilePathUtil.getCorrectStrokeFile(questionId, taskId + "-comment.txt");
                // On a failed write the progress dialog is hidden, the callback gets -2 and the
                // worker returns.
                if (!FileUtil.writeFile(teaStrokePath, strokeData)) {
                    CommonDialogHelper.getInstance().hideProgress();
                    commentCallback.commentFail(-2, "笔记写入失败");
                    return;
                }
                // Exactly one path is uploaded, so index 0 of the online list below is the URL for
                // this file.
                remoteFilePathList.add(teaStrokePath);
                UploadFileManager.getInstance().batchUpload(remoteFilePathList, new UploadFileManager.UploadFileResultObserver() {
                    @Override
                    public void onBatchSuccessCallBack(List<String> onlineFilePathList) {
                        // A fresh bean is saved, carrying only the uploaded file's online path as
                        // its handwriting URL.
                        CommentBean bean = new CommentBean();
                        bean.setHandWritingUrl(onlineFilePathList.get(0));
                        saveComment(bean, taskId, userDesktopId, questionId, answerId, commentCallback);
                    }

                    @Override
                    public void onFailedCallBack(String reqFlag, int errorCode, String errorStr) {
                        CommonDialogHelper.getInstance().hideProgress();
                        commentCallback.commentFail(errorCode, errorStr);
                        HLog.d(TAG, " 上传点评失败 code: " + errorCode + "msg: " + errorStr);
                    }
                }, true);
            } else {
                // With no strokes, nothing is written or uploaded, and the comment is saved with
                // an empty handwriting URL.
                CommentBean bean = new CommentBean();
                bean.setHandWritingUrl("");
                saveComment(bean, taskId, userDesktopId, questionId, answerId, commentCallback);
            }
        });
    }

    /**
     * POSTs the comment bean and hides the progress dialog on both HTTP outcomes. The request only
     * succeeds when the body code is 200, and then the callback receives the same answerId and
     * bean that were sent.
     */
    private static void saveComment(CommentBean bean, String taskId, String userDesktopId, String questionId, String answerId, CommentCallback correctCallBack) {
        int userId = getUserId();
        // With userId 5, classroom "c1", desktop "d1", task "t1", question "q1" and answer "a1",
        // this gives
        // "/api/v1/userIds/5/classroomIds/c1/desktopIds/d1/taskIds/t1/questions/q1/answers/a1/comment".
        String url = String.format(Locale.getDefault(), "/api/v1/userIds/%s/classroomIds/%s/desktopIds/%s/taskIds/%s/questions/%s/answers/%s/comment", userId, getClassroomId(), userDesktopId, taskId, questionId, answerId);
        HLog.d(TAG, "点评回答请求url: " + url);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, url, bean, new BaseRequestCallBack<BaseResBean>() {
            @Override
            public void successCallBack(BaseResBean baseResBean) {
                CommonDialogHelper.getInstance().hideProgress();
                HLog.d("TeaBaseClassRecordModel", " 点评回答成功 baseResBean: " + baseResBean.toString());
                // A transport-level success whose body code is not 200 is still reported as a
                // failure with the server's code and message.
                if (baseResBean.getCode() == 200) {
                    correctCallBack.commentSuccess(answerId, bean);
                } else {
                    correctCallBack.commentFail(baseResBean.getCode(), baseResBean.getMsg());
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                CommonDialogHelper.getInstance().hideProgress();
                correctCallBack.commentFail(code, msg);
                HLog.d("TeaBaseClassRecordModel", " 点评回答失败 code: " + code + "msg: " + msg);
            }
        });
    }

    /**
     * Result channel for uploadComment. commentFail receives -2 when the local stroke file cannot
     * be written, the upload error code when the upload fails, or the server or HTTP code when
     * saving fails.
     */
    public interface CommentCallback {
        /**
         * 上传点评成功
         */
        void commentSuccess(String serviceAnswerId, CommentBean commentBean);

        /**
         * 上传点评失败
         */
        void commentFail(int code, String msg);
    }

    /**
     * 老师 批改回答
     */
    public static void reviseAnswer(AnswerBean remoteAnswerBean, String taskId, String desktopId, String questionId, AnswerCallBack callBack) {
        String userDesktopId = getDesktopId();
        String strokeData = remoteAnswerBean.getHandWritingUrl();
        CommonDialogHelper.getInstance().showProgress(true);
        // Unlike uploadComment, the empty-stroke case calls saveAnswer directly on the caller's
        // thread instead of on a worker.
        if (!TextUtils.isEmpty(strokeData)) {
            ThreadManager.getInstance().execute(() -> {
                List<String> remoteFilePathList = new ArrayList<>();
                // The stroke file is named task id plus ".txt", e.g. "t7.txt", in the same
                // per-question location used for comment strokes.
                String teaStrokePath = FilePathUtil.getCorrectStrokeFile(questionId, taskId + ".txt");
                // On this early return the progress dialog shown above is hidden first.
                if (!FileUtil.writeFile(teaStrokePath, strokeData)) {
                    CommonDialogHelper.getInstance().hideProgress();
                    // callBack is invoked here and in the upload failure branch without a null
                    // check, so it must be non-null.
                    callBack.answerFail(-2, "笔记写入失败");
                    return;
                }
                remoteFilePathList.add(teaStrokePath);
                UploadFileManager.getInstance().batchUpload(remoteFilePathList, new UploadFileManager.UploadFileResultObserver() {
                    @Override
                    public void onBatchSuccessCallBack(List<String> onlineFilePathList) {
                        // The caller's bean is changed in place: its stroke data is replaced by
                        // the uploaded file's online path before saveAnswer sends it.
                        remoteAnswerBean.setHandWritingUrl(onlineFilePathList.get(0));
                        saveAnswer(remoteAnswerBean, taskId, userDesktopId, questionId, callBack);
                    }

                    @Override
                    public void onFailedCallBack(String reqFlag, int errorCode, String errorStr) {
                        CommonDialogHelper.getInstance().hideProgress();
                        callBack.answerFail(errorCode, errorStr);
                        HLog.d(TAG, " 上传回答失败 code: " + errorCode + "msg: " + errorStr);
                    }
                }, true);
            });
        } else {
            saveAnswer(remoteAnswerBean, taskId, userDesktopId, questionId, callBack);
        }
    }

    /**
     * 老师 推荐回答
     */
    public static void recommendQuestion(String taskId, int recommendOperation, String questionId, RecommendQuestionCallBack listener) {
        // This endpoint uses the "users/classrooms/desktops/tasks" path segments, not the
        // "userIds/classroomIds/…" form used by the comment and top endpoints.
        String url = String.format(Locale.getDefault(), "/api/v1/users/%s/classrooms/%s/desktops/%s/tasks/%s/questions/%s/recommend_operation", getUserId(), getClassroomId(), getDesktopId(), taskId, questionId);
        CommonDialogHelper.getInstance().showProgress(false);
        Map<String, Object> paramsMap = new HashMap<>();
        // The operation code is sent as the single body field "recommendOperation", passed through
        // unchanged from the caller.
        paramsMap.put("recommendOperation", recommendOperation);
        HLog.d(TAG, "推荐提问url: " + url);
        HttpBusinessBaseReq.baseHttpMapRequest("", HttpRequest.RequestMethod.POST, url, paramsMap, true, new BaseRequestCallBack<WendaRecommendOrTopBean>() {
            @Override
            public void successCallBack(WendaRecommendOrTopBean resBean) {
                // The dialog is hidden before the code check, so it closes for both success and
                // failure bodies.
                CommonDialogHelper.getInstance().hideProgress();
                HLog.d(TAG, "推荐提问成功： " + resBean.toString());
                if (resBean.getCode() == 200) {
                    // A null listener is allowed; the request still runs and its result is only
                    // logged.
                    if (listener != null) {
                        // Success reports the int data field of the response, not the operation
                        // code that was sent.
                        listener.recommendQuestionSuccess(resBean.getData());
                    }
                } else {
                    HLog.d(TAG, "推荐提问失败： code: " + resBean.getCode() + " msg: " + resBean.getMsg());
                    if (listener != null) {
                        listener.recommendQuestionFail(resBean.getCode(), resBean.getMsg());
                    }
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                CommonDialogHelper.getInstance().hideProgress();
                HLog.d(TAG, "推荐提问失败： code: " + code + " msg: " + msg);
                if (listener != null) {
                    listener.recommendQuestionFail(code, msg);
                }
            }
        });
    }

    /**
     * Result channel for recommendQuestion; failures carry either the body code or the transport
     * code.
     */
    public interface RecommendQuestionCallBack {
        /**
         * 推荐回答成功回调
         */
        void recommendQuestionSuccess(int status);

        /**
         * 推荐回答 失败回调
         */
        void recommendQuestionFail(int code, String msg);
    }

    /**
     * 老师 删除回答
     */
    public static void teaDeleteAnswer(String taskId, String questionId, String answerId, DeleteAnswerCallBack listener) {
        // Sent as an HTTP DELETE with no body parameters. No progress dialog is shown or hidden
        // for this request.
        String url = String.format(Locale.getDefault(), "/api/v1/users/%s/classrooms/%s/desktops/%s/tasks/%s/questions/%s/answers/%s", getUserId(), getClassroomId(), getDesktopId(), taskId, questionId, answerId);
        HLog.d(TAG, "删除提问url: " + url);
        HttpBusinessBaseReq.baseHttpMapRequest("", HttpRequest.RequestMethod.DELETE, url, null, true, new BaseRequestCallBack<BaseResBean>() {
            @Override
            public void successCallBack(BaseResBean resBean) {
                HLog.d(TAG, "删除提问成功： " + resBean.toString());
                if (resBean.getCode() == 200) {
                    if (listener != null) {
                        // Success echoes the answerId passed in, so the caller can remove that
                        // entry locally.
                        listener.delAnswerSuccess(answerId);
                    }
                } else {
                    HLog.d(TAG, "删除提问失败： code: " + resBean.getCode() + " msg: " + resBean.getMsg());
                    if (listener != null) {
                        listener.delAnswerFail(resBean.getCode(), resBean.getMsg());
                    }
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                HLog.d(TAG, "删除提问失败： code: " + code + " msg: " + msg);
                if (listener != null) {
                    listener.delAnswerFail(code, msg);
                }
            }
        });
    }

    /**
     * 老师 删除回答
     */
    public interface DeleteAnswerCallBack {
        /**
         * 删除回答成功回调
         */
        void delAnswerSuccess(String aid);

        /**
         * 删除回答 失败回调
         */
        void delAnswerFail(int code, String msg);
    }

    /**
     * 老师 置顶回答
     */
    public static void topAnswer(String taskId, int topOperation, String questionId, String answerId, TopAnswerCallback topAnswerCallback) {
        // Same request pattern as recommendQuestion, but it targets one answer and uses the
        // "userIds/…/taskIds" path form.
        String url = String.format(Locale.getDefault(), "/api/v1/userIds/%s/classroomIds/%s/desktopIds/%s/taskIds/%s/questions/%s/answers/%s/top_operation", getUserId(), getClassroomId(), getDesktopId(), taskId, questionId, answerId);
        CommonDialogHelper.getInstance().showProgress(false);
        Map<String, Object> paramsMap = new HashMap<>();
        // The operation code is sent as the single body field "topOperation", passed through
        // unchanged from the caller.
        paramsMap.put("topOperation", topOperation);
        HLog.d(TAG, "置顶提问url: " + url);
        HttpBusinessBaseReq.baseHttpMapRequest("", HttpRequest.RequestMethod.POST, url, paramsMap, true, new BaseRequestCallBack<WendaRecommendOrTopBean>() {
            @Override
            public void successCallBack(WendaRecommendOrTopBean resBean) {
                CommonDialogHelper.getInstance().hideProgress();
                HLog.d(TAG, "置顶提问成功： " + resBean.toString());
                if (resBean.getCode() == 200) {
                    if (topAnswerCallback != null) {
                        // Success reports the answerId passed in; the data in the response body is
                        // not read.
                        topAnswerCallback.topAnswerSuccess(answerId);
                    }
                } else {
                    HLog.d(TAG, "置顶提问失败： code: " + resBean.getCode() + " msg: " + resBean.getMsg());
                    if (topAnswerCallback != null) {
                        topAnswerCallback.topAnswerFail(resBean.getCode(), resBean.getMsg());
                    }
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                CommonDialogHelper.getInstance().hideProgress();
                HLog.d(TAG, "置顶提问失败： code: " + code + " msg: " + msg);
                if (topAnswerCallback != null) {
                    topAnswerCallback.topAnswerFail(code, msg);
                }
            }
        });
    }

    /**
     * 老师 置顶回答
     */
    public interface TopAnswerCallback {
        /**
         * 置顶提问成功回调
         */
        void topAnswerSuccess(String aid);

        /**
         * 置顶提问 失败回调
         */
        void topAnswerFail(int code, String msg);
    }

    /**
     * 老师 删除问题
     */
    public static void teaDeleteQuestion(String taskId, String questionId, DeleteQuestionCallBack listener) {
        // This endpoint uses the "teachers" segment and ends at the task's questions collection.
        // The question to delete travels in the POST body, not in the path.
        String url = String.format(Locale.getDefault(), "/api/v1/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/questions", getUserId(), getClassroomId(), getDesktopId(), taskId);
        HLog.d(TAG, "删除提问url: " + url);
        DeleteBean bean = new DeleteBean();
        // The body shape depends on the client role. For a correct-center client, one DeleteParam
        // carries the classroom, desktop, task and question ids. Otherwise only a one-element
        // questionIds array, e.g. ["q1"], is set.
        if (RoleJudgmentHelper.getInstance().isCorrectCenter()) {
            DeleteBean.DeleteParam param = new DeleteBean.DeleteParam();
            param.setClassroomId(getClassroomId());
            param.setDesktopId(getDesktopId());
            param.setQuestionId(questionId);
            param.setTaskId(taskId);
            List<DeleteBean.DeleteParam> list = new ArrayList<>();
            list.add(param);
            bean.setDeleteParams(list);
        } else {
            bean.setQuestionIds(new String[]{questionId});
        }
        // Sent as a POST, not a DELETE, and with no progress dialog.
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, url, bean, new BaseRequestCallBack<BaseResBean>() {
            @Override
            public void successCallBack(BaseResBean resBean) {
                HLog.d(TAG, "删除提问成功： " + resBean.toString());
                if (resBean.getCode() == 200) {
                    if (listener != null) {
                        // Success carries no id back, so the caller must remember which question
                        // it asked to delete.
                        listener.delQuestionSuccess();
                    }
                } else {
                    HLog.d(TAG, "删除提问失败： code: " + resBean.getCode() + " msg: " + resBean.getMsg());
                    if (listener != null) {
                        listener.delQuestionFail(resBean.getCode(), resBean.getMsg());
                    }
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                HLog.d(TAG, "删除提问失败： code: " + code + " msg: " + msg);
                if (listener != null) {
                    listener.delQuestionFail(code, msg);
                }
            }
        });
    }

    /**
     * 老师 删除问题
     */
    public interface DeleteQuestionCallBack {
        /**
         * 删除问题成功回调
         */
        void delQuestionSuccess();

        /**
         * 删除问题 失败回调
         */
        void delQuestionFail(int code, String msg);
    }
}
