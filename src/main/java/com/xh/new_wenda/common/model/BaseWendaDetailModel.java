/*
 * Provides static request helpers for a question-and-answer detail page: fetching a detail,
 * submitting an answer, liking a question or an answer, and collecting a question. Each helper
 * builds a REST path from the current user, classroom and desktop ids and sends it through
 * HttpBusinessBaseReq. Those ids depend on the client role: the student client reads
 * StudentClassRoomConfig and the teacher client reads ClassRoomConfig, except in correct-center
 * mode, where it uses the static ids stored by setDesktopId and setClassroomId, so those setters
 * must run first in that mode. Each public request shows a progress dialog and reports either the
 * payload or a code and message to a caller-supplied listener. Submitting an answer has two
 * stages: uploadAnswer uploads local files in the background, then saveAnswer posts the resulting
 * online URLs.
 */
package com.xh.new_wenda.common.model;

import android.text.TextUtils;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.comm.manager.UploadFileManager;
import com.xh.common.base.BaseResBean;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.helper.ThreadManager;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.common.util.ToastUtils;
import com.xh.networkclient.HttpRequest;
import com.xh.new_wenda.common.bean.AnswerBean;
import com.xh.new_wenda.common.bean.WendaDetailBean;
import com.xh.new_wenda.common.bean.WendaStatusBean;

import frame.utils.FileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 问答详情页model
 *
 */
public abstract class BaseWendaDetailModel {

    private static final String TAG = BaseWendaDetailModel.class.getSimpleName();

    /**
     * These are server result codes for question and answer states; the requests below branch only
     * on whether the code is 200.
     */
    private static final int QUESTION_DELETE = 7001;  // 问题当前被删除
    private static final int QUESTION_FORBID = 7002;  // 问题当前回答与提问被禁止
    private static final int ANSWER_FORBID = 7003;
    private static final int ANSWER_DELETE = 7004;  // 已被删除，不可回答
    private static final int ANSWER_NOT_ALLOWED = 7005;
    /**
     * Used only when the teacher client is in correct-center mode; both stay null until their
     * setters run, and a single value is shared by every caller.
     */
    private static String desktopId;
    private static String classroomId;


    /**
     * 回答提问 - 包括上传文件
     */
    public static void uploadAnswer(final AnswerBean bean, final String taskId, final String dtId, final String questionId, final AnswerCallBack answerCallBack){
            // The desktop id is read on the calling thread before the background task starts and
            // is passed on to saveAnswer, which reads the classroom id and user id itself once the
            // upload finishes.
            final String desktopId = getDesktopId();
            // The stroke data is text that gets written into a .txt file, while the recording and
            // the image are already local file paths.
            final String strokes = bean.getHandWritingUrl();
            final String microPath = bean.getMicroRecordUrl();
            final String image = bean.getImage();
            //上传答案文件
            CommonDialogHelper.getInstance().showProgress(false);
            // Building the file list and writing the stroke file run off the calling thread. On
            // the early return when the write fails, the progress dialog shown just above is
            // hidden.
            ThreadManager.getInstance().execute(() -> {
                // The order of entries here matters, because the success callback reads the
                // uploaded paths back by position.
                List<String> list = new ArrayList<>();
                if (!TextUtils.isEmpty(strokes)) {
                    // The stroke file is named taskId + ".txt", in a location chosen from
                    // questionId.
                    String correctStrokeFile = FilePathUtil.getCorrectStrokeFile(questionId, taskId + ".txt");
                    //将笔迹写入到文件路径
                    if (!FileUtil.writeFile(correctStrokeFile, strokes)) {
                        CommonDialogHelper.getInstance().hideProgress();
                        // The -2 code is set locally for a failed stroke write and does not come
                        // from the server.
                        answerCallBack.answerFail(-2, "笔记写入失败");
                        return;
                    }
                    //上传到服务器
                    list.add(correctStrokeFile);
                    // When strokes are present, the recording and the image are uploaded only if
                    // the recording path is non-empty; the image path is not checked on its own.
                    if (!TextUtils.isEmpty(microPath)) {
                        list.add(microPath);
                        list.add(image);
                    }
                } else {
                    // Without strokes, the list is always the recording path followed by the image
                    // path.
                    list.add(microPath);
                    list.add(image);
                }
                // The observer receives either the list of online paths or an error code and
                // message.
                UploadFileManager.getInstance().batchUpload(list, new UploadFileManager.UploadFileResultObserver() {
                    @Override
                    public void onBatchSuccessCallBack(List<String> onlineFilePathList) {
                        // Only the recording duration is copied from the local bean; the URL
                        // fields are filled from the uploaded paths, and any field the upload did
                        // not cover stays unset.
                        AnswerBean onlineBean = new AnswerBean();
                        onlineBean.setMicroRecordDuration(bean.getMicroRecordDuration());
                        // The indices mirror the list built above. With strokes and a recording,
                        // the list was [strokeFile, recording, image], so index 0 is the
                        // handwriting, 1 the recording and 2 the image. With strokes alone, only
                        // index 0 exists. Without strokes, 0 is the recording and 1 the image.
                        if (!TextUtils.isEmpty(strokes)) {
                            onlineBean.setHandWritingUrl(onlineFilePathList.get(0));
                            if (!TextUtils.isEmpty(microPath)) {
                                onlineBean.setMicroRecordUrl(onlineFilePathList.get(1));
                                onlineBean.setImage(onlineFilePathList.get(2));
                            }
                        } else {
                            onlineBean.setMicroRecordUrl(onlineFilePathList.get(0));
                            onlineBean.setImage(onlineFilePathList.get(1));
                        }
                        // The progress dialog stays visible into saveAnswer, whose callbacks hide
                        // it, and desktopId is the value captured when uploadAnswer began.
                        saveAnswer(onlineBean, taskId, desktopId , questionId, answerCallBack);
                    }

                    @Override
                    public void onFailedCallBack(String reqFlag, int errorCode, String errorStr) {
                        // Upload errors are forwarded with the upload manager's own code and
                        // message.
                        CommonDialogHelper.getInstance().hideProgress();
                        answerCallBack.answerFail(errorCode, errorStr);
                        HLog.d(TAG, " 上传回答失败 code: " + errorCode + "msg: " + errorStr);
                    }
                }, true);
            });
    }

    /**
     * 回答提问 - 不包括上传文件
     */
    protected static void saveAnswer(final AnswerBean bean, final String taskId, final String desktopId, final String questionId, final AnswerCallBack correctCallBack){
            // The int user id is formatted with %s, so 42 appears as
            // ".../users/42/classrooms/...".
            int userId = getUserId();
            String url = String.format(Locale.getDefault(), "/api/v1/users/%s/classrooms/%s/desktops/%s/tasks/%s/questions/%s/answer", userId, getClassroomId(),desktopId,taskId,questionId);
            HLog.d(TAG,"回答问题请求url: " + url + "bean: " + bean.toString());
            // The bean, carrying the online URLs and the recording duration, is posted as the
            // request body.
            HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, url, bean, new BaseRequestCallBack<BaseResBean>() {
                @Override
                public void successCallBack(BaseResBean baseResBean) {
                    // On both paths, the progress dialog opened by uploadAnswer is hidden before
                    // the outcome is reported.
                    CommonDialogHelper.getInstance().hideProgress();
                    // A transport success can still carry a non-200 code; in that case the server
                    // message is shown as a toast and also passed to answerFail.
                    if (baseResBean.getCode() == 200){
                        // The listener receives the bean that was sent, not a server payload, so
                        // it sees the online URLs rather than the local paths.
                        correctCallBack.answerSuccess(bean);
                    }else{
                        ToastUtils.showShort(baseResBean.getMsg());
                        correctCallBack.answerFail(baseResBean.getCode(), baseResBean.getMsg());
                    }
                    HLog.d("TeaBaseClassRecordModel", " 回答问题成功 ");
                }
                @Override
                public void failedCallBack(int code, String msg) {
                    CommonDialogHelper.getInstance().hideProgress();
                    correctCallBack.answerFail(code, msg);
                    HLog.d("TeaBaseClassRecordModel", " 回答问题失败 code: " + code + "msg: " + msg);
                }
            });
    }

    /**
     * 获取问答详情
     */
    public static void getWendaDetail(String taskId, String desktopId, String questionId, final WendaDetailCallBack detailCallBack) {
            // The five placeholders are filled in the order user id, classroom id, desktop id,
            // taskId, questionId.
            String url = String.format(Locale.getDefault(), getWendaDetailAddress(), getUserId(), getClassroomId(), getDesktopId(), taskId, questionId);
            HLog.d(TAG, "获取问答详情请求url: " + url);
            CommonDialogHelper.getInstance().showProgress(false);
            HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, null, new BaseRequestCallBack<WendaDetailBean>() {
                @Override
                public void successCallBack(WendaDetailBean wendaDetailBean) {
                    HLog.d(TAG, "获取问答详情成功 bean:" + wendaDetailBean.toString());
                    // A 200 code with a null payload goes to detailFail with the server's code and
                    // message, so detailSuccess only ever receives non-null data.
                    if (wendaDetailBean.getCode() == 200 && wendaDetailBean.getData() != null) {
                        detailCallBack.detailSuccess(wendaDetailBean.getData());
                    } else {
                        detailCallBack.detailFail(wendaDetailBean.getCode(), wendaDetailBean.getMsg());
                    }
                }

                @Override
                public void failedCallBack(int code, String msg) {
                    CommonDialogHelper.getInstance().hideProgress();
                    HLog.d(TAG, "获取问答详情失败code: " + code + "msg: " + msg);
                    detailCallBack.detailFail(code, msg);
                }
            });
    }

    /**
     * 点赞问题
     */
    public static void praiseQuestion(String taskId, int likeOperation, String questionId, final ZanQuestionCallBack listener) {
            // This path uses the teachers segment for every client role, whereas the detail path
            // switches segment by role.
            String url = String.format(Locale.getDefault(), "/api/v1/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/questions/%s/like_operation",  getUserId(), getClassroomId(), getDesktopId(), taskId, questionId);
            CommonDialogHelper.getInstance().showProgress(false);
            // The int is sent unchanged in a one-entry map body, whereas praiseAnswer turns a
            // boolean into 1 or 0.
            Map<String, Object> map = new HashMap<>();
            map.put("likeOperation", likeOperation);
            HLog.d(TAG, "点赞提问url: " + url);
            HttpBusinessBaseReq.baseHttpMapRequest("", HttpRequest.RequestMethod.POST, url, map, true, new BaseRequestCallBack<WendaStatusBean>() {
                @Override
                public void successCallBack(WendaStatusBean resBean) {
                    CommonDialogHelper.getInstance().hideProgress();
                    HLog.d(TAG, "点赞提问成功： " + resBean.toString());
                    // On a 200 code, the listener receives the operation result and the count
                    // taken from the response data.
                    if (resBean.getCode() == 200) {
                        // The listener may be null, in which case the outcome is only logged.
                        if (listener != null) {
                            listener.zanQuestionSuccess(resBean.getData().getOpResult(), resBean.getData().getNum());
                        }
                    } else {
                        HLog.d(TAG, "点赞提问失败： code: " + resBean.getCode() + " msg: " + resBean.getMsg());
                        if (listener != null) {
                            listener.zanQuestionFail(resBean.getCode(), resBean.getMsg());
                        }
                    }
                }

                @Override
                public void failedCallBack(int code, String msg) {
                    CommonDialogHelper.getInstance().hideProgress();
                    HLog.d(TAG, "点赞提问失败： code: " + code + " msg: " + msg);
                    if (listener != null) {
                        listener.zanQuestionFail(code, msg);
                    }
                }
            });
    }

    /**
     * 收藏题目
     */
    public static void collectionQuestion(String taskId, int collectOperation, String questionId, final CollectionQuestionCallBack listener) {
            // Follows the same flow as praiseQuestion, but with the collect_operation path under
            // users and a "collectOperation" field in the body.
            String url = String.format(Locale.getDefault(), "/api/v1/users/%s/classrooms/%s/desktops/%s/tasks/%s/questions/%s/collect_operation", getUserId(), getClassroomId(), getDesktopId(), taskId, questionId);
            CommonDialogHelper.getInstance().showProgress(false);
            Map<String, Object> map = new HashMap<>();
            map.put("collectOperation", collectOperation);
            HLog.d(TAG, "收藏提问url: " + url);
            HttpBusinessBaseReq.baseHttpMapRequest("", HttpRequest.RequestMethod.POST, url, map, true, new BaseRequestCallBack<WendaStatusBean>() {
                @Override
                public void successCallBack(WendaStatusBean resBean) {
                    CommonDialogHelper.getInstance().hideProgress();
                    HLog.d(TAG, "收藏提问成功： " + resBean.toString());
                    if (resBean.getCode() == 200) {
                        if (listener != null) {
                            listener.collectionQuestionSuccess(resBean.getData().getOpResult(), resBean.getData().getNum());
                        }
                    } else {
                        HLog.d(TAG, "收藏提问失败： code: " + resBean.getCode() + " msg: " + resBean.getMsg());
                        if (listener != null) {
                            listener.collectionQuestionFail(resBean.getCode(), resBean.getMsg());
                        }
                    }
                }

                @Override
                public void failedCallBack(int code, String msg) {
                    CommonDialogHelper.getInstance().hideProgress();
                    HLog.d(TAG, "收藏提问失败： code: " + code + " msg: " + msg);
                    if (listener != null) {
                        listener.collectionQuestionFail(code, msg);
                    }
                }
            });
    }

    /**
     * 点赞回答
     */
    public static void praiseAnswer(String taskId, boolean likeOperation, String questionId, final String answerId, final ZanAnswerCallBack listener) {
            // This path uses plural id segments (userIds, classroomIds, desktopIds, taskIds) and
            // takes answerId as a sixth placeholder.
            String url = String.format(Locale.getDefault(), "/api/v1/userIds/%s/classroomIds/%s/desktopIds/%s/taskIds/%s/questions/%s/answers/%s/like_operation", getUserId(), getClassroomId(), getDesktopId(), taskId, questionId, answerId);
            CommonDialogHelper.getInstance().showProgress(false);
            Map<String, Object> map = new HashMap<>();
            // The boolean becomes 1 for a like and 0 otherwise, so true sends likeOperation=1.
            map.put("likeOperation", likeOperation ? 1 : 0);
            HLog.d(TAG, "点赞回答url: " + url);
            HttpBusinessBaseReq.baseHttpMapRequest("", HttpRequest.RequestMethod.POST, url, map, true, new BaseRequestCallBack<WendaStatusBean>() {
                @Override
                public void successCallBack(WendaStatusBean resBean) {
                    CommonDialogHelper.getInstance().hideProgress();
                    HLog.d(TAG, "点赞回答成功： " + resBean.toString());
                    if (resBean.getCode() == 200) {
                        if (listener != null) {
                            // The answerId is handed back so that a listener serving several
                            // answers knows which one the count belongs to.
                            listener.zanAnswerSuccess(resBean.getData().getOpResult(), resBean.getData().getNum(), answerId);

                        }
                    } else {
                        HLog.d(TAG, "点赞回答失败： code: " + resBean.getCode() + " msg: " + resBean.getMsg());
                        if (listener != null) {
                            listener.zanAnswerFail(resBean.getCode(), resBean.getMsg());
                        }
                    }
                }

                @Override
                public void failedCallBack(int code, String msg) {
                    CommonDialogHelper.getInstance().hideProgress();
                    HLog.d(TAG, "点赞回答失败： code: " + code + " msg: " + msg);
                    if (listener != null) {
                        listener.zanAnswerFail(code, msg);
                    }
                }
            });
    }

    private static String getWendaDetailAddress() {
        String res;
        // Both addresses take five placeholders in the same order, so getWendaDetail formats
        // either one with the same arguments; only the role segment differs.
        if (RoleJudgmentHelper.getInstance().isTeacherClient()) {
            res = "/api/v1/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/questions/%s/detail";
        } else
            res = "/api/v1/students/%s/classrooms/%s/desktops/%s/tasks/%s/questions/%s/detail";
        return res;
    }

    /**
     * Each callback pairs a success method with a fail method taking a code and message, where the
     * code comes from the HTTP layer, from a non-200 server response, or is -2 for a failed stroke
     * write in AnswerCallBack.
     */
    public interface WendaDetailCallBack {
        void detailSuccess(WendaDetailBean.Data data);

        void detailFail(int code, String msg);
    }

    public interface AnswerCallBack {
        void answerSuccess(AnswerBean bean);

        void answerFail(int code, String msg);
    }

    public interface ZanQuestionCallBack {
        void zanQuestionSuccess(int opResult, int num);

        void zanQuestionFail(int code, String msg);
    }

    public interface ZanAnswerCallBack {
        void zanAnswerSuccess(int opResult, int num, String answerId);

        void zanAnswerFail(int code, String msg);
    }

    public interface CollectionQuestionCallBack {
        void collectionQuestionSuccess(int opResult, int num);

        void collectionQuestionFail(int code, String msg);
    }

    /**
     * These setters write shared static state that is read only by teacher clients in
     * correct-center mode; if they are not called, String.format writes the text "null" into the
     * path.
     */
    public static void setDesktopId(String desktopId) {
        BaseWendaDetailModel.desktopId = desktopId;
    }

    public static void setClassroomId(String classroomId) {
        BaseWendaDetailModel.classroomId = classroomId;
    }

    protected static String getClassroomId() {
        String classroomId;
        // The role is checked on every call, so a change of mode takes effect on the next request
        // without any reset.
        if (RoleJudgmentHelper.getInstance().isTeacherClient()) {// 教师端 课堂id
            if (RoleJudgmentHelper.getInstance().isCorrectCenter()) {
                classroomId = BaseWendaDetailModel.classroomId;
            } else {
                classroomId =  ClassRoomConfig.getInstance().getClassRoomId();
            }
        } else {// 学生端 课堂id
            classroomId = StudentClassRoomConfig.getInstance().getClassRoomId();
        }
        return classroomId;
    }

    protected static String getDesktopId() {
        final String desktopId;
        if (RoleJudgmentHelper.getInstance().isTeacherClient()) {
            if (RoleJudgmentHelper.getInstance().isCorrectCenter()) {
                desktopId = BaseWendaDetailModel.desktopId;
            } else {
                // For a teacher outside correct-center mode, the desktop id is looked up by view
                // pager position in ClassRoomConfig at the moment of the call.
                desktopId = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
            }
        } else {
            desktopId = StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId();
        }
        return desktopId;
    }

    protected static int getUserId() {
        final int userId;
        if (RoleJudgmentHelper.getInstance().isTeacherClient()) {
            // Teacher clients use the ClassRoomConfig user id and students use their student id;
            // either way, the value fills the first placeholder of every path.
            userId = ClassRoomConfig.getInstance().getUserId();
        } else {
            userId = StudentClassRoomConfig.getInstance().getStudentId();
        }
        return userId;
    }


}
