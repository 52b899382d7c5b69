/*
 * Runs the teacher side of a sign-in task. It asks the model for the task detail, shows the result
 * on the view and, while the task is unfinished, plays music and announces the task to students
 * over the socket service. The model reports back through the success and failure methods here.
 * initMusic must run before getSignTaskInfo, because the start path uses the music and volume
 * managers it creates. When classroom broadcast is on, voice is started and the channel reported
 * first, and every outcome of those steps still reaches playMusicAndSendMsg.
 */
package com.xh.online_module.tea.sign.presenter.impl;

import android.content.Context;

import com.xh.business_module.agoralivechat.AgoraTeaVoiceChatManager;
import com.xh.business_module.bean.BaseTaskDetailReqBean;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.livechat.manager.LiveManager;
import com.xh.business_module.livechat.util.PlayMusicManager;
import com.xh.business_module.livechat.util.VolumeChangeManager;
import com.xh.business_module.log.HLog;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.socketmsg.SocketMessage;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synchronous.bean.SynchronousSignBean;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.manager.VoiceChannelManager;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.ToastUtils;
import com.xh.online_module.stu.sign.bean.GetRoomInfoBean;
import com.xh.online_module.tea.sign.bean.SignStuListResBean;
import com.xh.online_module.tea.sign.bean.SignTaskState;
import com.xh.online_module.tea.sign.model.ITeaSignModel;
import com.xh.online_module.tea.sign.model.impl.TeaSignModel;
import com.xh.online_module.tea.sign.presenter.ITeaSignPresenter;
import com.xh.online_module.tea.sign.ui.ITeaSignView;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.util.XHSPUtil;

import org.jetbrains.annotations.NotNull;

public class TeaSignPresenter extends XhBasePresenter<ITeaSignView> implements ITeaSignPresenter {

    private final String TAG = TeaSignPresenter.class.getSimpleName();
    /**
     * Built with this presenter, so each request's outcome returns through this class's success
     * and failure callbacks.
     */
    private ITeaSignModel mITeaSignModel;
    private String mTaskId;
    private PlayMusicManager mPlayMusicManager;
    /**
     * Finish state copied from the last task detail and compared with SignTaskState codes before
     * any music starts, restarts or pauses.
     */
    private int mIsFinish;
    /**
     * Sign type from the task detail, handed to the music manager on start and restart.
     */
    private int mSignType;
    private VolumeChangeManager mVolumeChangeManager;//音量监听器
    /**
     * Music switch: it starts true and is then set from the detail's isMusicOpen flag and by
     * setMusicSuccess. playMusic does nothing while it is false.
     */
    private boolean isPlay = true;


    public TeaSignPresenter() {
        super();
        mITeaSignModel = new TeaSignModel(this);
    }


    @Override
    public void initMusic() {
        // The attached view is cast to Context, so the view must be attached and must be a Context
        // before this runs.
        mPlayMusicManager = new PlayMusicManager((Context) mView);
        mVolumeChangeManager = new VolumeChangeManager((Context) mView);
    }

    @Override
    public void getSignTaskInfo(String taskId) {
        // The stored id is reused by later requests and by every socket message this presenter
        // builds.
        mTaskId = taskId;
        getSignTask();
    }


    /**
     * Starts teacher voice. On success the channel is reported before announcing; on failure a
     * toast is shown and the announcement goes ahead anyway, so students are notified either way.
     */
    private void checkLiveStart() {
        LiveManager.getInstance().startTeaLiveChat(new LiveManager.LiveChatListener() {
            @Override
            public void onStartSuccess() {
                HLog.d(TAG, "签到中语音开启成功 checkLiveStart() mTaskId: " + mTaskId);
                updateChannelId();
            }

            @Override
            public void onStartFailedContinue() {
                HLog.d(TAG, "签到中语音开启失败 checkLiveStart() mTaskId: " + mTaskId);
                ToastUtils.showShort("开启语音通道失败!");
                playMusicAndSendMsg();
            }

        });
    }


    /**
     * Reports the task, classroom and current voice channel name. Success and failure both
     * continue to playMusicAndSendMsg, and a failure is only logged.
     */
    private void updateChannelId() {
        String classRoomId = ClassRoomConfig.getInstance().getClassRoomId();
        String channelName = AgoraTeaVoiceChatManager.getInstance().getChannelName();
        VoiceChannelManager.getInstance().updateChannelId(mTaskId, classRoomId, channelName, new VoiceChannelManager.VoiceUpdateCallback() {
            @Override
            public void onSuccess() {
                HLog.d(TAG, "上报通道信息成功！" + "channelName: " + channelName + " taskId: " + mTaskId);
                playMusicAndSendMsg();
            }

            @Override
            public void onFailed(int statusCode, String errMsg) {
                HLog.d(TAG, "上报通道信息失败！" + "channelName: " + channelName + " taskId: " + mTaskId);
                playMusicAndSendMsg();
            }
        });
    }

    private void playMusic() {
        // Music plays only for an unfinished task with music enabled. For example, isMusicOpen 0
        // makes isPlay false, so nothing starts even for an unfinished task.
        if (mIsFinish != SignTaskState.UN_FINISH.getCode() || !isPlay) {
            return;
        }
        mPlayMusicManager.startPlayMusic(mSignType);
    }

    private void getSignTask() {
        // The progress dialog shown here is hidden in getSignTaskSuccess and in getSignTaskFailed.
        CommonDialogHelper.getInstance().showProgress(false);
        String desktopIdByViewPagerPosition = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
        // The teacher id comes from shared preferences, while the desktop and classroom ids come
        // from the classroom config.
        int userId = XHSPUtil.getInt("teacher_userId");
        String classRoomId = ClassRoomConfig.getInstance().getClassRoomId();

        BaseTaskDetailReqBean baseTaskDetailReqBean = new BaseTaskDetailReqBean(mTaskId, userId, desktopIdByViewPagerPosition, classRoomId);
        mITeaSignModel.getSignTaskDetail(baseTaskDetailReqBean);
    }

    @Override
    public void getSignTaskFailed(int code, String msg, String taskId) {
        CommonDialogHelper.getInstance().hideProgress();
        // The view may already be detached when the model's callback arrives, so it is checked
        // before use; the toast is shown regardless.
        if (mView != null) {
            mView.getSignTaskFailed();
        }
        HLog.d(TAG, "获取签到学生失败: code： " + code + " msg: " + msg);
        ToastUtils.showShort("获取签到学生失败: code： " + code + " msg: " + msg);
    }

    @Override
    public void getSignTaskSuccess(SignStuListResBean stuListResBean) {
        try {
            CommonDialogHelper.getInstance().hideProgress();
            // On a null detail the dialog is hidden, but state, view and the sign-state post are
            // all left untouched.
            if (stuListResBean == null) {
                HLog.d(TAG, "getSignTaskSuccess()" + " stuListResBean为空!");
                return;
            }
            mIsFinish = stuListResBean.getIsFinish();
            mSignType = stuListResBean.getSignType();
            int isSilent = stuListResBean.getIsSilent();
            int isMusicOpen = stuListResBean.getIsMusicOpen();
            // Only the value 1 enables music; any other value disables it.
            isPlay = isMusicOpen == 1;
            String signTypeName = stuListResBean.getSignTypeName();
            if (mView != null) {
                mView.showTitle(signTypeName, mIsFinish, isSilent, isMusicOpen);
                mView.showStuInfo(stuListResBean);
            }

            boolean classRoomBroadCastStatus = ClassRoomConfig.getInstance().getClassRoomBroadCastStatus();
            // A finished task only shows its title and students, with no voice, music or start
            // message.
            if (mIsFinish == SignTaskState.UN_FINISH.getCode()) {//本次签到未结束
                if (classRoomBroadCastStatus) { //当前班级开启广播，执行
                    HLog.d(TAG, "开始语音广播 taskId: " + mTaskId);
                    // Voice starts asynchronously, and the volume listeners are registered
                    // straight away rather than after its callback.
                    checkLiveStart();
                    addVolumeListener();
                    addDeviceVolumeListener();
                } else {
                    playMusicAndSendMsg();
                }
            }
            // Posted for each non-null detail, finished or not, unless an earlier step throws. The
            // result comes back through postStateSuccess or postStateFailed.
            mITeaSignModel.postSignState(ClassRoomConfig.getInstance().getUserId(), ClassRoomConfig.getInstance().getClassRoomId(), mTaskId);
        } catch (Exception e) {
            e.printStackTrace();
            HLog.d("xhhyj", e.getMessage());
        }
    }

    @Override
    public void postStateSuccess() {

    }

    @Override
    public void postStateFailed(int code, String msg) {
        ToastUtils.showShort("上报签到失败!code : " + code + " msg: " + msg);
    }


    /**
     * The order is music first, then the start-sign broadcast to all students, then the view sends
     * the task detail to students.
     */
    private void playMusicAndSendMsg() {
        playMusic();
        sendStartSignMsg();
        sendTaskDetailToStu();
    }

    /**
     * 监听设备音量变化，耳机插入时提示
     */
    private void addDeviceVolumeListener() {
        // The receiver is registered before the listener is set; detach unregisters it and clears
        // the listener.
        mVolumeChangeManager.registerReceiver();
        mVolumeChangeManager.setVolumeChangeListener(new VolumeChangeManager.VolumeChangeListener() {
            @Override
            public void onCallVolumeChanged(int currVolume) {

            }

            @Override
            public void onVolumeChanged(int currVolume) {
            }

            @Override
            public void headSetChanged(int pluggedState) {
                // Only pluggedState 1 shows a toast; other states and all volume changes are
                // ignored.
                if (pluggedState == 1) {
                    ToastUtils.showShort("监测到您耳机为插入状态");
                }
            }
        });
    }


    private void sendTaskDetailToStu() {
        if (mView != null) {
            mView.sendTaskDetailToStu();
        }
    }


    @Override
    public void setSpeak(String taskId, boolean isSilent) {
        // The request uses the stored mTaskId, and its outcome arrives in setSpeakSuc or
        // setSpeakFail.
        mITeaSignModel.setSpeak(isSilent, mTaskId);
    }

    @Override
    public void setSpeakSuc(boolean isSilent) {
        if (mView != null) {
            // Turning silence on sends the silent socket code to all students plus a local context
            // message; turning it off sends the matching off pair. Nothing is sent if the view is
            // detached.
            if (isSilent) { //禁言
                mView.showToast("已关闭发言");
                sendSilentMsg();
            } else {//取消禁言
                mView.showToast("已开启发言");
                sendSilentOffMsg();
            }
        }
    }

    /**
     * The socket message carries only the task id as data. A named local ContextMessage with no
     * payload follows it.
     */
    private void sendSilentMsg() {
        SocketMessage message = new SocketMessage();
        message.setDataBean(mTaskId);
        message.setMessageType(ISocketCode.CODE_TEA_SILENT);
        message.setMessageCreateOnline();
        StartServiceHelper.getInstance().sendMsgTeacherToAll(message);
        ContextMessage.sendMsg("code_tea_silent",null);
    }

    private void sendSilentOffMsg() {
        SocketMessage message = new SocketMessage();
        message.setDataBean(mTaskId);
        message.setMessageType(ISocketCode.CODE_TEA_SILENT_OFF);
        message.setMessageCreateOnline();
        StartServiceHelper.getInstance().sendMsgTeacherToAll(message);
        ContextMessage.sendMsg("code_tea_silent_off",null);
    }


    @Override
    public void setPlayMusicEnable(String taskId, boolean isPlay) {
        // Unlike setSpeak, this overwrites the stored task id with the argument before requesting.
        mTaskId = taskId;
        mITeaSignModel.setMusicPlayOrPaused(taskId, isPlay);
    }

    @Override
    public void setMusicSuccess(boolean isPlay) {
        // isPlay changes only after the server accepts, and later playMusic calls read it.
        this.isPlay = isPlay;
        startPlayOrPauseMusic(isPlay);
        SocketMessage message = new SocketMessage();
        message.setDataBean(mTaskId);
        // The message type follows the new switch: true sends 409 and false sends 408, with the
        // task id as data.
        message.setMessageType(isPlay ? 409 : 408);
        message.setMessageCreateOnline();
        StartServiceHelper.getInstance().sendMsgTeacherToAll(message);
    }

    @Override
    public void setMusicFailed(boolean isPlay, int code, String msg) {
        if (mView != null) {
            // The view restores its music control using the requested isPlay value. The toast is
            // shown only while a view is attached.
            mView.resetMusicState(isPlay);
            ToastUtils.showShort("设置失败!code : " + code + " msg: " + msg);
        }
    }

    private void startPlayOrPauseMusic(boolean isPlay) {
        // For a finished task the music is neither restarted nor paused, but the caller still
        // sends the socket message.
        if (mIsFinish == SignTaskState.FINISH.getCode()) return; //本次签到结束，无处理
        if (isPlay) {
            mPlayMusicManager.restartMusic(mSignType);
        } else {
            mPlayMusicManager.pauseMusic();
        }
    }

    @Override
    public void setSpeakFail(int code, String msg, String taskId) {
        if (mView != null) {
            // Lets the view roll back its speak control after the server rejects the change.
            mView.setSpeak();
            ToastUtils.showShort("设置失败!code : " + code + " msg: " + msg);
        }
    }

    /**
     * 添加音量大小改变监听
     */
    private void addVolumeListener() {
        // Volume levels from the voice engine are forwarded to the view's wave display. detach
        // replaces this listener with null.
        AgoraTeaVoiceChatManager.getInstance().addAudioVolumeListener(i -> {
            if (mView != null) {
                mView.showVolumeWave(i);
            }
        });
    }

    @Override
    public void finishSign(String taskId) {
        // The request is built from the taskId argument, while sendFinishMsg on success uses the
        // stored mTaskId.
        CommonDialogHelper.getInstance().showProgress(false);
        String desktopIdByViewPagerPosition = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
        int userId = XHSPUtil.getInt("teacher_userId");
        String classRoomId = ClassRoomConfig.getInstance().getClassRoomId();

        BaseTaskDetailReqBean baseTaskDetailReqBean = new BaseTaskDetailReqBean(taskId, userId, desktopIdByViewPagerPosition, classRoomId);
        mITeaSignModel.finishSignTask(baseTaskDetailReqBean);
    }

    @Override
    public void finishSuccess() {
        CommonDialogHelper.getInstance().hideProgress();
        // Students are notified before the view closes the task.
        sendFinishMsg();
        if (mView != null) {
            mView.finishTask();
        }
    }

    @Override
    public void finishFailed(int code, String msg, String taskId) {
        // Only the dialog and a toast respond to a failure; the view is not told.
        CommonDialogHelper.getInstance().hideProgress();
        HLog.d(TAG, "结束失败!code : " + code + " msg: " + msg);
        ToastUtils.showShort("结束失败!code : " + code + " msg: " + msg);
    }

    private void sendFinishMsg() {
        SocketMessage message = new SocketMessage();
        message.setDataBean(mTaskId);
        message.setMessageType(ISocketCode.CODE_TEA_FINISH_SIGN_TASK);
        message.setMessageCreateOnline();
        HLog.d(TAG, "结束点到，通道发送: " + message);
        StartServiceHelper.getInstance().sendMsgTeacherToAll(message);
    }


    @Override
    public void sendSignRecoverModeMsgToStu(int stuId, boolean isRecover) {
        SocketMessage socketMessage = getSocketMessage(isRecover);
        HLog.d(TAG, "发送的消息给单个学生：" + socketMessage + "学生id ： " + stuId);
        StartServiceHelper.getInstance().sendSocketMsgTeacherToStudent(socketMessage, stuId);
    }

    @Override
    public void sendRoomInToStu(int stuId) {
        boolean classRoomBroadCastStatus = ClassRoomConfig.getInstance().getClassRoomBroadCastStatus();
        HLog.d(TAG, "广播状态: " + classRoomBroadCastStatus);
        // The room id goes to the student only while broadcast is on; otherwise nothing is sent.
        if (classRoomBroadCastStatus) {
            String roomId = LiveManager.getInstance().getRoomId();
            SocketMessage message = new SocketMessage();
            message.setDataBean(new GetRoomInfoBean(mTaskId, roomId));
            message.setMessageType(ISocketCode.CODE_SEND_ROOM_ID_TO_STU);
            message.setMessageCreateOnline();
            StartServiceHelper.getInstance().sendSocketMsgTeacherToStudent(message, stuId);
        }
    }


    private void sendStartSignMsg() {
        SocketMessage socketMessage = getSocketMessage(true);
        HLog.d(TAG, "发送的消息：" + socketMessage);
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
    }

    @NotNull
    private SocketMessage getSocketMessage(boolean ser) {
        String desktopIdByViewPagerPosition = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
        int userId = XHSPUtil.getInt("teacher_userId");
        String classRoomId = ClassRoomConfig.getInstance().getClassRoomId();

        SocketMessage message = new SocketMessage();
        SynchronousSignBean signBean = new SynchronousSignBean(mTaskId, desktopIdByViewPagerPosition, classRoomId, userId, ser);

        boolean classRoomBroadCastStatus = ClassRoomConfig.getInstance().getClassRoomBroadCastStatus();
        if (classRoomBroadCastStatus){
            signBean.setRoomId(LiveManager.getInstance().getRoomId());
        }
        message.setDataBean(signBean);
        message.setMessageType(ISocketCode.CODE_SYN_START_SIGN);
        message.setMessageCreateOnline();
        return message;
    }


    @Override
    public void detach() {
        // Passing null removes the wave callback so the voice engine stops reaching this
        // presenter.
        AgoraTeaVoiceChatManager.getInstance().addAudioVolumeListener(null);
        if (mVolumeChangeManager != null) {
            mVolumeChangeManager.unRegisterReceiver();
            mVolumeChangeManager.setVolumeChangeListener(null);
        }
        mVolumeChangeManager = null;

        // Checked because initMusic may never have run.
        if (mPlayMusicManager != null) {
            mPlayMusicManager.destroyVoice();
        }
        // The base detach runs last, after listeners and music are released.
        super.detach();
    }

}
