/*
 * Wraps the student side of a classroom question-and-answer feature as static calls to a REST API:
 * reading a question's detail, asking, asking again, answering, trying for and giving up an answer
 * turn, saving a screenshot, reading the student's status and screenshot count, and uploading note
 * files. Each classroom API path is built from the current classroom id and desktop id, which the
 * private helpers take from the teacher-side or student-side config depending on the client role,
 * plus the logged-in student id. Asking, asking again and answering run in two steps: the
 * thumbnail and handwriting files are batch-uploaded first, and only after that upload succeeds is
 * a screenshot bean holding the returned online URLs posted. In the listener-based calls, a
 * transport failure and a response code other than 200 both end in the same failed callback. The
 * screenshot-count call has no listener and broadcasts its data as a message instead.
 */
package com.xh.wenda.stu.model;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.comm.manager.UploadFileManager;
import com.xh.common.base.BaseResBean;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.http.HttpBaseUpload;
import com.xh.common.http.RequestCallBack;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.ToastUtils;
import com.xh.networkclient.HttpRequest;
import com.xh.wenda.common.bean.WendaDetailBean;
import com.xh.wenda.common.bean.WendaScreenshotBean;
import com.xh.wenda.stu.bean.StuGetAskAnswerStatus;
import com.xh.wenda.stu.bean.StuRushToAnswerBean;
import com.xh.wenda.stu.bean.StuScreenshootNumBean;
import com.xh.wenda.stu.bean.StuScreenshootResBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * @description:学生问答模组
 */
public class StuWendaModel {
    /**
     * Log tag for most methods here; the screenshot, status, count and upload methods log under
     * their own fixed tag instead.
     */
    private static String TAG = StuWendaModel.class.getSimpleName();

    /**
     * Read anew on each call, so a URL uses whichever desktop is current when it is built: on a
     * teacher client that is the desktop at the current view pager position, otherwise the
     * student's current classroom desktop.
     */
    private static String getDesktopId() {
        if (RoleJudgmentHelper.getInstance().isTeacherClient()) {
            return ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
        } else {
            return StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId();
        }
    }

    /**
     * 获取classRoomId
     */
    private static String getClassRoomId() {
        // Same role split as the desktop id, so the classroom and desktop ids in one URL both come
        // from the same config.
        if (RoleJudgmentHelper.getInstance().isTeacherClient()) {
            return ClassRoomConfig.getInstance().getClassRoomId();
        } else {
            return StudentClassRoomConfig.getInstance().getClassRoomId();
        }
    }

    /**
     * 获取当前登录学生id
     */
    private static int getUserId() {
        // Unlike the two helpers above, this does not branch on client role; the id always comes
        // from the student config.
        return StudentClassRoomConfig.getInstance().getStudentId();
    }

    /**
     * 学生端获取问答详情
     */
    public static void getStuWendaDetail(String taskId, String askAnswerId, String picId, int offset, int type, OnStuWendaDetailListener stuWendaDetailListener) {
        String url;
        // Ids are inserted as given, e.g. classroom "c1", desktop "d2", task "t3", pic "p4" give
        // /api/v1/classrooms/c1/desktops/d2/tasks/t3/pics/p4.
        url = String.format(Locale.getDefault(), "/api/v1/classrooms/%s/desktops/%s/tasks/%s/pics/%s", getClassRoomId(), getDesktopId(), taskId, picId);
        Map<String, Object> map = new HashMap<>();
        map.put("offset", offset);
        // Offset and type pass through from the caller, while the student id is always the
        // logged-in student's, so this can only read the current student's view of a question.
        map.put("stuId", getUserId());
        map.put("askAnswerId", askAnswerId);
        map.put("type", type);
        // The status sent is fixed at 0 for every detail request; callers cannot choose it.
        map.put("askAnswerStatus", 0);
        HLog.d(TAG, "学生问答详情url: " + url + "map:" + map.toString());
        // The query map built above goes with the path; the listener is reached only from the two
        // callbacks below.
        HttpBusinessBaseReq.baseHttpMapRequest("", HttpRequest.RequestMethod.GET, url, map, true, new BaseRequestCallBack<WendaDetailBean>() {

            @Override
            public void successCallBack(WendaDetailBean resBean) {
                // On code 200 the listener hears success only when data is present; with null data
                // this logs and shows a short toast, and neither listener method runs, so a caller
                // waiting on the listener gets no callback at all.
                if (resBean.getCode() == 200) {
                    if (resBean != null && resBean.getData() != null) {
                        HLog.d(TAG, "学生问答详情成功： " + resBean.getData().toString());
                        if (stuWendaDetailListener != null) {
                            stuWendaDetailListener.onStuWendaDetailSuccess(resBean);
                        }
                    } else {
                        HLog.d(TAG, "学生问答详情成功,接口返回为空");
                        ToastUtils.showShort("学生问答详情接口返回为空");
                    }
                } else {
                    // A server rejection is forwarded with the server's own code and message,
                    // through the same method as a transport error.
                    HLog.d(TAG, "学生问答详情失败： code: " + resBean.getCode() + " msg: " + resBean.getMsg());
                    if (stuWendaDetailListener != null) {
                        stuWendaDetailListener.onStuWendaDetailFailed(resBean.getCode(), resBean.getMsg());
                    }
                }
            }

            @Override
            public void failedCallBack(int errorCode, String errorStr) {
                // Transport-level failure, e.g. no network, reported with the request layer's code
                // and text.
                HLog.d(TAG, "学生问答详情失败： code: " + errorCode + " msg: " + errorStr);
                if (stuWendaDetailListener != null) {
                    stuWendaDetailListener.onStuWendaDetailFailed(errorCode, errorStr);
                }
            }
        });

    }

    /**
     * 查询问答详情
     */
    public interface OnStuWendaDetailListener {
        /**
         * Receives the whole response bean rather than just its data, and only when code is 200
         * and data is non-null.
         */
        void onStuWendaDetailSuccess(WendaDetailBean wendaDetailBean);

        /**
         * Gets both server codes (anything but 200) and request-layer error codes, which callers
         * must tell apart by value.
         */
        void onStuWendaDetailFailed(int code, String msg);
    }

    /**
     * 提问
     */
    public static void stuSendWenda(String taskId, String askAnswerId, String picId, String wendaThumbnailUrl, String wendaHandwritingUrl, boolean isAnonymous, OnStuSendWendaListener stuSendWendaListener) {
        // Order matters: the thumbnail is index 0 and the handwriting is index 1, and the success
        // callback reads the online URLs back by those same positions, e.g. local [thumb.png,
        // ink.png] maps to online [url0 → thumbnail, url1 → handwriting].
        List<String> pathList = new ArrayList<>();
        pathList.add(wendaThumbnailUrl);
        pathList.add(wendaHandwritingUrl);

        // Nothing is posted to the ask endpoint until the batch upload reports success; an upload
        // failure ends the flow here.
        UploadFileManager.getInstance().batchUpload(pathList, new UploadFileManager.UploadFileResultObserver() {
            @Override
            public void onBatchSuccessCallBack(List<String> onlineFilePathList) {
                WendaScreenshotBean wendaScreenshotBean = new WendaScreenshotBean();
                // The bean carries the student's id and nickname, so the server learns who asked
                // from the body as well as from the path.
                wendaScreenshotBean.setUserId(getUserId());
                wendaScreenshotBean.setUserName(StudentClassRoomConfig.getInstance().getNickName());
                wendaScreenshotBean.setThumbnailUrl(onlineFilePathList.get(0));
                wendaScreenshotBean.setHandwritingUrl(onlineFilePathList.get(1));
                // The picture URL is set to the fixed value "-1" in the ask, ask-again and answer
                // flows alike.
                wendaScreenshotBean.setPicUrl("-1");

                // The anonymity flag is passed through untouched and ends up in the query string
                // of the ask request.
                sendWendaMsg(taskId, askAnswerId, picId, wendaScreenshotBean, isAnonymous, stuSendWendaListener);
            }

            @Override
            public void onFailedCallBack(String reqFlag, int errorCode, String errorStr) {
                // This path calls the listener without a null check, so callers must pass a
                // non-null listener; the message is prefixed before the upload error text.
                stuSendWendaListener.onStuSendWendaFailed(errorCode, "提问失败: " + errorStr);
                HLog.d(TAG, " 提问笔记上传失败 code: " + errorCode + "msg: " + errorStr);
            }
        }, true);
    }

    /**
     * 回答
     */
    public static void stuSendAnswer(String taskId, String askAnswerId, String picId, String wendaThumbnailUrl, String wendaHandwritingUrl, OnStuSendAnswerListener stuSendAnswerListener) {
        // Same two-file order as for asking: thumbnail first, handwriting second, read back by
        // index 0 and 1.
        List<String> pathList = new ArrayList<>();
        pathList.add(wendaThumbnailUrl);
        pathList.add(wendaHandwritingUrl);

        UploadFileManager.getInstance().batchUpload(pathList, new UploadFileManager.UploadFileResultObserver() {
            @Override
            public void onBatchSuccessCallBack(List<String> onlineFilePathList) {
                WendaScreenshotBean wendaScreenshotBean = new WendaScreenshotBean();
                wendaScreenshotBean.setUserId(getUserId());
                wendaScreenshotBean.setUserName(StudentClassRoomConfig.getInstance().getNickName());
                wendaScreenshotBean.setThumbnailUrl(onlineFilePathList.get(0));
                wendaScreenshotBean.setHandwritingUrl(onlineFilePathList.get(1));
                wendaScreenshotBean.setPicUrl("-1");

                // The answer post starts only after both files are online.
                sendWendaAnswer(taskId, askAnswerId, picId, wendaScreenshotBean, stuSendAnswerListener);
            }

            @Override
            public void onFailedCallBack(String reqFlag, int errorCode, String errorStr) {
                // Listener is used without a null check here, so a non-null listener is required
                // for the upload-failure path.
                stuSendAnswerListener.onStuSendAnswerFailed(errorCode, "回答失败: " + errorStr);
                HLog.d(TAG, " 回答笔记上传失败 code: " + errorCode + "msg: " + errorStr);
            }
        }, true);
    }

    /**
     * 发送回答
     */
    private static void sendWendaAnswer(String taskId, String askAnswerId, String picId, WendaScreenshotBean wendaScreenshotBean, OnStuSendAnswerListener stuSendAnswerListener) {
        // The answer path names the question and picture but has no student segment; the student
        // is identified only by the userId and userName in the body bean.
        String url = String.format(Locale.getDefault(), "/api/v1/classrooms/%s/desktops/%s/tasks/%s/askanswers/%s/pics/%s/replys/student", getClassRoomId(), getDesktopId(), taskId, askAnswerId, picId);
        // Answers always go out as non-anonymous, giving a query string of "?anonymous=false".
        url += "?anonymous=" + false;
        HLog.d(TAG, "学生发送回答url: " + url + " body: " + wendaScreenshotBean.toString());
        // The bean is posted as the request body.
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, url, wendaScreenshotBean, new BaseRequestCallBack<BaseResBean>() {

            @Override
            public void successCallBack(BaseResBean resBean) {
                HLog.d(TAG, "学生发送回答成功： " + resBean.toString());
                if (resBean.getCode() == 200) {
                    if (stuSendAnswerListener != null) {
                        // Echoes the picId back so the caller can tell which picture's answer was
                        // accepted.
                        stuSendAnswerListener.onStuSendAnswerSuccess(picId);
                    }
                } else {
                    HLog.d(TAG, "学生发送回答失败： code: " + resBean.getCode() + " msg: " + resBean.getMsg());
                    if (stuSendAnswerListener != null) {
                        stuSendAnswerListener.onStuSendAnswerFailed(resBean.getCode(), resBean.getMsg());
                    }
                }
            }

            @Override
            public void failedCallBack(int errorCode, String errorStr) {
                HLog.d(TAG, "学生发送回答失败： code: " + errorCode + " msg: " + errorStr);
                if (stuSendAnswerListener != null) {
                    stuSendAnswerListener.onStuSendAnswerFailed(errorCode, errorStr);
                }
            }
        });

    }

    /**
     * 发送问答信息
     */
    private static void sendWendaMsg(String taskId, String askAnswerId, String picId, WendaScreenshotBean wendaScreenshotBean, boolean isAnonymous, OnStuSendWendaListener stuSendWendaListener) {
        // Unlike the answer path, this one places the student id between the question and picture,
        // e.g. .../askanswers/a1/stus/42/pics/p4/ask.
        String url = String.format(Locale.getDefault(), "/api/v1/classrooms/%s/desktops/%s/tasks/%s/askanswers/%s/stus/%s/pics/%s/ask", getClassRoomId(), getDesktopId(), taskId, askAnswerId, getUserId(), picId);
        // String concatenation of the boolean gives "?anonymous=true" or "?anonymous=false".
        url += "?anonymous=" + isAnonymous;
        HLog.d(TAG, "学生发送问答url: " + url + " body: " + wendaScreenshotBean.toString());
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, url, wendaScreenshotBean, new BaseRequestCallBack<BaseResBean>() {

            @Override
            public void successCallBack(BaseResBean resBean) {
                HLog.d(TAG, "学生发送问答成功： " + resBean.toString());
                if (resBean.getCode() == 200) {
                    if (stuSendWendaListener != null) {
                        // Success carries no data; the caller only learns that the server returned
                        // 200.
                        stuSendWendaListener.onStuSendWendaSuccess();
                    }
                } else {
                    HLog.d(TAG, "学生发送问答失败： code: " + resBean.getCode() + " msg: " + resBean.getMsg());
                    if (stuSendWendaListener != null) {
                        stuSendWendaListener.onStuSendWendaFailed(resBean.getCode(), resBean.getMsg());
                    }
                }
            }

            @Override
            public void failedCallBack(int errorCode, String errorStr) {
                HLog.d(TAG, "学生发送问答失败： code: " + errorCode + " msg: " + errorStr);
                if (stuSendWendaListener != null) {
                    stuSendWendaListener.onStuSendWendaFailed(errorCode, errorStr);
                }
            }
        });
    }

    /**
     * 学生发送问答的监听
     */
    public interface OnStuSendWendaListener {
        /**
         * Called only after both the file upload and the ask post have succeeded.
         */
        void onStuSendWendaSuccess();

        /**
         * Covers upload failures (prefixed message), server codes other than 200, and transport
         * errors.
         */
        void onStuSendWendaFailed(int code, String msg);
    }


    /**
     * 学生重新发起问答
     */
    public static void stuSendWendaAgain(String taskId, String askAnswerId, String picId, String wendaThumbnailUrl, String wendaHandwritingUrl, OnStuSendWendaAgainListener stuSendWendaAgainListener) {
        // Same upload order as the first ask: thumbnail at index 0, handwriting at index 1.
        List<String> pathList = new ArrayList<>();
        pathList.add(wendaThumbnailUrl);
        pathList.add(wendaHandwritingUrl);

        UploadFileManager.getInstance().batchUpload(pathList, new UploadFileManager.UploadFileResultObserver() {
            @Override
            public void onBatchSuccessCallBack(List<String> onlineFilePathList) {
                WendaScreenshotBean wendaScreenshotBean = new WendaScreenshotBean();
                wendaScreenshotBean.setUserId(getUserId());
                wendaScreenshotBean.setUserName(StudentClassRoomConfig.getInstance().getNickName());
                wendaScreenshotBean.setThumbnailUrl(onlineFilePathList.get(0));
                wendaScreenshotBean.setHandwritingUrl(onlineFilePathList.get(1));
                wendaScreenshotBean.setPicUrl("-1");
                // Asking again takes no anonymity flag; only this method's arguments and the
                // freshly built bean are passed on.
                sendWendaMsgAgain(taskId, askAnswerId, picId, wendaScreenshotBean, stuSendWendaAgainListener);
            }

            @Override
            public void onFailedCallBack(String reqFlag, int errorCode, String errorStr) {
                // Listener is called without a null check on upload failure, so it must be
                // non-null.
                stuSendWendaAgainListener.onStuSendWendaAgainFailed(errorCode, "提问失败: " + errorStr);
                HLog.d(TAG, " 提问笔记上传失败 code: " + errorCode + "msg: " + errorStr);
            }
        }, true);
    }

    /**
     * 学生重新发送问答
     */
    private static void sendWendaMsgAgain(String taskId, String askAnswerId, String picId, WendaScreenshotBean wendaScreenshotBean, OnStuSendWendaAgainListener stuSendWendaAgainListener) {
        // The path ends in /ask/again, with no student segment and no query string; the student is
        // identified by the body bean.
        String url = String.format(Locale.getDefault(), "/api/v1/classrooms/%s/desktops/%s/tasks/%s/askanswers/%s/pics/%s/ask/again", getClassRoomId(), getDesktopId(), taskId, askAnswerId, picId);
        HLog.d(TAG, "学生重新发起问答url: " + url + "body: " + wendaScreenshotBean.toString());
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, url, wendaScreenshotBean, new BaseRequestCallBack<BaseResBean>() {

            @Override
            public void successCallBack(BaseResBean resBean) {
                HLog.d(TAG, "学生重新发起问答成功： " + resBean.toString());
                if (resBean.getCode() == 200) {
                    if (stuSendWendaAgainListener != null) {
                        // Success carries no data, as with the first ask.
                        stuSendWendaAgainListener.onStuSendWendaAgainSuccess();
                    }
                } else {
                    HLog.d(TAG, "学生重新发起问答失败： code: " + resBean.getCode() + " msg: " + resBean.getMsg());
                    if (stuSendWendaAgainListener != null) {
                        stuSendWendaAgainListener.onStuSendWendaAgainFailed(resBean.getCode(), resBean.getMsg());
                    }
                }
            }

            @Override
            public void failedCallBack(int errorCode, String errorStr) {
                HLog.d(TAG, "学生重新发起问答失败： code: " + errorCode + " msg: " + errorStr);
                if (stuSendWendaAgainListener != null) {
                    stuSendWendaAgainListener.onStuSendWendaAgainFailed(errorCode, errorStr);
                }
            }
        });
    }

    /**
     * 学生重新发送问答监听
     */
    public interface OnStuSendWendaAgainListener {
        /**
         * Called only after both the upload and the ask-again post succeed.
         */
        void onStuSendWendaAgainSuccess();

        void onStuSendWendaAgainFailed(int code, String msg);
    }

    /**
     * 学生发送回答监听
     */
    public interface OnStuSendAnswerListener {
        /**
         * Receives the same picId that was passed to the answer call.
         */
        void onStuSendAnswerSuccess(String picId);

        void onStuSendAnswerFailed(int code, String msg);
    }

    /**
     * 学生发起抢答
     */
    public static void stuRushToAnswer(String taskId, String askAnswerId, String picId, OnStuStartRushToAnswerListener stuStartRushToAnswerListener) {
        // Posted with a null body; the student id is the last path segment, e.g.
        // .../pics/p4/stus/42/answer/try.
        String url = String.format(Locale.getDefault(), "/api/v1/classrooms/%s/desktops/%s/tasks/%s/askanswers/%s/pics/%s/stus/%s/answer/try", getClassRoomId(), getDesktopId(), taskId, askAnswerId, picId, getUserId());
        HLog.d(TAG, "学生开始抢答url: " + url);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, url, null, new BaseRequestCallBack<StuRushToAnswerBean>() {

            @Override
            public void successCallBack(StuRushToAnswerBean resBean) {
                HLog.d(TAG, "学生开始抢答成功： " + resBean.toString());
                if (resBean.getCode() == 200) {
                    // Code 200 alone is not enough: data must be present and report success, so a
                    // lost attempt arrives at onStuRushAnswerFail with code 200 and the server's
                    // message.
                    if (resBean.getData() == null || !resBean.getData().isSuccess()) {
                        HLog.d(TAG, "学生开始抢答失败： code: " + resBean.getCode() + " msg: " + resBean.getMsg());
                        if (stuStartRushToAnswerListener != null) {
                            stuStartRushToAnswerListener.onStuRushAnswerFail(resBean.getCode(), resBean.getMsg());
                        }
                    } else {
                        if (stuStartRushToAnswerListener != null) {
                            // The whole bean is passed, so the caller can read the attempt's data
                            // itself.
                            stuStartRushToAnswerListener.onStuRushAnswerSuccess(resBean);
                        }
                    }
                } else {
                    HLog.d(TAG, "学生开始抢答失败： code: " + resBean.getCode() + " msg: " + resBean.getMsg());
                    if (stuStartRushToAnswerListener != null) {
                        stuStartRushToAnswerListener.onStuRushAnswerFail(resBean.getCode(), resBean.getMsg());
                    }
                }
            }

            @Override
            public void failedCallBack(int errorCode, String errorStr) {
                HLog.d(TAG, "学生开始抢答失败： code: " + errorCode + " msg: " + errorStr);
                if (stuStartRushToAnswerListener != null) {
                    stuStartRushToAnswerListener.onStuRushAnswerFail(errorCode, errorStr);
                }
            }
        });
    }

    /**
     * 抢答监听
     */
    public interface OnStuStartRushToAnswerListener {
        /**
         * Reached only when code is 200 and the data reports success.
         */
        void onStuRushAnswerSuccess(StuRushToAnswerBean stuRushToAnswerBean);

        void onStuRushAnswerFail(int code, String msg);
    }


    /**
     * 学生放弃答题
     */
    public static void stuAbandonAnswer(String taskId, String askAnswerId, String picId, OnStuAbandonListener stuAbandonListener) {
        // Path mirrors the try-to-answer one, ending in /answer/giveup instead.
        String url = String.format(Locale.getDefault(), "/api/v1/classrooms/%s/desktops/%s/tasks/%s/askanswers/%s/pics/%s/stus/%s/answer/giveup", getClassRoomId(), getDesktopId(), taskId, askAnswerId, picId, getUserId());
        HLog.d(TAG, "学生弃答url: " + url);
        // Sent as DELETE with a null parameter map.
        HttpBusinessBaseReq.baseHttpMapRequest("", HttpRequest.RequestMethod.DELETE, url, null, true, new BaseRequestCallBack<StuRushToAnswerBean>() {

            @Override
            public void successCallBack(StuRushToAnswerBean resBean) {
                HLog.d(TAG, "学生弃答成功： " + resBean.toString());
                // Only the response code is checked; the data is not inspected, unlike the
                // try-to-answer call.
                if (resBean.getCode() == 200) {
                    if (stuAbandonListener != null) {
                        stuAbandonListener.onStuAbandonSuccess(resBean);
                    }
                } else {
                    HLog.d(TAG, "学生弃答失败： code: " + resBean.getCode() + " msg: " + resBean.getMsg());
                    if (stuAbandonListener != null) {
                        stuAbandonListener.onStuAbandonFail(resBean.getCode(), resBean.getMsg());
                    }
                }
            }

            @Override
            public void failedCallBack(int errorCode, String errorStr) {
                HLog.d(TAG, "学生弃答失败： code: " + errorCode + " msg: " + errorStr);
                if (stuAbandonListener != null) {
                    stuAbandonListener.onStuAbandonFail(errorCode, errorStr);
                }
            }
        });
    }

    /**
     * 答题放弃监听
     */
    public interface OnStuAbandonListener {
        /**
         * Receives the same bean type as the try-to-answer success.
         */
        void onStuAbandonSuccess(StuRushToAnswerBean stuRushToAnswerBean);

        void onStuAbandonFail(int code, String msg);
    }

    /**
     * 学生截图服务
     */
    public static void stuScreenshoot(String taskId, WendaScreenshotBean wendaScreenshotBean, OnStuScreenshootListener stuScreenshootListener) {
        // 显示loading
        CommonDialogHelper.getInstance().showProgress(false);
        // Same student id that getUserId returns, read directly from the student config.
        int userId = StudentClassRoomConfig.getInstance().getStudentId();
        // The screenshot path names the task and student but no question id.
        String url = String.format(Locale.getDefault(), "/api/v1/classrooms/%s/desktops/%s/tasks/%s/stus/%s/screenshot", getClassRoomId(), getDesktopId(), taskId, userId);
        HLog.d("xhhyj", "学生保存截图请求url: " + url + " wendaScreenshotBean=" + wendaScreenshotBean.toString());
        // The loading dialog shown above is hidden at the start of both callbacks, before the
        // listener runs, so every outcome that reaches a callback dismisses it.
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, url, wendaScreenshotBean, new BaseRequestCallBack<StuScreenshootResBean>() {

            @Override
            public void successCallBack(StuScreenshootResBean resBean) {
                // 隐藏Loading
                CommonDialogHelper.getInstance().hideProgress();
                HLog.d("xhhyj", "学生保存截图成功： " + resBean.toString());
                if (resBean.getCode() == 200) {
                    if (stuScreenshootListener != null) {
                        // Only the data part of the response is handed on, not the whole bean.
                        stuScreenshootListener.onStuScreenshootSuccess(resBean.getData());
                    }
                } else {
                    HLog.d("xhhyj", "学生保存截图失败： code: " + resBean.getCode() + " msg: " + resBean.getMsg());
                    if (stuScreenshootListener != null) {
                        stuScreenshootListener.onStuScreenshootFailed(resBean.getCode(), resBean.getMsg());
                    }
                }
            }

            @Override
            public void failedCallBack(int errorCode, String errorStr) {
                // 隐藏Loading
                CommonDialogHelper.getInstance().hideProgress();
                HLog.d("xhhyj", "学生保存截图失败： code: " + errorCode + " msg: " + errorStr);
                if (stuScreenshootListener != null) {
                    stuScreenshootListener.onStuScreenshootFailed(errorCode, errorStr);
                }
            }
        });
    }

    /**
     * 上传笔记接口
     */
    public static void uploadStorkes(List<String> pathList, OnUploadListener uploadListener) {
        // Goes straight through the HTTP upload helper to a fixed file-server address, not through
        // the upload manager used by the ask and answer flows.
        HttpBaseUpload.batchUpload("http://fileserver.example/XHFileServer/file/upload/CA104004", pathList, "", "", new RequestCallBack.UploadListener() {
            @Override
            public void onSuccess(String reqFlag, String message, String fileNetUrl, String... fileNetUrls) {
                HLog.d("xhhyj", "上传文件服务成功：" + message + " url: " + Arrays.asList(fileNetUrls).toString());
                // The listener gets the varargs URL array as a list; it is called without a null
                // check, so a non-null listener is required.
                uploadListener.onSuccess(Arrays.asList(fileNetUrls));
            }

            @Override
            public void onProgress(double progress) {
            }

            @Override
            public void onFailed(String reqFlag, int errorCode, String errorStr) {
                HLog.d("xhhyj", "上传文件服务失败，errorCode：" + errorCode + " errorStr: " + errorStr);
                // Upload failure passes the helper's code and text unchanged, with no prefix.
                uploadListener.onFailed(errorCode, errorStr);
            }
        });
    }

    /**
     * 学生截图返回接口
     */
    public interface OnStuScreenshootListener {
        /**
         * Receives the data part of the screenshot response.
         */
        void onStuScreenshootSuccess(StuScreenshootResBean.StuScreenshootBean stuScreenshootBean);

        void onStuScreenshootFailed(int code, String msg);
    }

    /**
     * 笔记上传监听
     */
    public interface OnUploadListener {
        /**
         * The list order follows the upload helper's returned URLs.
         */
        void onSuccess(List<String> fileUrls);

        void onFailed(int code, String msg);
    }

    /**
     * 学生获取AskAnswer状态
     */
    public static void stuGetAskAnswerStatus(String taskId, String askAnswerId, OnAskAnswerStatusListener onAskAnswerStatusListener) {
        // 显示loading
        CommonDialogHelper.getInstance().showProgress(false);
        int userId = StudentClassRoomConfig.getInstance().getStudentId();
        // Uses %d with Locale.ROOT so the student id is written in plain ASCII digits whatever the
        // device locale, e.g. id 42 gives .../askanswers/a1/stus/42/status.
        String url = String.format(Locale.ROOT, "/api/v1/classrooms/%s/desktops/%s/tasks/%s/askanswers/%s/stus/%d/status", getClassRoomId(), getDesktopId(), taskId, askAnswerId, userId);
        HLog.d("xhhyj", "学生请求恢复状态url: " + url);
        // GET with no body; as in the screenshot call, the loading dialog is hidden in both
        // callbacks before the listener runs.
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, null, new BaseRequestCallBack<StuGetAskAnswerStatus>() {

            @Override
            public void successCallBack(StuGetAskAnswerStatus resBean) {
                // 隐藏Loading
                CommonDialogHelper.getInstance().hideProgress();
                HLog.d("xhhyj", "学生状态获取成功： " + resBean.toString());
                if (resBean.getCode() == 200) {
                    if (onAskAnswerStatusListener != null) {
                        // The status arrives as a raw string and is not parsed here; the listener
                        // must interpret it.
                        onAskAnswerStatusListener.onSuccess(resBean.getData());
                    }
                } else {
                    HLog.d("xhhyj", "学生状态获取失败： code: " + resBean.getCode() + " msg: " + resBean.getMsg());
                    if (onAskAnswerStatusListener != null) {
                        onAskAnswerStatusListener.onFailed(resBean.getCode(), resBean.getMsg());
                    }
                }
            }

            @Override
            public void failedCallBack(int errorCode, String errorStr) {
                // 隐藏Loading
                CommonDialogHelper.getInstance().hideProgress();
                HLog.d("xhhyj", "学生状态获取失败： code: " + errorCode + " msg: " + errorStr);
                if (onAskAnswerStatusListener != null) {
                    onAskAnswerStatusListener.onFailed(errorCode, errorStr);
                }
            }
        });
    }

    /**
     * 学生状态返回接口
     */
    public interface OnAskAnswerStatusListener {
        /**
         * Receives the response's data string unparsed.
         */
        void onSuccess(String data);

        void onFailed(int code, String msg);
    }

    /**
     * 学生获取截图数量
     */
    public static void stuGetScreenshootNum() {
        int userId = StudentClassRoomConfig.getInstance().getStudentId();
        // The count path has no task or question segment, so it covers the student's screenshots
        // on the current desktop.
        String url = String.format(Locale.getDefault(), "/api/v1/classrooms/%s/desktops/%s/stus/%s/screenshot/num", getClassRoomId(), getDesktopId(), userId);
        HLog.d("xhhyj", "学生获取截图数量url: " + url);
        // Has no listener; the result is only broadcast, and failures are only logged.
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, null, new BaseRequestCallBack<StuScreenshootNumBean>() {

            @Override
            public void successCallBack(StuScreenshootNumBean resBean) {
                HLog.d("xhhyj", "学生获取截图数量成功： " + resBean.toString());
                if (resBean.getCode() == 200) {
                    // Broadcast under the name "stu_screen_shoot_num"; receivers must listen for
                    // that exact name, and on failure they hear nothing.
                    ContextMessage.sendMsg("stu_screen_shoot_num", resBean.getData());
                } else {
                    HLog.d("xhhyj", "学生获取截图数量失败： code: " + resBean.getCode() + " msg: " + resBean.getMsg());
                }
            }

            @Override
            public void failedCallBack(int errorCode, String errorStr) {
                // Transport failure is logged only; no message is sent, so receivers keep whatever
                // count they had.
                HLog.d("xhhyj", "学生获取截图数量失败： code: " + errorCode + " msg: " + errorStr);
            }
        });
    }
}
