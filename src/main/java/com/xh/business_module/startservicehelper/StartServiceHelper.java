/*
 * Keeps one shared instance that turns its arguments into Intents for services inside this app's
 * own package, starts or stops those services, and gates socket messages by client role and
 * connection state. Large or object-valued payloads, such as socket messages, handwriting strings
 * and note beans, are not put into the Intent. They are stored in CacheHelper's memory under a
 * newly generated long key, and only that key travels as an extra, so the receiving service has to
 * look the payload up by that key. Teacher sends need the teacher role and
 * TeacherWebSocketHelper.checkBoxOnline(), and student sends need the student role and
 * StudentWebSocketHelper.checkOnline(). Otherwise they return silently. The TaskDetail and
 * PptProgressBean download methods also act only for the resource types accepted by
 * needDownloadResourceType, and only while the app is in the foreground.
 */
package com.xh.business_module.startservicehelper;

import android.content.Intent;
import android.view.MotionEvent;
import android.util.SparseArray;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.notemanager.bean.ImageNoteBean;
import com.xh.business_module.notemanager.bean.StopSyncSaveParamBean;
import com.xh.business_module.pushmsgservice.HandWritingIntentService;
import com.xh.business_module.pushmsgservice.PptProgressBean;
import com.xh.business_module.resourcehelper.ResourceHelper;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.socketmsg.SocketSendMsgManager;
import com.xh.business_module.synchronous.bean.SynStuFeedbackToTeaBean;
import com.xh.commbean.RecordSoundSyncBean;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.log.HLog;
import com.xh.common.log.ZhLog;
import com.xh.common.util.CacheHelper;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.Utils;
import com.xh.ws.sockethelper.StudentWebSocketHelper;
import com.xh.ws.sockethelper.TeacherWebSocketHelper;
import com.xh.ws.socketrelation.bean.SocketMessage;

/**
 * The type parameter T is used only by startOnLinePersonService. getInstance returns the raw type,
 * so the shared instance does not fix T, and any relations object reaches that method unchecked.
 */
public class StartServiceHelper<T> {

    /**
     * It is volatile so that a thread taking the unlocked fast path in getInstance sees a fully
     * constructed instance once the field is non-null.
     */
    private volatile static StartServiceHelper startServiceHelper;

    public static StartServiceHelper getInstance() {
        // The outer null check skips the lock on every call after the first. The inner check, made
        // while holding the class lock, stops two threads that both saw null from each creating an
        // instance.
        if (null == startServiceHelper) {
            synchronized (StartServiceHelper.class) {
                if (null == startServiceHelper) {
                    startServiceHelper = new StartServiceHelper();
                }
            }
        }
        // Every caller gets the same object, including the internal getInstance() calls further
        // down, which therefore refer to this same instance.
        return startServiceHelper;
    }

    /**
     * Hands a touch of a synchronized handwriting view on to HandWritingIntentService: strokes on
     * the synchronized material (isSynMaterial) go out as material strokes (tag 1), the others as
     * hand strokes (tag 2).
     */
    public void startHandWritingIntentService(MotionEvent motionEvent, boolean isRubber, int drawType, int penColor,
                                              float penSize, boolean isSynMaterial) {
        HandWritingIntentService.startHandWritingIntentService(motionEvent, isRubber, drawType, penColor, penSize,
                isSynMaterial ? 1 : 2);
    }

    /**
     * 下载ppt 服务
     *
     * @param taskDetail
     */
    public void startDownLoadPptService(TaskDetail taskDetail) {
        // Fills in defaults: isAutoSyn false, isFormPrepare false, and needSendNotify taken from
        // StudentClassRoomConfig.isAutoClass(). For example, when isAutoClass() is true the
        // service is asked to send a notification.
        startDownLoadPptService(taskDetail, false, StudentClassRoomConfig.getInstance().isAutoClass(), false);
    }

    /**
     * 下载ppt 服务
     *
     * @param taskDetail
     */
    public void startDownLoadPptService(TaskDetail taskDetail, boolean needSendNotify) {
        // Both isAutoSyn and isFormPrepare are fixed to false, and the caller chooses only
        // needSendNotify.
        startDownLoadPptService(taskDetail, false, needSendNotify, false);
    }

    /**
     * 下载ppt 服务
     *
     * @param taskDetail
     * @param isAutoSyn      是否是自动开课
     * @param needSendNotify 是否需要发送通知
     * @param isFormPrepare  是否是备课模式
     */
    public void startDownLoadPptService(TaskDetail taskDetail, boolean isAutoSyn, boolean needSendNotify, boolean isFormPrepare) {
        //前台可以启动
        if (needDownloadResourceType(taskDetail.getTaskType())
                && ContextMessage.isAppOnForeground()) {
            // This code runs only when the task type is one of needDownloadResourceType's values
            // and the app is in the foreground. In any other case the method returns without
            // starting anything and gives the caller no sign of it.
            String taskId = taskDetail.getTaskId();
            String resourceId = taskDetail.getSourceId();
            String desktopId = taskDetail.getDesktopId();
            Intent downloadIntent = new Intent();
            downloadIntent.putExtra("desktopId", desktopId);
            downloadIntent.putExtra("taskId", taskId);
            downloadIntent.putExtra("resourceId", resourceId);
            downloadIntent.putExtra("taskMemo", taskDetail.getMemo());
            downloadIntent.putExtra("needSendNotify", needSendNotify);
            downloadIntent.putExtra("isAutoSyn", isAutoSyn);
            downloadIntent.putExtra("isFormPrepare", isFormPrepare);
            // The task's time length goes under the key AudioTime. The PptProgressBean overload
            // never sets this key, so the service has to cope with it being absent.
            downloadIntent.putExtra("AudioTime", taskDetail.getTimeLength());
            // Every download and resource method in this class uses the action
            // download_ppt_action, so a single service tells the requests apart only by which
            // extras are present.
            downloadIntent.setAction("download_ppt_action");
            // Setting the package makes the Intent explicit to this app. Android 5.0 and later
            // reject implicit Intents passed to startService.
            downloadIntent.setPackage(Utils.getContext().getPackageName());
            Utils.getContext().startService(downloadIntent);
        }
    }

    /**
     * 老师 发送消息给 多个学生
     *
     * @param message
     * @param toTag
     */
    public void sendSocketMsgTeacherToMoreStudent(SocketMessage message, String toTag) {
        // A client that is not the teacher role returns here, so calling this on a student device
        // does nothing.
        if (!RoleJudgmentHelper.getInstance().isTeacherClient()) {
            return;
        }
        //判断在线，不在线的时候不发送
        if (!TeacherWebSocketHelper.getInstance().checkBoxOnline()) {
            return;
        }
        // This sends directly through SocketSendMsgManager and does not start the socket send
        // service, unlike sendMsgToOneDeskTop and the student send methods.
        SocketSendMsgManager.getInstance().sendSocketMsgTeacherToMoreStudent(message, toTag);
    }


    /**
     * 下载ppt 服务
     */
    public void startDownLoadPptService(TaskDetail taskDetail, boolean isAutoSyn, boolean needSendNotify,
                                        boolean isFormPrepare, boolean isFromDot) {
        //前台可以启动
        if (needDownloadResourceType(taskDetail.getTaskType())
                && ContextMessage.isAppOnForeground()) {
            // This does the same as the four-flag TaskDetail overload, with the same type and
            // foreground gate, and adds only the isFromDot extra.
            String taskId = taskDetail.getTaskId();
            String resourceId = taskDetail.getSourceId();
            String desktopId = taskDetail.getDesktopId();
            Intent downloadIntent = new Intent();
            downloadIntent.putExtra("desktopId", desktopId);
            downloadIntent.putExtra("taskId", taskId);
            downloadIntent.putExtra("taskMemo", taskDetail.getMemo());
            downloadIntent.putExtra("resourceId", resourceId);
            downloadIntent.putExtra("needSendNotify", needSendNotify);
            downloadIntent.putExtra("isAutoSyn", isAutoSyn);
            downloadIntent.putExtra("isFormPrepare", isFormPrepare);
            // Only this overload sets isFromDot, so in every other download request the service
            // finds the key absent.
            downloadIntent.putExtra("isFromDot", isFromDot);
            downloadIntent.putExtra("AudioTime", taskDetail.getTimeLength());
            downloadIntent.setAction("download_ppt_action");
            downloadIntent.setPackage(Utils.getContext().getPackageName());
            Utils.getContext().startService(downloadIntent);
        }
    }

    /**
     * 下载ppt 服务
     *
     * @param pptProgressBean
     * @param isAutoSyn       是否自动同步
     * @param needSendNotify  需要发送通知文案
     */
    public void startDownLoadPptService(PptProgressBean pptProgressBean, boolean isAutoSyn, boolean needSendNotify) {
        //前台可以启动
        if (needDownloadResourceType(pptProgressBean.getResourceType())
                && ContextMessage.isAppOnForeground()) {
            // Here the gate checks the bean's resource type, and isFormPrepare comes from the bean
            // instead of a parameter. The bean also supplies subTaskId, fromPrepareDeskTop,
            // originTotalNumber and taskStatus, which the TaskDetail overloads do not send.
            String taskId = pptProgressBean.getTaskId();
            String resourceId = pptProgressBean.getResourceId();
            String desktopId = pptProgressBean.getDeskTopId();
            String subTaskId = pptProgressBean.getSubTaskId();
            boolean isFromPrepareDeskTop = pptProgressBean.isFromPrepareDeskTop();
            int originTotalNumber = pptProgressBean.getOriginTotalNumber();
            int taskStatus = pptProgressBean.getTaskStatus();
            boolean isFormPrepare = pptProgressBean.isFormPrepare();
            Intent downloadIntent = new Intent();
            downloadIntent.putExtra("desktopId", desktopId);
            downloadIntent.putExtra("taskId", taskId);
            downloadIntent.putExtra("resourceId", resourceId);
            downloadIntent.putExtra("taskMemo", pptProgressBean.getTaskMemo());
            downloadIntent.putExtra("needSendNotify", needSendNotify);
            downloadIntent.putExtra("isAutoSyn", isAutoSyn);
            downloadIntent.putExtra("subTaskId", subTaskId);
            downloadIntent.putExtra("fromPrepareDeskTop", isFromPrepareDeskTop);
            // originTotalNumber and taskStatus are copied from the bean as ints under these exact
            // keys.
            downloadIntent.putExtra("originTotalNumber", originTotalNumber);
            downloadIntent.putExtra("taskStatus", taskStatus);
            downloadIntent.putExtra("isFormPrepare", isFormPrepare);
            downloadIntent.setAction("download_ppt_action");
            downloadIntent.setPackage(Utils.getContext().getPackageName());
            Utils.getContext().startService(downloadIntent);
        }
    }


    /**
     * 下载 ppt资源
     *
     * @param desktopId
     * @param taskId
     * @param resourceId
     * @param isSyn
     * @param teaAreaHeight
     * @param teaAreaWidth
     */
    public void startDownLoadPptService(String desktopId, String taskId, String resourceId,
                                        boolean isSyn, int teaAreaHeight, int teaAreaWidth, String subTaskId, int taskStatus,
                                        boolean needSendNotify) {
        // The overloads that take plain ids skip the type and foreground gate and start the
        // service every time. They first set ResourceHelper's downloading flag to true, and
        // nothing in this class sets it back to false.
        ResourceHelper.getInstance().setDownloading(true);
        Intent downloadIntent = new Intent();
        downloadIntent.putExtra("desktopId", desktopId);
        downloadIntent.putExtra("taskId", taskId);
        downloadIntent.putExtra("resourceId", resourceId);
        // The sync flag goes under the key isSync here, while the TaskDetail and PptProgressBean
        // overloads use isAutoSyn. A receiver that reads only one of these keys will not see the
        // other.
        downloadIntent.putExtra("isSync", isSyn);
        // The teacher's area height and width go as separate int extras. Callers pass height
        // before width, in the same order as the parameter list.
        downloadIntent.putExtra("teaAreaHeight", teaAreaHeight);
        downloadIntent.putExtra("teaAreaWidth", teaAreaWidth);
        downloadIntent.putExtra("subTaskId", subTaskId);
        downloadIntent.putExtra("taskStatus", taskStatus);
        downloadIntent.putExtra("needSendNotify", needSendNotify);
        downloadIntent.setAction("download_ppt_action");
        downloadIntent.setPackage(Utils.getContext().getPackageName());
        Utils.getContext().startService(downloadIntent);
    }


    /**
     * 下载音频资源
     *
     * @param desktopId
     * @param taskId
     * @param resourceId
     * @param isSyn
     * @param teaAreaHeight
     * @param teaAreaWidth
     * @param subTaskId
     * @param taskStatus
     * @param recordSoundSyncBean
     */
    public void startDownLoadSynAudioService(String desktopId, String taskId, String resourceId,
                                             boolean isSyn, int teaAreaHeight, int teaAreaWidth, String subTaskId, int taskStatus,
                                             boolean needSendNotify, RecordSoundSyncBean recordSoundSyncBean) {
        // Like the id-based PPT overload, this marks ResourceHelper as downloading before
        // starting, and it skips the type and foreground gate.
        ResourceHelper.getInstance().setDownloading(true);
        Intent downloadIntent = new Intent();
        downloadIntent.putExtra("desktopId", desktopId);
        downloadIntent.putExtra("taskId", taskId);
        downloadIntent.putExtra("resourceId", resourceId);
        downloadIntent.putExtra("isSync", isSyn);
        downloadIntent.putExtra("teaAreaHeight", teaAreaHeight);
        downloadIntent.putExtra("teaAreaWidth", teaAreaWidth);
        downloadIntent.putExtra("subTaskId", subTaskId);
        downloadIntent.putExtra("taskStatus", taskStatus);
        downloadIntent.putExtra("needSendNotify", needSendNotify);
        // The record bean goes inside the Intent itself. putExtra accepts it only because
        // RecordSoundSyncBean is Serializable or Parcelable, which is unlike the socket payloads
        // that go through CacheHelper.
        downloadIntent.putExtra("recordSoundSyncBean", recordSoundSyncBean);
        // resourceType is fixed to 2 here, while the wordsGroupId overload takes it from its
        // caller. The service receives it under the same key in both cases.
        downloadIntent.putExtra("resourceType", 2);
        downloadIntent.setAction("download_ppt_action");
        downloadIntent.setPackage(Utils.getContext().getPackageName());
        Utils.getContext().startService(downloadIntent);
    }


    /**
     * 下载 ppt资源
     *
     * @param wordsGroupId
     * @param desktopId
     * @param taskId
     * @param resourceId
     * @param isSyn
     * @param teaAreaHeight
     * @param teaAreaWidth
     */
    public void startDownLoadPptService(String wordsGroupId, String desktopId, String taskId, String resourceId,
                                        boolean isSyn, int teaAreaHeight, int teaAreaWidth, int resourceType, float defScaleSize) {
        // This overload also sets the downloading flag and starts the service unconditionally, and
        // it is the only one that sends wordsGroupId.
        ResourceHelper.getInstance().setDownloading(true);

        Intent downloadIntent = new Intent();
        downloadIntent.putExtra("wordsGroupId", wordsGroupId);
        downloadIntent.putExtra("desktopId", desktopId);
        downloadIntent.putExtra("taskId", taskId);
        downloadIntent.putExtra("resourceId", resourceId);
        downloadIntent.putExtra("isSync", isSyn);
        downloadIntent.putExtra("teaAreaHeight", teaAreaHeight);
        downloadIntent.putExtra("teaAreaWidth", teaAreaWidth);
        downloadIntent.putExtra("resourceType", resourceType);
        // The caller's defScaleSize is sent under the key teaScaleSize as a float.
        downloadIntent.putExtra("teaScaleSize", defScaleSize);
        // Notification is always requested here, because this overload has no needSendNotify
        // parameter.
        downloadIntent.putExtra("needSendNotify", true);
        downloadIntent.setAction("download_ppt_action");
        downloadIntent.setPackage(Utils.getContext().getPackageName());
        Utils.getContext().startService(downloadIntent);
    }


    /**
     * 下载 非ppt的 服务
     *
     * @param resourceId
     */
    public void startDownLoadResourceService(String resourceId) {
        // Only resourceId is sent, and the downloading flag is not set. The service receives none
        // of the desktop, task or size extras.
        Intent downloadIntent = new Intent();
        downloadIntent.putExtra("resourceId", resourceId);
        downloadIntent.setAction("download_ppt_action");
        downloadIntent.setPackage(Utils.getContext().getPackageName());
        Utils.getContext().startService(downloadIntent);
    }


    /**
     * 暂停 下载服务
     */
    public void stopPptDownLoadService() {
        // Only the action and package are set. Android matches the service that way, not by
        // extras.
        Intent downloadIntent = new Intent();
        downloadIntent.setAction("download_ppt_action");
        downloadIntent.setPackage(Utils.getContext().getPackageName());
        // Android's stopService stops the service no matter how many startService calls reached
        // it, so this ends whatever download requests are in progress.
        Utils.getContext().stopService(downloadIntent);
    }

    /**
     * 老师 处理 消息服务
     *
     * @param msg
     */
    @Deprecated
    public void doHandleTeacherSocketMsgService(String msg) {
        Intent doHandleMsgIntent = new Intent();

        // The message string is put into CacheHelper memory before startService, so the entry
        // already exists when the service looks up the key.
        long msgKey = CacheHelper.getInstance().generateKey();
        CacheHelper.getInstance().addDataToMemory(msgKey, msg);

        // The service receives only this long key. The string itself never goes into the Intent.
        doHandleMsgIntent.putExtra("key", msgKey);
        doHandleMsgIntent.setAction("dohandel_all_msg_intentservice_action");
        doHandleMsgIntent.setPackage(Utils.getContext().getPackageName());
        Utils.getContext().startService(doHandleMsgIntent);
    }

    /**
     * 开启短语下载服务
     *
     * @param voiceURL
     */
    public void startDownLoadPhraseService(String voiceId, String voiceURL, boolean needPlay) {
        ZhLog.logws("进入开启下载短语服务器");
        Intent phraseIntent = new Intent();
        phraseIntent.setAction("download_phrase");
        phraseIntent.putExtra("voiceId", voiceId);
        phraseIntent.putExtra("voiceUrl", voiceURL);
        // needPlay is passed through as a boolean. The voice id and URL travel as plain strings.
        phraseIntent.putExtra("needPlay", needPlay);
        phraseIntent.setPackage(Utils.getContext().getPackageName());
        Utils.getContext().startService(phraseIntent);
    }


    /**
     * 关闭短语下载服务
     *
     */
    public void stopDownLoadPhraseService() {
        Intent phraseIntent = new Intent();
        phraseIntent.setAction("download_phrase");
        phraseIntent.setPackage(Utils.getContext().getPackageName());
        // This uses the same action and package as startDownLoadPhraseService, so it stops the
        // service that method started.
        Utils.getContext().stopService(phraseIntent);
    }

    /**
     * 处理消息服务
     *
     * @param msg
     */
    @Deprecated
    public void doHandleStudentSocketMsgService(String msg) {
        Intent doHandleMsgIntent = new Intent();
        long msgKey = CacheHelper.getInstance().generateKey();
        CacheHelper.getInstance().addDataToMemory(msgKey, msg);
        doHandleMsgIntent.putExtra("key", msgKey);
        // isStudent=true is the only difference from the teacher variant, which omits the key, so
        // the receiver gets whatever default it reads for a missing boolean.
        doHandleMsgIntent.putExtra("isStudent", true);
        doHandleMsgIntent.setAction("dohandel_all_msg_intentservice_action");
        doHandleMsgIntent.setPackage(Utils.getContext().getPackageName());
        Utils.getContext().startService(doHandleMsgIntent);
    }


    /**
     * 学生主动要求同步DATA
     */
    public void stuSyncRecoverSyncService() {
        // Carries no extras. The action alone tells the service what to do.
        Intent askForSyncDataIntent = new Intent();
        askForSyncDataIntent.setAction("recover_sync_action");
        askForSyncDataIntent.setPackage(Utils.getContext().getPackageName());
        Utils.getContext().startService(askForSyncDataIntent);
    }


    /**
     * 老师 发送消息给 所有学生
     *
     * @param message
     */
    public void sendMsgTeacherToAll(SocketMessage message) {
        if (!RoleJudgmentHelper.getInstance().isTeacherClient()) {
            return;
        }
        //判断在线，不在线的时候不发送
        if (!TeacherWebSocketHelper.getInstance().checkBoxOnline()) {
            return;
        }
        // The gates and the SocketSendMsgManager call are the same as in sendMsgTeacherToAll.
        SocketSendMsgManager.getInstance().sendMsgTeacherToAll(message);

    }


    /**
     * 老师 发送消息给 所有学生
     *
     * @param message
     */
    public void sendMsgTeacherIgnoreDeskTopToAll(SocketMessage message) {
        if (!RoleJudgmentHelper.getInstance().isTeacherClient()) {
            return;
        }
        //判断在线，不在线的时候不发送
        if (!TeacherWebSocketHelper.getInstance().checkBoxOnline()) {
            return;
        }
        // After the same role and online gates, this calls the same sendMsgTeacherToAll as the
        // previous method.
        SocketSendMsgManager.getInstance().sendMsgTeacherToAll(message);

    }


    /**
     * 老师 发送消息给 某个桌面上的 学生
     *
     * @param message
     * @param deskTopId
     */
    public void sendMsgToOneDeskTop(SocketMessage message, String deskTopId) {
        if (!RoleJudgmentHelper.getInstance().isTeacherClient()) {
            return;
        }
        //判断在线，不在线的时候不发送
        if (!TeacherWebSocketHelper.getInstance().checkBoxOnline()) {
            return;
        }

        // Unlike the other teacher sends, this goes through the socket send service. The message
        // is cached under a key and the target desktop goes as the extra deskTopId.
        Intent sendMsgIntent = new Intent();
        long sendMsgKey = CacheHelper.getInstance().generateKey();
        // The SocketMessage object is stored in memory as it is. The service reads it back through
        // the key extra.
        CacheHelper.getInstance().addDataToMemory(sendMsgKey, message);
        sendMsgIntent.putExtra("deskTopId", deskTopId);
        sendMsgIntent.putExtra("key", sendMsgKey);
        sendMsgIntent.setAction("socket_send_msg_action");
        sendMsgIntent.setPackage(Utils.getContext().getPackageName());
        Utils.getContext().startService(sendMsgIntent);
    }


    /**
     * 学生 发送消息给 自己
     *
     * @param message
     * @param userId
     */
    public void sendSocketMsgStuToSelf(SocketMessage message, int userId) {
        // Only the student role gets past this check.
        if (!RoleJudgmentHelper.getInstance().isStudentClient()) {
            return;
        }
        //判断在线，不在线的时候不发送
        if (TeacherWebSocketHelper.getInstance().checkBoxOnline()) {
            // When the check passes, the message is handed to sendSocketMsgTeacherToStudent and
            // addressed to userId.
            SocketSendMsgManager.getInstance().sendSocketMsgTeacherToStudent(message, userId);
        }


    }


    /**
     * 老师 发送消息给 某个学生
     *
     * @param message
     * @param toUserId
     */
    public void sendSocketMsgTeacherToStudent(SocketMessage message, int toUserId) {
        if (!RoleJudgmentHelper.getInstance().isTeacherClient()) {
            return;
        }
        //判断在线，不在线的时候不发送
        if (!TeacherWebSocketHelper.getInstance().checkBoxOnline()) {
            return;
        }
        // This reaches SocketSendMsgManager directly, on the calling path, after the role and
        // online gates.
        SocketSendMsgManager.getInstance().sendSocketMsgTeacherToStudent(message, toUserId);
    }


    /**
     * 老师 发送消息给服务器
     *
     * @param message
     * @param toTag
     */
    public void sendSocketMsgTeacherToServer(SocketMessage message, String toTag) {
        if (!RoleJudgmentHelper.getInstance().isTeacherClient()) {
            return;
        }
        //判断在线，不在线的时候不发送
        if (!TeacherWebSocketHelper.getInstance().checkBoxOnline()) {
            return;
        }
        // toTag is passed through unchanged. Its meaning is decided in SocketSendMsgManager.
        SocketSendMsgManager.getInstance().sendSocketMsgTeacherToServer(message, toTag);
    }

    /**
     * 学生主动要求数据
     */
    public void stuAskForAllSyncData() {
        // The payload is the student id as a decimal string; concatenating with an empty string
        // gives the same text as String.valueOf in stuGetAllData.
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setDataString(StudentClassRoomConfig.getInstance().getStudentId() + "");
        socketMessage.setMessageCreateByCanvas();
        // The message type is the literal 100000, which is not one of the ISocketCode constants
        // used elsewhere in this class.
        socketMessage.setMessageType(100000);
        // Because the message goes through sendSocketMsgStudentToTeacher, the student-role and
        // online gates apply, and when the student is offline the request is dropped without any
        // sign.
        getInstance().sendSocketMsgStudentToTeacher(socketMessage, StudentClassRoomConfig.getInstance().getTeacherId());
    }


    /**
     * 学生请求数据 包括主屏和所有桌面
     */
    public void stuGetAllData(){
        SocketMessage message = new SocketMessage();
        message.setMessageCreateByCanvas();
        message.setDataString(String.valueOf(StudentClassRoomConfig.getInstance().getStudentId()));
        // The same payload and route as stuAskForAllSyncData, but with message type 100101.
        message.setMessageType(100101);
        // The recipient is getTeacherId(), not the getSynTeaId() that sendOnLineNotification uses.
        getInstance().sendSocketMsgStudentToTeacher(message,StudentClassRoomConfig.getInstance().getTeacherId());
    }


    /**
     * 学生 发送消息给 老师
     *
     * @param message
     * @param toUserId
     */
    public void sendSocketMsgStudentToTeacher(SocketMessage message, int toUserId) {
        // Defaults toServerCache to false.
        sendSocketMsgStudentToTeacher(message, toUserId, false);
    }


    /**
     * 学生 发送消息给 老师
     *
     * @param message       消息
     * @param toUserId      老师的id
     * @param toServerCache 定位到服务器那边的缓存
     */
    public void sendSocketMsgStudentToTeacher(SocketMessage message, int toUserId, boolean toServerCache) {
        // Student sends check the student socket helper's checkOnline(), not the teacher helper's
        // checkBoxOnline().
        if (!RoleJudgmentHelper.getInstance().isStudentClient()) {
            return;
        }
        //判断在线 学生已经不在线的时候，不发送
        if (!StudentWebSocketHelper.getInstance().checkOnline()) {
            return;
        }

        // The message is cached and only its key is sent. toUserId, isStudent and toServerCache
        // are plain extras that the send service uses to route it.
        Intent sendMsgIntent = new Intent();
        long sendMsgKey = CacheHelper.getInstance().generateKey();
        CacheHelper.getInstance().addDataToMemory(sendMsgKey, message);
        sendMsgIntent.putExtra("key", sendMsgKey);
        sendMsgIntent.putExtra("toUserId", toUserId);
        sendMsgIntent.putExtra("isStudent", true);
        sendMsgIntent.putExtra("toServerCache", toServerCache);
        sendMsgIntent.setAction("socket_send_msg_action");
        sendMsgIntent.setPackage(Utils.getContext().getPackageName());
        Utils.getContext().startService(sendMsgIntent);
    }

    /**
     * 学生 发送消息给服务器
     *
     * @param message
     * @param toTag
     */
    public void sendSocketMsgStudentToServer(SocketMessage message, String toTag) {
        if (!RoleJudgmentHelper.getInstance().isStudentClient()) {
            return;
        }
        //判断在线 学生已经不在线的时候，不发送
        if (!StudentWebSocketHelper.getInstance().checkOnline()) {
            return;
        }

        // The same cache-and-key pattern as the teacher-directed send, but the destination goes as
        // toTag and there is no toUserId or toServerCache.
        Intent sendMsgIntent = new Intent();
        long sendMsgKey = CacheHelper.getInstance().generateKey();
        CacheHelper.getInstance().addDataToMemory(sendMsgKey, message);
        sendMsgIntent.putExtra("key", sendMsgKey);
        sendMsgIntent.putExtra("toTag", toTag);
        sendMsgIntent.putExtra("isStudent", true);
        sendMsgIntent.setAction("socket_send_msg_action");
        sendMsgIntent.setPackage(Utils.getContext().getPackageName());
        Utils.getContext().startService(sendMsgIntent);
    }

    /**
     * 学生 发送消息给 大家
     *
     * @param message
     */
    public void sendSocketMsgStudentToAll(SocketMessage message) {
        if (!RoleJudgmentHelper.getInstance().isStudentClient()) {
            return;
        }
        //判断在线 学生已经不在线的时候，不发送
        if (!StudentWebSocketHelper.getInstance().checkOnline()) {
            return;
        }

        // Only the key and isStudent are sent and no recipient extra is set, so the service
        // receives nothing that narrows the target.
        Intent sendMsgIntent = new Intent();
        long sendMsgKey = CacheHelper.getInstance().generateKey();
        CacheHelper.getInstance().addDataToMemory(sendMsgKey, message);
        sendMsgIntent.putExtra("key", sendMsgKey);
        sendMsgIntent.putExtra("isStudent", true);
        sendMsgIntent.setAction("socket_send_msg_action");
        sendMsgIntent.setPackage(Utils.getContext().getPackageName());
        Utils.getContext().startService(sendMsgIntent);
    }

    /**
     * 开启 批注笔记处理 服务
     *
     * @param defaultpage
     * @param newPage
     * @param handleWrite
     * @param taskId
     * @param hasChange
     * @param isDraft            是草稿 批注 标记
     * @param draftRecoverStatus 草稿箱 恢复状态
     */
    public void startHandleWriteService(int defaultpage, int newPage, String handleWrite, String taskId, boolean hasChange, boolean isDraft, boolean draftRecoverStatus) {
        // The handwriting string is cached under a key named handlewrite_key. The page numbers,
        // task id and flags are plain extras under lowercase keys such as taskid and
        // notehaschange.
        Intent searchIntent = new Intent();
        searchIntent.putExtra("defaultpage", defaultpage);
        searchIntent.putExtra("newPage", newPage);
        long memoryKey = CacheHelper.getInstance().generateKey();
        CacheHelper.getInstance().addDataToMemory(memoryKey, handleWrite);
        searchIntent.putExtra("handlewrite_key", memoryKey);
        searchIntent.putExtra("taskid", taskId);
        searchIntent.putExtra("notehaschange", hasChange);
        searchIntent.putExtra("draft_status", isDraft);
        // 草稿箱 恢复状态
        searchIntent.putExtra("draft_recover_status", draftRecoverStatus);
        searchIntent.setAction("handwrite_action");
        searchIntent.setPackage(Utils.getContext().getPackageName());
        Utils.getContext().startService(searchIntent);
    }

    /**
     * 保存当前页批注
     *
     * @param curentPage
     * @param handleWrite
     * @param taskId
     * @param noteHasChange
     */
    public void startSaveCurrentPageHandWriteService(int curentPage, String handleWrite, String taskId, boolean noteHasChange, boolean isStopSync,
                                                     String draftHandleWrite, boolean noteDraftHasChange, int height, int width) {

        // All nine values are packed into one StopSyncSaveParamBean, so the Intent carries only
        // the memory key under save_stop_sync_value_key.
        StopSyncSaveParamBean syncSaveParamBean = new StopSyncSaveParamBean();
        syncSaveParamBean.setCurentPage(curentPage);
        syncSaveParamBean.setHandleWrite(handleWrite);
        syncSaveParamBean.setTaskId(taskId);
        syncSaveParamBean.setStopSync(isStopSync);
        syncSaveParamBean.setNoteHasChange(noteHasChange);
        syncSaveParamBean.setDraftHandleWrite(draftHandleWrite);
        syncSaveParamBean.setNoteDraftHasChange(noteDraftHasChange);
        syncSaveParamBean.setHeight(height);
        syncSaveParamBean.setWidth(width);
        long memoryKey = CacheHelper.getInstance().generateKey();
        // The bean is placed in CacheHelper memory before the service starts, so the key is valid
        // when the service reads it.
        CacheHelper.getInstance().addDataToMemory(memoryKey, syncSaveParamBean);

        Intent searchIntent = new Intent();
        searchIntent.putExtra("save_stop_sync_value_key", memoryKey);

        searchIntent.setAction("save_current_page_handwrite_action");
        searchIntent.setPackage(Utils.getContext().getPackageName());
        Utils.getContext().startService(searchIntent);
    }

    /**
     * 保存所有图片页批注
     *
     * @param imageChangeNote 图片批注集合
     * @param taskId          taskId
     * @param material        material
     */
    public void startSaveAllImagePageHandWriteService(SparseArray<ImageNoteBean.ImgNoteDetail> imageChangeNote, String taskId, MaterialInfoEntity material) {
        // The SparseArray of changed image notes, the task id and the material are bundled into
        // one ImageNoteBean held in memory.
        ImageNoteBean imageNoteBean = new ImageNoteBean();
        imageNoteBean.setImageChangeNote(imageChangeNote);
        imageNoteBean.setTaskId(taskId);
        imageNoteBean.setMaterial(material);

        long memoryKey = CacheHelper.getInstance().generateKey();
        CacheHelper.getInstance().addDataToMemory(memoryKey, imageNoteBean);

        Intent searchIntent = new Intent();
        // Only the memory key is sent, under save_image_note_value_key.
        searchIntent.putExtra("save_image_note_value_key", memoryKey);

        searchIntent.setAction("syn_image_note_save_action");
        searchIntent.setPackage(Utils.getContext().getPackageName());
        Utils.getContext().startService(searchIntent);
    }

    /**
     * 上传缓存服务
     */
    public void startStopSyncUploadCacheService(String taskId, String deskTop, String className, int teaAreaHeight, int teaAreaWidth) {
        // The teacher upload takes the desktop from its deskTop parameter and the class id from
        // ClassRoomConfig.
        Intent uploadCacheIntent = new Intent();
        uploadCacheIntent.putExtra("ppt_upload_taskid", taskId);
        uploadCacheIntent.putExtra("ppt_current_classroomname", className);
        uploadCacheIntent.putExtra("teaAreaHeight", teaAreaHeight);
        uploadCacheIntent.putExtra("teaAreaWidth", teaAreaWidth);
        uploadCacheIntent.putExtra("class_id", ClassRoomConfig.getInstance().getClassRoomId());
        uploadCacheIntent.putExtra("desktop_id", deskTop);
        uploadCacheIntent.setAction("note_cache_upload_action");
        uploadCacheIntent.setPackage(Utils.getContext().getPackageName());
        Utils.getContext().startService(uploadCacheIntent);
    }


    /**
     * 学生端 上传缓存服务
     */
    public void startStopSyncUploadCacheServiceStu(String taskId, int teaAreaWidth, int teaAreaHeight) {
        // This student variant takes width before height, the opposite of the teacher variant, and
        // reads the class name, class id and current desktop from StudentClassRoomConfig.
        Intent uploadCacheIntent = new Intent();
        uploadCacheIntent.putExtra("ppt_upload_taskid", taskId);
        uploadCacheIntent.putExtra("ppt_current_classroomname", StudentClassRoomConfig.getInstance().getClassName());
        uploadCacheIntent.putExtra("teaAreaHeight", teaAreaHeight);
        uploadCacheIntent.putExtra("teaAreaWidth", teaAreaWidth);
        uploadCacheIntent.putExtra("class_id", StudentClassRoomConfig.getInstance().getClassRoomId());
        uploadCacheIntent.putExtra("desktop_id", StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId());
        uploadCacheIntent.setAction("note_cache_upload_action");
        uploadCacheIntent.setPackage(Utils.getContext().getPackageName());
        Utils.getContext().startService(uploadCacheIntent);
    }

    /**
     * 上传缓存服务  PDF
     */
    public void startStopSyncUploadCacheServicePdf(String taskId, String deskTop, String className, int teaAreaHeight, int teaAreaWidth, float deftScaleSize) {
        // This is the teacher upload with one more extra, pdf_scale, which carries deftScaleSize.
        Intent uploadCacheIntent = new Intent();
        uploadCacheIntent.putExtra("ppt_upload_taskid", taskId);
        uploadCacheIntent.putExtra("ppt_current_classroomname", className);
        uploadCacheIntent.putExtra("teaAreaHeight", teaAreaHeight);
        uploadCacheIntent.putExtra("teaAreaWidth", teaAreaWidth);
        uploadCacheIntent.putExtra("class_id", ClassRoomConfig.getInstance().getClassRoomId());
        uploadCacheIntent.putExtra("desktop_id", deskTop);
        uploadCacheIntent.putExtra("pdf_scale", deftScaleSize);
        uploadCacheIntent.setAction("note_cache_upload_action");
        uploadCacheIntent.setPackage(Utils.getContext().getPackageName());
        Utils.getContext().startService(uploadCacheIntent);
    }


    /**
     * 恢复笔记缓存
     *
     * @param taskId
     */
    public void startRecoverNoteCacheService(String taskId) {
        // Only the task id is sent. The collect variant below uses the same action and adds favoId
        // and a source flag.
        Intent downloadCacheIntent = new Intent();
        downloadCacheIntent.putExtra("note_recover_taskid", taskId);
        downloadCacheIntent.setAction("notecacherecover_action");
        downloadCacheIntent.setPackage(Utils.getContext().getPackageName());
        Utils.getContext().startService(downloadCacheIntent);
    }

    /**
     * 恢复一页笔记的 服务
     */
    public void startRecoverOnePageNoteService(String taskId, int pageNo, boolean isDraft) {
        // This restores one page of notes, keyed by page number, task id and a draft flag.
        Intent downloadCacheIntent = new Intent();
        downloadCacheIntent.putExtra("ppt_download_pageno", pageNo);
        downloadCacheIntent.putExtra("ppt_download_taskid", taskId);
        downloadCacheIntent.putExtra("ppt_download_draft_tag", isDraft);
        downloadCacheIntent.setAction("notecache_recorveronepageservice_action");
        downloadCacheIntent.setPackage(Utils.getContext().getPackageName());
        Utils.getContext().startService(downloadCacheIntent);
    }

    /**
     * 恢复一页笔记的 服务 PDF
     */
    public void startRecoverOnePageNoteServicePdf(String taskId, int pageNo, int centerPage, boolean isDraft) {
        // The PDF variant uses its own uppercase action and adds the centre page under
        // TAG_CENTER_PAGE, so it reaches a different service from the plain one-page restore.
        Intent downloadCacheIntent = new Intent();
        downloadCacheIntent.putExtra("ppt_download_pageno", pageNo);
        downloadCacheIntent.putExtra("ppt_download_taskid", taskId);
        downloadCacheIntent.putExtra("ppt_download_draft_tag", isDraft);
        downloadCacheIntent.putExtra("TAG_CENTER_PAGE", centerPage);//中心页数
        downloadCacheIntent.setAction("PDF_NOTECACHE_RECORVERONEPAGESERVICE_ACTION");
        downloadCacheIntent.setPackage(Utils.getContext().getPackageName());
        Utils.getContext().startService(downloadCacheIntent);
    }

    /**
     * 开启 处理 在线 人服务
     *
     * @param relations
     */
    public void startOnLinePersonService(final T relations) {
        // The Intent is built and started inside a task on Utils.mostExecutor. Gson therefore
        // serializes relations when the task runs, not at the moment of the call, and the method
        // returns before the service has started.
        Utils.mostExecutor.execute(() -> {
            Intent onlinePersonIntent = new Intent();
            // relations travels as a JSON string under the key relation, so the service has to
            // parse it back from text.
            onlinePersonIntent.putExtra("relation", GsonUtil.toJsonStr(relations));
            onlinePersonIntent.setAction("onlinepersonintentservice_action");
            onlinePersonIntent.setPackage(Utils.getContext().getPackageName());
            Utils.getContext().startService(onlinePersonIntent);
        });
    }

    /**
     * 关闭 处理 在线 人服务
     */
    public void stopOnLinePersonService() {
        // This matches the action and package of startOnLinePersonService. A stop that runs before
        // the queued start task will not prevent that later start.
        Intent onlinePersonIntent = new Intent();
        onlinePersonIntent.setAction("onlinepersonintentservice_action");
        onlinePersonIntent.setPackage(Utils.getContext().getPackageName());
        Utils.getContext().stopService(onlinePersonIntent);
    }


    /**
     * 开启网速检测服务
     */
    public void startNetSpeedService() {
        // The net speed service starts only when isYunKeTangApp() returns false. Otherwise the
        // call does nothing.
        if (!RoleJudgmentHelper.getInstance().isYunKeTangApp()) {
            Intent netSpeedIntent = new Intent();
            netSpeedIntent.setAction("net_speed_action");
            netSpeedIntent.setPackage(Utils.getContext().getPackageName());
            Utils.getContext().startService(netSpeedIntent);
        }
    }


    @Deprecated
    public void stopKeepSyncIntentService() {

    }


    /**
     * 开启同步心跳请求
     */
    public void startKeepSyncIntentService() {
        // The heartbeat service receives no extras. The action alone identifies the request.
        Intent intent = new Intent();
        intent.setAction("keepsync_service_action");
        intent.setPackage(Utils.getContext().getPackageName());
        Utils.getContext().startService(intent);
        HLog.d("chf", "开启同步心跳");
    }

    /**
     * 关闭同步心跳请求
     */
    public void stopKeepSyncIntentServiceNew() {
        // Passing the action to the Intent constructor matches startKeepSyncIntentService's
        // setAction, so together with the package this stops that service.
        Intent intent = new Intent("keepsync_service_action");
        intent.setPackage(Utils.getContext().getPackageName());
        Utils.getContext().stopService(intent);
        HLog.d("chf", "关闭同步心跳");
    }


    /**
     * 上传缓存服务
     */
    public void startCollectStopSyncUploadCacheService(String taskId, String favoId, String className, int teaAreaHeight, int teaAreaWidth, boolean isFromCollect) {
        // The desktop comes from ClassRoomConfig.getBeginClassRoomDeskTopId() rather than a
        // parameter. favoId and isFromCollect are added under note_up_favoid and note_up_from.
        Intent uploadCacheIntent = new Intent();
        uploadCacheIntent.putExtra("ppt_upload_taskid", taskId);
        uploadCacheIntent.putExtra("ppt_current_classroomname", className);
        uploadCacheIntent.putExtra("teaAreaHeight", teaAreaHeight);
        uploadCacheIntent.putExtra("teaAreaWidth", teaAreaWidth);
        uploadCacheIntent.putExtra("note_up_favoid", favoId);
        uploadCacheIntent.putExtra("note_up_from", isFromCollect);
        uploadCacheIntent.putExtra("class_id", ClassRoomConfig.getInstance().getClassRoomId());
        uploadCacheIntent.putExtra("desktop_id", ClassRoomConfig.getInstance().getBeginClassRoomDeskTopId());
        uploadCacheIntent.setAction("note_cache_upload_action");
        uploadCacheIntent.setPackage(Utils.getContext().getPackageName());
        Utils.getContext().startService(uploadCacheIntent);
    }

    /**
     * 恢复笔记缓存
     *
     * @param taskId
     */
    public void startCollectRecoverNoteCacheService(String taskId, String favoId, boolean isFromCollect) {
        // This uses the same action as startRecoverNoteCacheService, with favoId and the source
        // flag added under note_recover_favoId and note_recover_from.
        Intent downloadCacheIntent = new Intent();
        downloadCacheIntent.putExtra("note_recover_taskid", taskId);
        downloadCacheIntent.putExtra("note_recover_favoId", favoId);
        downloadCacheIntent.putExtra("note_recover_from", isFromCollect);
        downloadCacheIntent.setAction("notecacherecover_action");
        downloadCacheIntent.setPackage(Utils.getContext().getPackageName());
        Utils.getContext().startService(downloadCacheIntent);
    }

    /**
     * 恢复一页 收藏的 笔记
     *
     * @param taskId
     * @param favoId
     * @param pageNo
     * @param isDraft
     */
    public void startCollectRecoverOnePageNoteService(String taskId, String favoId, int pageNo, boolean isDraft, boolean isFromCollect) {
        // The source flag and favoId go under note_recorver_from and note_recorver_favoid, spelled
        // as shown and differing from the whole-cache keys above. The one-page service must read
        // these exact strings.
        Intent downloadCacheIntent = new Intent();
        downloadCacheIntent.putExtra("ppt_download_pageno", pageNo);
        downloadCacheIntent.putExtra("ppt_download_taskid", taskId);
        downloadCacheIntent.putExtra("ppt_download_draft_tag", isDraft);
        downloadCacheIntent.putExtra("note_recorver_from", isFromCollect);
        downloadCacheIntent.putExtra("note_recorver_favoid", favoId);
        downloadCacheIntent.setAction("notecache_recorveronepageservice_action");
        downloadCacheIntent.setPackage(Utils.getContext().getPackageName());
        Utils.getContext().startService(downloadCacheIntent);
    }


    /**
     * 上传 学生在线 通知
     *
     * @param taskId
     */
    public void sendOnLineNotification(String taskId) {
        // The syn teacher id serves both as the teacher inside the feedback bean and as the
        // message recipient, so both always refer to the same teacher.
        int teaId = StudentClassRoomConfig.getInstance().getSynTeaId();
        SynStuFeedbackToTeaBean synStuFeedbackToTeaBean = new SynStuFeedbackToTeaBean(taskId, StudentClassRoomConfig.getInstance().getStudentId(), teaId);
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setDataBean(synStuFeedbackToTeaBean);
        socketMessage.setMessageType(ISocketCode.CODE_STUDENT_SYN_FEEDBACK_TO_TEACHER);
        socketMessage.setMessageCreateByWwz();
        // This goes through the student-to-teacher path, so it is dropped for non-student roles or
        // when the student socket is offline.
        getInstance().sendSocketMsgStudentToTeacher(socketMessage, teaId);
    }

    /**
     * 判断是否需要下载的 资源类型
     *
     * @param resourceType
     * @return
     */
    private boolean needDownloadResourceType(long resourceType) {
        // Returns true only when the type equals one of the eight listed values, compared as a
        // long. For example, 8 gives true and 2 gives false, and a false result makes the gated
        // download overloads do nothing.
        return resourceType == 8L
                || resourceType == 10L
                || resourceType == 24L
                || resourceType == 11L
                || resourceType == 14L
                || resourceType == 18L
                || resourceType == 19L
                || resourceType == 4L;
    }

}
