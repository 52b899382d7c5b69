/*
 * The teacher-side presenter for the record-sound screen. It pauses and resumes the preview when
 * other classroom tools open and close, toggles sync state through a network helper, and sends
 * type-625 record-sound sync messages to students over the socket. On the teacher client only,
 * initTeaModule announces entry and registers the tool-status listener with TeaSoundPlayerHelper.
 * That listener, eye-care mode and survey status all lead to teaPausePlayer and teaStartPlayer,
 * which act only while a view is attached. Outgoing audio sync messages are gated by the lock
 * flag.
 */
package com.xh.record_sound.presenter.impl;

import com.xh.business_module.arouter.OnQuickChoiceEventHelper;
import com.xh.business_module.bean.ClassRoomTaskSyncRecovery;
import com.xh.business_module.bean.ToolsStatus;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.helper.SynStateHelper;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.commbean.RecordSoundSyncBean;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.log.HLog;
import com.xh.common.log.ZhLog;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.common.util.ViewHandler;
import com.xh.record_sound.manager.TeaSoundPlayerHelper;
import com.xh.record_sound.ui.ITeaRecordSoundView;
import com.xh.ws.socketrelation.bean.SocketMessage;

public class TeaRecordSoundPresenter extends RecordSoundPresenter<ITeaRecordSoundView> {
    private static String TAG = "TeaRecordSoundPresenter";
    /**
     * Created in attach through init, so setSynState needs attach to have run first.
     */
    private SynStateHelper synStateHelper; //网络请求相关

    @Override
    public void attach(ITeaRecordSoundView view) {
        super.attach(view);
        init();
    }

    private void init() {
        synStateHelper = new SynStateHelper();
    }

    /**
     * 小调查
     *
     * @param isStart true 暂停播放，false 恢复播放
     */
    private void handleOnSurveyStatus(boolean isStart) {
        HLog.d(TAG, "小调查状态 isStart: " + isStart);
        // Switches to the main thread through ViewHandler before touching the view. True pauses
        // the preview and false resumes it.
        ViewHandler.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (isStart) {
                    teaPausePlayer();
                } else {
                    teaStartPlayer();
                }
            }
        });
    }

    /**
     * Reads the flag in the shared classroom config rather than state held here, so it reflects
     * whatever last set the record-sound status there.
     */
    public boolean isSyncing() {
        return ClassRoomConfig.getInstance().getRecordSoundStatus();
    }

    public void initTeaModule(int teaHeight, int teaWidth) {
        // Returns early on student clients, so no enter event is sent and no tool-status listener
        // is registered there.
        if (RoleJudgmentHelper.getInstance().isStudentClient()) {
            return;
        }
        // Sends the current task id, so setTaskId should be called before this method.
        OnQuickChoiceEventHelper.getInstance().doSyncEnterEvent(14, taskId);
        // Replaces any listener registered earlier, because the helper keeps a single slot.
        TeaSoundPlayerHelper.getInstance().setToolStatusListener(mOnToolStatusChangedListener);
    }

    /**
     * 老师：暂停播放
     */
    private void teaPausePlayer() {
        // Does nothing once the view is detached, so tool events that arrive after detach have no
        // effect.
        if (mViewIsNull()) {
            return;
        }
        mView.stopPreview();
    }

    /**
     * 老师：开启播放
     */
    private void teaStartPlayer() {
        if (!mViewIsNull()) {
            mView.resumePreview();
        }
    }

    // ------------------------------------工具状态 改变  start -----------------//
    // 状态 1 暂停播放，其余结束状态恢复播放
    TeaSoundPlayerHelper.OnToolStatusChangedListener mOnToolStatusChangedListener = new TeaSoundPlayerHelper.OnToolStatusChangedListener() {
        @Override
        public void doToolsChangeStatus(int style, ToolsStatus status) {
            // Maps each tool style to a pause or a resume. For most styles, status 1 pauses and
            // status 2 resumes. Style 3 also resumes on status 3, and styles 5 and 10 also resume
            // on status 4. Any other status or style leaves the preview as it is. For example,
            // style 5 with status 4 calls teaStartPlayer.
            switch (style) {
                case 1: // 备课任务
                    HLog.d(TAG, "备课任务状态: status: " + status.toString());
                    switch (status.getStatus()) {
                        case 1:
                            teaPausePlayer();
                            break;
                        case 2:
                            teaStartPlayer();
                            break;
                    }
                    break;
                case 2: // 文件
                    HLog.d(TAG, "pdf状态: status: " + status.toString());
                    switch (status.getStatus()) {
                        case 1:
                            teaPausePlayer();
                            break;
                        case 2:
                            teaStartPlayer();
                            break;
                    }
                    break;
                case 3: // 举手
                    // The student progress is only logged; it does not change which action is
                    // taken.
                    HLog.d(TAG, " 举手开关状态监听 doStatus: " + status + " stuProgress: " + status.getStuProgress());
                    if (status.getStatus() == 1) {
                        teaPausePlayer();
                    } else if (status.getStatus() == 2) {
                        teaStartPlayer();
                    } else if (status.getStatus() == 3) {
                        teaStartPlayer();
                    }
                    break;
                case 4:
                    if (status.getStatus() == 1) {
                        teaPausePlayer();
                    } else if (status.getStatus() == 2) {
                        teaStartPlayer();
                    }
                    break;
                case 5: // 快选
                    HLog.d(TAG, "快选状态 quickStatus： " + status);
                    if (status.getStatus() == 2 || status.getStatus() == 4) {
                        teaStartPlayer();
                    } else if (status.getStatus() == 1) {
                        teaPausePlayer();
                    }
                    break;
                case 6: // 音答
                    HLog.d(TAG, "音答的状态audioStatus: " + status.toString());
                    switch (status.getStatus()) {
                        case 2:
                            teaStartPlayer();
                            break;
                        case 1:
                            teaPausePlayer();
                            break;
                    }
                    break;
                case 7: // 问答
                    HLog.d(TAG, "问答状态: teaAskAnswerStatus: " + status.toString());
                    switch (status.getStatus()) {
                        case 1:
                            teaPausePlayer();
                            break;
                        case 2:
                            teaStartPlayer();
                            break;
                    }
                    break;
                case 8:  // 快答
                    int state = status.getStatus();
                    if (state == 1) {
                        HLog.d(TAG, "开快答");
                        teaPausePlayer();
                    } else if (state == 2) {
                        HLog.d(TAG, "关快答");
                        teaStartPlayer();
                    }
                    break;
                case 9:
                    switch (status.getStatus()) {
                        case 1:
                            teaPausePlayer();
                            break;
                        case 2:
                            teaStartPlayer();
                            break;
                    }
                    break;
                case 10: // 快写
                    // Only this branch tolerates a null status, by logging and returning. Every
                    // other style calls methods on status, so it must be non-null there.
                    if (null == status) {
                        HLog.d(TAG, " 快写开关状态监听 isStart: " + " null");
                        return;
                    }
                    HLog.d(TAG, " 快写开关状态监听 isStart: " + status.toString());
                    if (status.getStatus() == 1) {
                        teaPausePlayer();
                    } else if (status.getStatus() == 2 || status.getStatus() == 4) {
                        teaStartPlayer();
                    }
                    break;
                case 11: // 名单
                    HLog.d(TAG, "名单状态：status:  " + status.getStatus());
                    if (2 == status.getStatus()) {
                        teaStartPlayer();
                    } else if (1 == status.getStatus()) {
                        teaPausePlayer();
                    }
                    break;
                case 12: // 讲解
                    HLog.d(TAG, " 讲解开关状态监听 doStatus: " + status.toString());
                    switch (status.getStatus()) {
                        case 1:
                            teaPausePlayer();
                            break;
                        case 2:
                            teaStartPlayer();
                            break;
                    }
                    break;
            }
        }
    };


    // ------------------------------------工具状态 改变  end -----------------//

    /**
     * 本机设置是否可以发送音频权限
     */
    private boolean lock = true;


    /**
     * 同步状态改变
     * 开启：stopSynchronous = 0
     * 关闭：stopSynchronous = 1
     */
    public void setSynState(final int stopSynchronous, final String taskId) {
        HLog.d(TAG, (0 == stopSynchronous ? "请求开启同步，taskId" : "请求关闭同步，taskId") + taskId);
        // The callbacks keep the stopSynchronous passed in here. On success the view receives that
        // requested value, and the state argument from the helper is only logged.
        synStateHelper.setSynState(stopSynchronous, taskId, new SynStateHelper.SynStateListener() {
            @Override
            public void setSynStateSuccess(int state) {
                HLog.d(TAG, "同步状态成功： " + state);
                HLog.e(TAG, "bulala同步成功时间：" + System.currentTimeMillis());
                // Guards against the view having been detached before the callback runs.
                if (null == mView) {
                    return;
                }
                mView.setSynStateSuccess(stopSynchronous);
            }

            @Override
            public void setSynStateFailed(int synTeacher, String taskId, int code, String msg, String errorData) {
                // The failure dialog is shown from the lambda handed to the shared error handler
                // rather than directly. It uses the requested stopSynchronous together with the
                // taskId reported by the failure callback.
                HttpCallBackHandleHelper.getInstance().doHandleError(code, msg, errorData, () -> {
                    if (null == mView) {
                        return;
                    }
                    mView.showFailedDialog(stopSynchronous, taskId, code, msg);
                });
            }
        });
    }


    /**
     * 恢复课堂单独发给学生
     *
     * @param recoveryMode
     * @param bean
     */
    public void studentGetSyncData(Object recoveryMode, RecordSoundSyncBean bean) {
        // Resends the given bean in recovery mode only when recoveryMode is non-null, a view is
        // attached, sync is on, and the recovery data belongs to the current classroom. In every
        // other case it does nothing.
        if (null == recoveryMode) {
            return;
        }
        if (mViewIsNull()) {
            return;
        }
        ZhLog.logppt("学生连接成功后获取老师最新状态:" + isSyncing());
        if (isSyncing()) {
            // The cast requires recoveryMode to be a ClassRoomTaskSyncRecovery; any other type
            // throws ClassCastException.
            ClassRoomTaskSyncRecovery data = (ClassRoomTaskSyncRecovery) recoveryMode;
            //只处理当前课堂
            if (!data.getClassRoomId().equals(ClassRoomConfig.getInstance().getClassRoomId())) {
                return;
            }
            int stuId = data.getStudentId();
            // Sets the flag on the caller's own bean object, so the flag stays set on it after
            // this call.
            bean.setRecoveryMode(true);
            SocketMessage message = new SocketMessage();
            message.setMessageCreateByCanvas();
            message.setDataBean(bean);
            message.setMessageType(625);
            // Addressed to the recovery data's user ids; stuId is used only for the log line. This
            // path is not gated by lock.
            StartServiceHelper.getInstance().sendSocketMsgTeacherToMoreStudent(message, data.getUserIds());
            ZhLog.logppt("发送给学生:" + stuId);
        }
    }


    /**
     * 设置本地是否可以发送消息
     *
     * @param isOpen true 发 false 不发
     */
    public void setLock(boolean isOpen) {
        lock = isOpen;
    }


    /***
     * 发送给指定学生
     *
     * @param recordSoundSyncBean
     */
    public void sendAudioSynMsg(RecordSoundSyncBean recordSoundSyncBean, String userId) {
        // Sends nothing while lock is false, that is, after setLock(false). The flag starts out
        // true.
        if (!lock) {
            return;
        }
        SocketMessage message = new SocketMessage();
        message.setMessageCreateByCanvas();
        message.setDataBean(recordSoundSyncBean);
        message.setMessageType(625);
        // Builds the same type-625 message as the broadcast overload, but addresses it to the
        // given user id.
        StartServiceHelper.getInstance().sendSocketMsgTeacherToMoreStudent(message, userId);
    }


    /**
     * 发送给全体
     *
     * @param recordSoundSyncBean
     */
    public void sendAudioSynMsg(RecordSoundSyncBean recordSoundSyncBean) {
        if (!lock) {
            return;
        }
        SocketMessage message = new SocketMessage();
        message.setMessageCreateByCanvas();
        message.setDataBean(recordSoundSyncBean);
        message.setMessageType(625);
        StartServiceHelper.getInstance().sendMsgTeacherToAll(message);
    }

    /**
     * Builds a fresh bean with command 1, recovery mode off and the current task id, and
     * broadcasts it to all students. Unlike sendAudioSynMsg, it is not gated by lock.
     */
    public void sendCloseMsg() {
        RecordSoundSyncBean recordSoundSyncBean = new RecordSoundSyncBean();
        recordSoundSyncBean.setRecoveryMode(false);
        recordSoundSyncBean.setTaskId(taskId);
        recordSoundSyncBean.setCommand(1);
        SocketMessage message = new SocketMessage();
        message.setMessageCreateByCanvas();
        message.setDataBean(recordSoundSyncBean);
        message.setMessageType(625);
        StartServiceHelper.getInstance().sendMsgTeacherToAll(message);
    }

    public void clear() {

    }


    @Override
    public void detach() {
        super.detach();
    }

    /**
     * Turning eye-care on first asks the force-close receiver to check all tools and then pauses
     * the preview. Turning it off only resumes the preview and reopens nothing.
     */
    public void openEye(boolean isStart) {
        if (isStart) {
            HLog.d(TAG, "打开护眼模式");
            TeaSoundPlayerHelper.getInstance().preForceClose(true);
            teaPausePlayer();
        } else {
            HLog.d(TAG, "关闭护眼模式");
            teaStartPlayer();
        }
    }
}
