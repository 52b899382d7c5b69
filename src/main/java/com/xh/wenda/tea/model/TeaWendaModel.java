/*
 * Teacher-side network calls for a classroom Q&A: fetching a student's answer detail, starting and
 * finishing a Q&A, judging a reply, posting the teacher's own answer and listing students who have
 * not yet sent a screenshot. Each call builds a REST path from the teacher's user id and classroom
 * and desktop ids, read fresh from the ClassRoomConfig singleton or passed in. It sends the
 * request through HttpBusinessBaseReq and reports back on a per-operation listener. A response
 * code of 200 goes to the success method; any other code, or a transport failure, goes to the
 * failed method with a code and message. Judging and answering first batch-upload a thumbnail and
 * a handwriting file, then call an overload that posts the uploaded URLs. Apart from the log tag
 * the class holds no state.
 */
package com.xh.wenda.tea.model;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.division_class.DivisionClassManager;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.comm.manager.UploadFileManager;
import com.xh.common.base.BaseResBean;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.networkclient.HttpRequest;
import com.xh.wenda.common.bean.AnswerStrokeBean;
import com.xh.wenda.common.bean.StartWendaBean;
import com.xh.wenda.common.bean.TeaWendaDetailBean;
import com.xh.wenda.tea.bean.TeaGetUnsendIdsResBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * classname：TeaWendaModel
 * <p>
 * describe：老师问答model
 */
public class TeaWendaModel {
    /**
     * Log tag shared by every HLog call in this class except the first one in getUnsendCount.
     */
    private static String TAG = "TeaWendaModel";

    /**
     * The desktop id comes from the current view pager position, so paths built with it follow
     * whichever page is shown at call time; judge, answer and unsend-count calls take the desktop
     * id as a parameter instead.
     */
    private static String getDesktopId() {
        return ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
    }

    private static String getClassRoomId() {
        return ClassRoomConfig.getInstance().getClassRoomId();
    }

    /**
     * Returned as an int but formatted into URL segments with %s, which works because
     * String.format boxes it.
     */
    private static int getUserId() {
        return ClassRoomConfig.getInstance().getUserId();
    }

    /**
     * 老师问答详情请求回调
     */
    public interface OnTeaWendaDetailListener {
        /**
         * Reached only when the server replies with code 200; the whole response bean is handed
         * over.
         */
        void onTeaWendaDetailSuccess(TeaWendaDetailBean teaWendaDetailBean);

        /**
         * Receives either the server's non-200 code and message or the transport failure code and
         * message, with nothing to tell the two apart.
         */
        void onTeaWendaDetailFailed(int errCode, String errMsg);
    }

    /**
     * 获取老师问答详情
     *
     * @param askAnswerId      问答题Id
     * @param studentId        待查看学生Id
     * @param model            模式（1-小班，0-大班）
     * @param targetDesktopId  目标桌面id
     * @param type             问答类型，小于0时按0处理
     * @param onTeaWendaDetailListener 回调
     */
    public static void getTeaWendaDetail(String taskId, String picId, int offset, String askAnswerId, int studentId, int model,String targetDesktopId,int type, final OnTeaWendaDetailListener onTeaWendaDetailListener) {
        // A progress dialog opens before the request, and both callbacks below hide it again, so
        // every finished request closes it.
        CommonDialogHelper.getInstance().showProgress(false);
        // With user 12, classroom "c1", desktop "d3", task "t7" and pic "p2" this yields
        // "/api/v1/teachers/12/classrooms/c1/desktops/d3/tasks/t7/pics/p2".
        String url = String.format(Locale.getDefault(), "/api/v1/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/pics/%s", getUserId(), getClassRoomId(), getDesktopId(), taskId, picId);
        Map<String, Object> map = new HashMap<>();
        map.put("offset", offset);
        map.put("stuId", studentId);
        // A null askAnswerId is sent as an empty string so the parameter is always present.
        map.put("askAnswerId", askAnswerId != null ? askAnswerId : "");
        map.put("model", model);
        // targetDesktopId is put in as given, with no null substitution, unlike askAnswerId above.
        map.put("targetDesktopId", targetDesktopId);
        // Negative types are clamped, so -1 is sent as 0 while 2 stays 2.
        map.put("type", type < 0 ? 0 : type);
        // The status parameter is fixed at 0 for every detail request.
        map.put("askAnswerStatus", 0);
        HLog.d(TAG, "老师问答详情url: " + url + " map: " + map.toString());
        // GET request whose query parameters come from the map built above; the response is parsed
        // into TeaWendaDetailBean.
        HttpBusinessBaseReq.baseHttpMapRequest("", HttpRequest.RequestMethod.GET, url, map, true, new BaseRequestCallBack<TeaWendaDetailBean>() {
            @Override
            public void successCallBack(TeaWendaDetailBean resBean) {
                CommonDialogHelper.getInstance().hideProgress();
                HLog.d(TAG, "老师问答详情成功： " + resBean.toString());
                // A transport success still counts as a failure for the listener unless the
                // business code is exactly 200.
                if (resBean.getCode() == 200) {
                    if (onTeaWendaDetailListener != null) {
                        onTeaWendaDetailListener.onTeaWendaDetailSuccess(resBean);
                    }
                } else {
                    HLog.d(TAG, "老师问答详情失败： code: " + resBean.getCode() + " msg: " + resBean.getMsg());
                    if (onTeaWendaDetailListener != null) {
                        onTeaWendaDetailListener.onTeaWendaDetailFailed(resBean.getCode(), resBean.getMsg());
                    }
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                // Transport-level failure: the dialog is closed and the listener gets the raw code
                // and message.
                CommonDialogHelper.getInstance().hideProgress();
                HLog.d(TAG, "老师问答详情失败： code: " + code + " msg: " + msg);
                if (onTeaWendaDetailListener != null) {
                    onTeaWendaDetailListener.onTeaWendaDetailFailed(code, msg);
                }
            }
        });
    }

    /**
     * 老师开始问答请求回调
     */
    public interface OnTeaStartWendaListener {
        void onTeaStartWendaSuccess(StartWendaBean startWendaBean);

        void onTeaStartWendaFailed(int errCode, String errMsg);
    }

    /**
     * 老师开始问答
     */
    public static void teaStartWenda(String taskId, final OnTeaStartWendaListener onTeaStartWendaListener) {
        // Same progress handling as the detail request: shown here, hidden in both callbacks.
        CommonDialogHelper.getInstance().showProgress(false);
        String url = String.format(Locale.getDefault(), "/api/v1/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/askanswer/", getUserId(), getClassRoomId(), getDesktopId(), taskId);
        // The class mode travels as a query parameter: a small class gives "?model=1", otherwise
        // "?model=0", appended after the path's trailing slash.
        url += "?model=" + (DivisionClassManager.getInstance().isSmallClass() ? 1 : 0);
        HLog.d(TAG, "老师开始问答url: " + url);
        // POST with no body; all inputs are in the path and query string.
        HttpBusinessBaseReq.baseHttpMapRequest("", HttpRequest.RequestMethod.POST, url, null, true, new BaseRequestCallBack<StartWendaBean>() {
            @Override
            public void successCallBack(StartWendaBean resBean) {
                CommonDialogHelper.getInstance().hideProgress();
                // The data field of the response is logged as the new Q&A id; callers read it from
                // the bean passed to the success method.
                HLog.d(TAG, "老师开始问答成功： " + resBean.toString() + ",问答id:" + resBean.getData());
                if (resBean.getCode() == 200) {
                    if (onTeaStartWendaListener != null) {
                        onTeaStartWendaListener.onTeaStartWendaSuccess(resBean);
                    }
                } else {
                    HLog.d(TAG, "老师开始问答失败： code: " + resBean.getCode() + " msg: " + resBean.getMsg());
                    if (onTeaStartWendaListener != null) {
                        onTeaStartWendaListener.onTeaStartWendaFailed(resBean.getCode(), resBean.getMsg());
                    }
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                CommonDialogHelper.getInstance().hideProgress();
                HLog.d(TAG, "老师开始问答失败： code: " + code + " msg: " + msg);
                if (onTeaStartWendaListener != null) {
                    onTeaStartWendaListener.onTeaStartWendaFailed(code, msg);
                }
            }
        });

    }

    /**
     * 老师审核请求回调
     */
    public interface OnTeaJudgeWendaListener {
        /**
         * Echoes the page id, reply id and judge result from the request, plus the user id stored
         * in the stroke bean, so the caller can update the matching reply.
         */
        void onTeaJudgeWendaSuccess(String pageId, String replyId, int operateType, int userId);

        void onTeaJudegWendaFailed(int errCode, String errMsg);
    }

    /**
     * 老师审核，先上传缩略图和笔迹文件，再提交审核结果
     *
     * @param operateType               审核结果
     */
    public static void teaJudgeWenda(String taskId, String desktopId, String askId, String pageId, String replyId,
                                     String thumbPath, String handwritingPath, int operateType, final OnTeaJudgeWendaListener onTeaJudgeWendaListener, final int userId) {
        // The thumbnail is added first and the handwriting second; the success callback reads the
        // uploaded URLs back by those same positions, relying on the list returning in the order
        // given.
        List<String> paths = new ArrayList<>();
        paths.add(thumbPath);
        paths.add(handwritingPath);
        UploadFileManager.getInstance().batchUpload(paths, new UploadFileManager.UploadFileResultObserver() {
            @Override
            public void onBatchSuccessCallBack(List<String> onlineFilePathList) {
                // The stroke bean carries the userId argument rather than the logged-in teacher's
                // id from getUserId().
                AnswerStrokeBean answerStrokeBean = new AnswerStrokeBean();
                answerStrokeBean.setUserId(userId);
                answerStrokeBean.setThumbnailUrl(onlineFilePathList.get(0));
                answerStrokeBean.setHandwritingUrl(onlineFilePathList.get(1));

                // Only after both uploads succeed is the judge request sent; the progress dialog
                // appears in that overload, not during the upload.
                teaJudgeWenda(taskId, desktopId, askId, pageId, replyId, answerStrokeBean, operateType, onTeaJudgeWendaListener);
            }

            @Override
            public void onFailedCallBack(String reqFlag, int errorCode, final String errorStr) {
                // An upload failure ends the operation here: the judge request is never sent and
                // the listener gets the upload error code with a prefixed message.
                onTeaJudgeWendaListener.onTeaJudegWendaFailed(errorCode, "审核失败: " + errorStr);
                HLog.d(TAG, " 审核笔记上传失败 code: " + errorCode + "msg: " + errorStr);
            }
        }, true);
    }


    /**
     * 老师审核
     *
     * @param operateType               审核结果
     */
    public static void teaJudgeWenda(String taskId, String desktopId, String askId, String pageId, String replyId,
                                     final AnswerStrokeBean answerStrokeBean, int operateType, final OnTeaJudgeWendaListener onTeaJudgeWendaListener) {
        // This overload can be called directly when the stroke files are already online; it shows
        // the progress dialog that its callbacks hide.
        CommonDialogHelper.getInstance().showProgress(false);
        // Uses the desktopId parameter, not the current pager desktop, so a reply can be judged on
        // a desktop other than the one shown.
        String url = String.format(Locale.getDefault(), "/api/v1/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/askanswers/%s/pics/%s/replys/%s/judge", getUserId(), getClassRoomId(), desktopId, taskId, askId, pageId, replyId);
        // The current teacher is sent as operator, and status is fixed at 0; for teacher 12 and
        // operateType 1 this appends "?operatorId=12&operateType=1&askAnswerStatus=0".
        url += "?operatorId=" + getUserId() + "&operateType=" + operateType + "&askAnswerStatus=" + 0;
        HLog.d(TAG, "老师审核回答请求url: " + url + "body: " + answerStrokeBean.toString());
        // Unlike the map-based calls, this sends the stroke bean as the request body and parses a
        // plain BaseResBean.
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, url, answerStrokeBean, new BaseRequestCallBack<BaseResBean>() {
            @Override
            public void successCallBack(BaseResBean resBean) {
                CommonDialogHelper.getInstance().hideProgress();
                HLog.d(TAG, "老师审核回答成功： " + resBean.toString());
                if (resBean.getCode() == 200) {
                    if (onTeaJudgeWendaListener != null) {
                        // The user id comes from the stroke bean, so it matches whatever was put
                        // there before upload.
                        onTeaJudgeWendaListener.onTeaJudgeWendaSuccess(pageId, replyId, operateType, answerStrokeBean.getUserId());
                    }
                } else {
                    HLog.d(TAG, "老师审核回答失败： code: " + resBean.getCode() + " msg: " + resBean.getMsg());
                    if (onTeaJudgeWendaListener != null) {
                        onTeaJudgeWendaListener.onTeaJudegWendaFailed(resBean.getCode(), resBean.getMsg());
                    }
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                CommonDialogHelper.getInstance().hideProgress();
                HLog.d(TAG, "老师审核回答失败： code: " + code + " msg: " + msg);
                if (onTeaJudgeWendaListener != null) {
                    onTeaJudgeWendaListener.onTeaJudegWendaFailed(code, msg);
                }
            }
        });
    }


    /**
     * 老师答题请求回调
     */
    public interface OnTeaAnswerWendaListener {
        void onTeaAnswerSuccess();

        void onTeaAnswerFailed(int errCode, String errMsg);
    }

    /**
     * 老师答题，先上传缩略图和笔迹文件，再提交回答
     */
    public static void teaAnswerWenda(String taskId, String deskTopId, String askId, String pageId,
                                      String thumbPath, String handwritingPath, final OnTeaAnswerWendaListener onTeaAnswerWendaListener) {
        // Thumbnail first and handwriting second, matching the index reads in the success callback
        // below.
        List<String> paths = new ArrayList<>();
        paths.add(thumbPath);
        paths.add(handwritingPath);
        UploadFileManager.getInstance().batchUpload(paths, new UploadFileManager.UploadFileResultObserver() {
            @Override
            public void onBatchSuccessCallBack(List<String> onlineFilePathList) {
                AnswerStrokeBean answerStrokeBean = new AnswerStrokeBean();
                // Here the stroke bean is tagged with the logged-in teacher's id, since the answer
                // is the teacher's own.
                answerStrokeBean.setUserId(getUserId());
                answerStrokeBean.setThumbnailUrl(onlineFilePathList.get(0));
                answerStrokeBean.setHandwritingUrl(onlineFilePathList.get(1));

                // Posts the uploaded URLs through the overload below, which owns the progress
                // dialog.
                teaAnswerWenda(taskId, deskTopId, askId, pageId, answerStrokeBean, onTeaAnswerWendaListener);
            }

            @Override
            public void onFailedCallBack(String reqFlag, int errorCode, final String errorStr) {
                // Upload failure reports through the answer listener and no answer request is
                // made.
                onTeaAnswerWendaListener.onTeaAnswerFailed(errorCode, "审核失败: " + errorStr);
                HLog.d(TAG, " 老师回答文件上传失败 code: " + errorCode + "msg: " + errorStr);
            }
        }, true);
    }

    /**
     * 老师答题
     */
    public static void teaAnswerWenda(String taskId, String deskTopId, String askId, String pageId, final AnswerStrokeBean answerStrokeBean, final OnTeaAnswerWendaListener onTeaAnswerWendaListener) {
        CommonDialogHelper.getInstance().showProgress(false);
        // The path ends in "replys/teacher" and has no query string; all answer data travels in
        // the body.
        String url = String.format(Locale.getDefault(), "/api/v1/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/askanswers/%s/pics/%s/replys/teacher", getUserId(), getClassRoomId(), deskTopId, taskId, askId, pageId);
        HLog.d(TAG, "老师回答请求url: " + url + " body: " + answerStrokeBean.toString());
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, url, answerStrokeBean, new BaseRequestCallBack<BaseResBean>() {
            @Override
            public void successCallBack(BaseResBean resBean) {
                CommonDialogHelper.getInstance().hideProgress();
                HLog.d(TAG, "老师回答成功： " + resBean.toString());
                // Success carries no data; only code 200 counts, anything else goes to the failed
                // method.
                if (resBean.getCode() == 200) {
                    if (onTeaAnswerWendaListener != null) {
                        onTeaAnswerWendaListener.onTeaAnswerSuccess();
                    }
                } else {
                    HLog.d(TAG, "老师回答失败： code: " + resBean.getCode() + " msg: " + resBean.getMsg());
                    if (onTeaAnswerWendaListener != null) {
                        onTeaAnswerWendaListener.onTeaAnswerFailed(resBean.getCode(), resBean.getMsg());
                    }
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                CommonDialogHelper.getInstance().hideProgress();
                HLog.d(TAG, "老师回答失败： code: " + code + " msg: " + msg);
                if (onTeaAnswerWendaListener != null) {
                    onTeaAnswerWendaListener.onTeaAnswerFailed(code, msg);
                }
            }
        });
    }

    /**
     * 老师获取未发送截图学生id请求回调
     */
    public interface OnTeaGetUnsendIdsListener {
        /**
         * Receives the data list from the response when the code is 200.
         */
        void onTeaGetUnsendIdsSuc(List<Long> unsendIds);

        void onTeaGetUnsendIdsFailed(int errCode, String errMsg);
    }

    /**
     * 老师关闭问答
     */
    public static void teaCloseWenda(String taskId, String askanswers, final OnTeaStartWendaListener onTeaStartWendaListener) {
        // Finishing a Q&A reuses the start listener and response type, so callers tell start and
        // finish apart by which method they called.
        CommonDialogHelper.getInstance().showProgress(false);
        // The Q&A id is the askanswers argument; classroom and desktop come from the current
        // config as in teaStartWenda.
        String url = String.format(Locale.getDefault(), "/api/v1/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/askanswers/%s/finish", getUserId(), getClassRoomId(), getDesktopId(), taskId, askanswers);
        // Same class-mode query as the start call: small class gives "?model=1", otherwise
        // "?model=0".
        url += "?model=" + (DivisionClassManager.getInstance().isSmallClass() ? 1 : 0);
        HLog.d(TAG, "老师关闭问答url: " + url);
        HttpBusinessBaseReq.baseHttpMapRequest("", HttpRequest.RequestMethod.POST, url, null, true, new BaseRequestCallBack<StartWendaBean>() {
            @Override
            public void successCallBack(StartWendaBean resBean) {
                CommonDialogHelper.getInstance().hideProgress();
                // Logs the id passed in rather than a value read from the response.
                HLog.d(TAG, "老师关闭问答成功： " + resBean.toString() + ",问答id:" + askanswers);
                if (resBean.getCode() == 200) {
                    if (onTeaStartWendaListener != null) {
                        onTeaStartWendaListener.onTeaStartWendaSuccess(resBean);
                    }
                } else {
                    HLog.d(TAG, "老师关闭问答失败： code: " + resBean.getCode() + " msg: " + resBean.getMsg());
                    if (onTeaStartWendaListener != null) {
                        onTeaStartWendaListener.onTeaStartWendaFailed(resBean.getCode(), resBean.getMsg());
                    }
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                CommonDialogHelper.getInstance().hideProgress();
                HLog.d(TAG, "老师关闭问答失败： code: " + code + " msg: " + msg);
                if (onTeaStartWendaListener != null) {
                    onTeaStartWendaListener.onTeaStartWendaFailed(code, msg);
                }
            }
        });

    }

    /**
     * Asks for the ids of students who have not sent a screenshot; classroom and desktop are
     * supplied by the caller, and only the user id comes from the config. No progress dialog is
     * shown, so it can run without blocking the screen.
     */
    public static void getUnsendCount(String classRoomId, String desktopId, String taskId, OnTeaGetUnsendIdsListener onTeaGetUnsendIdsListener) {
        HLog.d("xhhyj", "getUnsendCount, classRoomId:" + classRoomId + ",desktopId:" + desktopId);
        String url = String.format(Locale.getDefault(), "/api/v1/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/askanswer/unsend_stu_ids",
                getUserId(),
                classRoomId,
                desktopId,
                taskId);
        HLog.d(TAG, "老师获取未发送截图学生id，url: " + url);
        // GET with no body or map; the response is parsed into TeaGetUnsendIdsResBean.
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, null, new BaseRequestCallBack<TeaGetUnsendIdsResBean>() {
            @Override
            public void successCallBack(TeaGetUnsendIdsResBean resBean) {
                HLog.d(TAG, "老师获取未发送截图学生id成功： " + resBean.toString());
                // Only code 200 passes the data on; other codes and transport failures both reach
                // the failed method.
                if (resBean.getCode() == 200) {
                    if (onTeaGetUnsendIdsListener != null) {
                        onTeaGetUnsendIdsListener.onTeaGetUnsendIdsSuc(resBean.getData());
                    }
                } else {
                    HLog.d(TAG, "老师获取未发送截图学生id失败： code: " + resBean.getCode() + " msg: " + resBean.getMsg());
                    if (onTeaGetUnsendIdsListener != null) {
                        onTeaGetUnsendIdsListener.onTeaGetUnsendIdsFailed(resBean.getCode(), resBean.getMsg());
                    }
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                HLog.d(TAG, "老师获取未发送截图学生id失败： code: " + code + " msg: " + msg);
                if (onTeaGetUnsendIdsListener != null) {
                    onTeaGetUnsendIdsListener.onTeaGetUnsendIdsFailed(code, msg);
                }
            }
        });
    }
}
