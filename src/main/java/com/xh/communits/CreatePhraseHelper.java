/*
 * Sends a recorded voice phrase in two stages: createPhrase shows a progress dialog and uploads
 * the local file, and the upload success callback calls createPhraseVoice with the returned file
 * URL. createPhraseVoice posts a chat message built from either the student or the teacher
 * classroom config. On a 200 code it stores a PhraseInfo row, broadcasts the result locally and
 * forwards it over the socket. The progress dialog is hidden only in the upload failure callback
 * or in the chat request callbacks.
 */
package com.xh.communits;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.PhraseInfo;
import com.xh.business_module.dbhelper.PhraseInfoDaoHelper;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.http.HttpBaseUpload;
import com.xh.common.http.RequestCallBack;
import com.xh.common.log.ZhLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.ToastUtils;
import com.xh.ftp.FtpManager;
import com.xh.networkclient.HttpRequest;
import com.xh.requestbean.CreatePhraseRequestBean;
import com.xh.responsebean.CreatePhraseResponseBean;
import com.xh.ws.socketrelation.bean.SocketMessage;

public class CreatePhraseHelper {


    private static CreatePhraseHelper createPhraseHelper;

    /**
     * Lazily creates the single shared instance under the class lock.
     */
    public static CreatePhraseHelper getInstance() {
        synchronized (CreatePhraseHelper.class) {
            if (null == createPhraseHelper) {
                synchronized (CreatePhraseHelper.class) {
                    if (null == createPhraseHelper) {
                        createPhraseHelper = new CreatePhraseHelper();
                    }
                }
            }
            return createPhraseHelper;
        }
    }

    /**
     * 创建短语，默认由老师发给所有人
     *
     * @param seconds       声音时长
     * @param saveloaclPath 短语的本地存储地址
     */
    public void createPhrase(int seconds, String saveloaclPath) {

        // Recipient 0 with the teacher role means the phrase goes to everyone.
        createPhrase(seconds, saveloaclPath, 0, false);
    }

    /**
     * @param seconds       声音时长
     * @param saveloaclPath 短语的本地存储地址
     * @param touserFlag    接收者id，0为发给所有人
     * @param isStudent     是否是学生
     */
    public void createPhrase(int seconds, String saveloaclPath, int touserFlag, boolean isStudent) {

        // Once shown, the dialog stays up until one of the failure or chat callbacks hides it,
        // since upload progress is ignored.
        CommonDialogHelper.getInstance().showProgress();

        HttpBaseUpload.httpUpload("http://files.example/XHFileServer/file/upload/CA104004", saveloaclPath, new RequestCallBack.UploadListener() {
            @Override
            public void onProgress(double progress) {

            }

            @Override
            public void onSuccess(String reqFlag, String message, String fileNetUrl, String... fileNetUrls) {

                //上传成功之后，进行短语创建
                createPhraseVoice(seconds, fileNetUrl, saveloaclPath, touserFlag, isStudent);

                // This copy runs whatever the outcome of the chat send, because nothing here waits
                // for or checks that request.
                FtpManager.getInstance().copyToShareDir("ztktv4_resource", saveloaclPath, fileNetUrl);
            }

            @Override
            public void onFailed(String reqFlag, int errorCode, String errorStr) {

                // On upload failure no chat message is created, no row is stored and no socket
                // message is sent.
                ZhLog.log("录音文件上传错误了:" + errorCode + errorStr);

                CommonDialogHelper.getInstance().hideProgress();

            }
        });

    }

    /**
     * 创建短语  上传服务器  ： seconds ：声音时长  serverUrl：声音服务器地址  localPath 本地声音地址   touserFlag 接收者id isStudent 是否是学生
     */
    private void createPhraseVoice(int seconds, String serverUrl, final String localPath, int touserFlag, final boolean isStudent) {


        final CreatePhraseRequestBean bean = new CreatePhraseRequestBean();
        // The isStudent flag picks the source of the desktop id, the sender id and the classroom
        // id: StudentClassRoomConfig for students, ClassRoomConfig for teachers.
        final String desktopId = isStudent ? StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId() : ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
        final int fromId = isStudent ? StudentClassRoomConfig.getInstance().getStudentId() : ClassRoomConfig.getInstance().getUserId();
        // The recipient id is the raw touserFlag: 0 for a teacher broadcast, otherwise the single
        // id the socket message is addressed to.
        final int teacherId = touserFlag;

        bean.setDesktopId(desktopId);
        //发送者Id
        bean.setFromId(fromId);
        //时间长度
        bean.setTimeLength(seconds);
        //内容
        bean.setContent(serverUrl);
        //课程id
        bean.setClassroomId(isStudent ? StudentClassRoomConfig.getInstance().getClassRoomId() : ClassRoomConfig.getInstance().getClassRoomId());
        //接收者id
        bean.setToId(teacherId);


        ZhLog.logNoToSave("请求地址:/api/v1/chat/send  post参数:" + GsonUtil.toJsonStr(bean));

        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, "/api/v1/chat/send", bean, new BaseRequestCallBack<CreatePhraseResponseBean>() {

            @Override
            public void successCallBack(CreatePhraseResponseBean bean) {
                CommonDialogHelper.getInstance().hideProgress();
                // Any other code hides the dialog but shows no toast, stores nothing and sends no
                // socket message.
                if (bean.getCode() == 200) {
                    ToastUtils.showShort("短音发送成功");

                    // The stored row ties the server voice id to both the local file path and the
                    // uploaded URL.
                    PhraseInfo info = new PhraseInfo();
                    info.setVoiceId(bean.getData().getVoiceId());
                    info.setLocalPath(localPath);
                    info.setVoiceUrl(serverUrl);
                    PhraseInfoDaoHelper.getInstance().insert(info);

                    // The response data is broadcast locally before the socket send, so the
                    // sender's own screen receives it in every role.
                    ContextMessage.sendMsg("send_phrase_to_myself_action", bean.getData());

                    // There are three cases. A teacher with recipient 0 sends the stored
                    // PhraseInfo to all as message type 3. A teacher with a recipient, or any
                    // student, sends the response data as message type 9 to that one id.
                    if (!isStudent && touserFlag == 0) {
                        //老师课堂短语发给所有人
                        StartServiceHelper.getInstance().sendMsgTeacherToAll(SocketMessage.getInstance().setDataBean(info).setMessageType(3).setMessageCreateByCanvas());
                    } else if (!isStudent) {
                        //老师单发短语
                        StartServiceHelper.getInstance().sendSocketMsgTeacherToStudent(SocketMessage.getInstance().setMessageCreateByCanvas().setDataBean(bean.getData()).setMessageType(9), touserFlag);
                    } else {
                        //学生
                        StartServiceHelper.getInstance().sendSocketMsgStudentToTeacher(SocketMessage.getInstance().setMessageCreateByCanvas().setDataBean(bean.getData()).setMessageType(9), touserFlag);
                    }
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                CommonDialogHelper.getInstance().hideProgress();
                // The toast joins the error code and message with no separator, so 500 and "error"
                // give "500error".
                ToastUtils.showShort(code + msg);
            }
        });

    }

}
