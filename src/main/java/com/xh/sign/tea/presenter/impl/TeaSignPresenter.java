/*
 * Runs the teacher side of a sign-in task and keeps the view, the model and connected students in
 * step. postSignState sends the task state through the model; postStateSuccess then calls
 * getSignTask, which requests the task detail, and getSignTaskSuccess or getSignTaskFailed handles
 * the result. An unfinished task starts the countdown timer, the background sync service, the
 * headset listener, the music and the socket broadcast in that order. Fields filled from the
 * detail response (mSignType, isSilent, classMode, simpleClassroomTeaDetail and childTaskMap) feed
 * every later socket message. initMusic must run before a detail result arrives, because the music
 * and volume managers are used there without null checks.
 */
package com.xh.sign.tea.presenter.impl;

import android.content.Context;

import com.xh.business_module.bean.BaseTaskDetailReqBean;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.division_class.PrePareToolManager;
import com.xh.business_module.livechat.util.PlayMusicManager;
import com.xh.business_module.livechat.util.VolumeChangeManager;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synchronous.bean.SynchronousSignBean;
import com.xh.common.base.ScreenConfig;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.responsebean.ClassDetailResponseDataBean;
import com.xh.sign.common.bean.SimpleClassDetailDataBean;
import com.xh.sign.tea.bean.SignStuListResBean;
import com.xh.sign.tea.bean.SignTaskState;
import com.xh.sign.tea.helper.RemainTimerTask;
import com.xh.sign.tea.model.ITeaSignModel;
import com.xh.sign.tea.model.impl.TeaSignModel;
import com.xh.sign.tea.presenter.ITeaSignPresenter;
import com.xh.sign.tea.ui.ITeaSignView;
import com.xh.ws.socketrelation.bean.SocketMessage;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.util.XHSPUtil;

import frame.toast.UnifiedToast;
import frame.utils.AppUtil;

import java.util.Map;

public class TeaSignPresenter extends XhBasePresenter<ITeaSignView> implements ITeaSignPresenter {
    private final String TAG = TeaSignPresenter.class.getSimpleName();
    /**
     * Created in the constructor with this presenter as its callback target; every request result
     * comes back through the *Success and *Failed methods below.
     */
    private ITeaSignModel mITeaSignModel;
    private PlayMusicManager mPlayMusicManager;

    /**
     * Set by postSignState and setPlayMusicEnable, and sent as the payload of every socket message
     * this presenter builds.
     */
    private String mTaskId;
    // 1 课堂签到  3 下课签到
    private int mSignType;

    /**
     * Starts true, so music is allowed until a detail response or setMusicSuccess says otherwise.
     */
    private boolean isPlay = true;

    /**
     * Sent to students in the sync message; set from the detail response and by setSpeakSuc.
     */
    private boolean isSilent;

    /**
     * Compared with SignTaskState codes to decide whether the timer, music and broadcasts start
     * and whether music can be toggled.
     */
    private int mIsFinish;

    private VolumeChangeManager mVolumeChangeManager;

    /**
     * 是否是退出程序
     */
    private boolean isExitApp;

    /**
     * 是否可以发送签到结束了,（同步时候使用）
     */
    private boolean isSendFinishMsg = false;

    /**
     * Only set by getSignTaskSuccess; getSocketMessage and getClassDetailResponseDataBean read it
     * without a null check, so they need a successful detail load first.
     */
    private SimpleClassDetailDataBean simpleClassroomTeaDetail;

    /**
     * Kept so detach can stop the countdown; it stays null when the remaining time was already
     * zero or less.
     */
    private RemainTimerTask signTimerTask;

    private int classMode;

    public TeaSignPresenter() {
        mITeaSignModel = new TeaSignModel(this);
    }

    /**
     * Replaces the model built in the constructor; later requests go to the new one.
     */
    public void setITeaSignModel(ITeaSignModel iTeaSignModel) {
        mITeaSignModel = iTeaSignModel;
    }

    @Override
    public void initMusic() {
        // The view is cast to Context, so the presenter must be attached to a view that is a
        // Context before this runs.
        mPlayMusicManager = new PlayMusicManager((Context) mView);
        mVolumeChangeManager = new VolumeChangeManager((Context) mView, false);
    }

    @Override
    public void getSignTaskInfo() {
        getSignTask();
    }

    private void playMusic() {
        // Music plays only while the task is unfinished and the server reported music as open;
        // mSignType chooses what startPlayMusic plays.
        if (mIsFinish == SignTaskState.UN_FINISH.getCode() && isPlay) {
            mPlayMusicManager.startPlayMusic(mSignType);
        }
    }

    private void getSignTask() {
        // The request is rebuilt each time from the current desktop, the stored teacher id and the
        // classroom config, so a change of pager position changes which desktop is queried.
        String desktopIdByViewPagerPosition = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
        int teacherId = XHSPUtil.getInt("teacher_userId");
        String classroomId = ClassRoomConfig.getInstance().getClassRoomId();
        BaseTaskDetailReqBean baseTaskDetailReqBean = new BaseTaskDetailReqBean(mTaskId, teacherId, desktopIdByViewPagerPosition, classroomId);
        mITeaSignModel.getSignTaskDetail(baseTaskDetailReqBean);
    }

    @Override
    public void getSignTaskFailed(int code, String msg, String errorBean) {
        // The progress dialog shown by postSignState or finishSign is hidden on both the failure
        // and the success path.
        CommonDialogHelper.getInstance().hideProgress();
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
            // A null body is only logged; the view gets no title, list or failure callback, so its
            // state is left unchanged.
            if (stuListResBean == null) {
                HLog.d(TAG, "getSignTaskSuccess() stuListResBean为空!");
                return;
            }
            classMode = stuListResBean.getClassMode();
            mIsFinish = stuListResBean.getIsFinish();
            mSignType = stuListResBean.getSignType();
            int silent = stuListResBean.getIsSilent();
            // The server sends flags as ints where 1 means true; any other value, 0 included,
            // reads as false.
            isSilent = silent == 1;
            int isOpenMusic = stuListResBean.getIsMusicOpen();
            isPlay = isOpenMusic == 1;
            HLog.d(TAG, "state:mSignType=" + mSignType + ",isSilent=" + isSilent + ",isPlay=" + isPlay);
            String signTypeName = stuListResBean.getSignTypeName();
            simpleClassroomTeaDetail = stuListResBean.getSimpleClassroomTeaDetail();
            if (mView != null) {
                mView.showTitle(signTypeName, mIsFinish, silent, isOpenMusic, mSignType);
                mView.showStuInfo(stuListResBean);
                if (mIsFinish == SignTaskState.UN_FINISH.getCode()) {
                    // The remaining time is divided by 1000 to get the seconds the timer expects;
                    // for example 90500 gives 90, which shows as 01:30.
                    startFinishSignTimer(stuListResBean.getRemainTime()/1000L);
                    if (mSignType == 1) {
                        HLog.d(TAG, "上课签到通知刷新上课时间");
                        // Sign type 1 pushes the class times to listeners and clears the
                        // class-over flag; type 3 sets the flag and asks for the end-sign timer.
                        // Other types do neither.
                        ContextMessage.sendMsg("tea_notify_start_time_refresh", getClassDetailResponseDataBean(simpleClassroomTeaDetail));
                        ClassRoomConfig.getInstance().setActiveClassOver(false);
                    } else if (mSignType == 3) {
                        ClassRoomConfig.getInstance().setActiveClassOver(true);
                        //请求下课签到经过多长时间发送通知
                        ContextMessage.sendMsg("tea_notify_request_end_sign_timer", "");
                    }

                }
            }
            // This block sits outside the mView check, so the service, listener, music and
            // broadcasts still start for an unfinished task after the view is gone.
            if (mIsFinish == SignTaskState.UN_FINISH.getCode()) {
                StartServiceHelper.getInstance().startKeepSyncIntentService();
                addDeviceVolumeListener();
                playMusicAndSendMsg();
            }
        } catch (Exception e) {
            e.printStackTrace();
            HLog.d("xhhyj", e.getMessage());
        }
    }

    @Override
    public void postSignState(String taskId, Map<String, String> childTaskMap) {
        mTaskId = taskId;
        // Kept for getSocketMessage, which puts this map into each sync message as the child task
        // ids.
        this.childTaskMap = childTaskMap;
        CommonDialogHelper.getInstance().showProgress(false);
        // postStateSuccess then reloads the task detail, so the view refreshes only after the
        // state post has succeeded.
        mITeaSignModel.postSignState(ClassRoomConfig.getInstance().getUserId(),ClassRoomConfig.getInstance().getClassRoomId(),mTaskId);
    }

    /**
     * 签到结束倒计时
     */
    private void startFinishSignTimer(long totalTime){
        HLog.d(TAG,"签到结束倒计时：totalTime=" + totalTime);
        // A remaining time of zero or less skips the timer and marks the view finished straight
        // away with 00:00.
        if (totalTime > 0){
            signTimerTask = new RemainTimerTask(totalTime, new RemainTimerTask.OnTimerListener() {
                /**
                 * 签到倒计时进度回调
                 */
                @Override
                public void onRemain(long remainTime) {
                    // Negative ticks are ignored, zero marks the task finished, 1 to 60 seconds
                    // sets the second flag, and anything above that clears both flags; for example
                    // 45 gives false, true.
                    if(remainTime < 0){
                        return;
                    }
                    if(remainTime <= 0){
                        changeUiStateTimer(true,false,remainTime);
                    }else if(remainTime <= 60){
                        changeUiStateTimer(false,true,remainTime);
                    }else{
                        changeUiStateTimer(false,false,remainTime);
                    }
                }
            });
        }else{
            changeUiStateTimer(true,true,0);
        }

    }

    private void changeUiStateTimer(boolean isFinish,boolean isRemainTenSecond,long remainTime){
        // Ticks may come from a timer thread, so the view update is posted to Utils.sHandler.
        Utils.sHandler.post(() -> {
            if(mView != null){
                mView.changeRemainTimeView(isFinish,isRemainTenSecond,getStrTime(remainTime));
            }
        });
    }

    private String getStrTime(long time){
        if(time < 0){
            time = 0;
        }
        // Converts seconds to zero-padded minutes and seconds; 125 gives 结束02:05, a negative value
        // gives 结束00:00, and 6000 gives 结束100:00 because minutes are not capped.
        long min = time / 60;
        long sec = time % 60;
        String minStr = min < 10 ? "0"+min:min+"";
        String secStr = sec < 10 ? "0"+sec : sec+"";
        return "结束"+ minStr + ":"+ secStr;
    }
    @Override
    public void postStateSuccess() {
        // A successful state post is followed by a fresh detail request, so the view is rebuilt
        // from the server's data.
        getSignTask();
    }

    @Override
    public void postStateFailed(int errorCode, String errorMsg) {
        CommonDialogHelper.getInstance().hideProgress();
        if (mView != null) {
            mView.getSignTaskFailed();
        }
        ToastUtils.showShort("获取签到失败!code : " + errorCode + " msg: " + errorMsg);
    }


    /**
     * Order: music first, then the asynchronous start broadcast to all students, then the view's
     * own task detail send, then the sync status is marked for mTaskId.
     */
    private void playMusicAndSendMsg() {
        playMusic();
        sendStartSignMsg();
        sendTaskDetailToStu();
        PrePareToolManager.prepareSynStatus(mTaskId, true);
    }

    /**
     * 为了监听耳机是否插入监听音量的变化
     */
    private void addDeviceVolumeListener() {
        // The receiver is registered each time an unfinished task loads; detach unregisters it.
        mVolumeChangeManager.registerReceiver();
        mVolumeChangeManager.setVolumeChangeListener(new VolumeChangeManager.VolumeChangeListener() {

            @Override
            public void onVolumeChanged(int currentVolume) {
            }

            @Override
            public void headSetChanged(int state) {
                // Only state 1 shows the headset notice; other states and both volume callbacks do
                // nothing.
                if (state == 1) {
                    ToastUtils.showShort("监测到您耳机为插入状态");
                }
            }

            @Override
            public void onCallVolumeChanged(int currentVolume) {
            }
        });

    }

    private void sendTaskDetailToStu() {
        if (mView != null) {
            mView.sendTaskDetailToStu();
        }
    }

    @Override
    public void setSpeak(String taskId, boolean isSpeakEAble) {
        mITeaSignModel.setSpeak(isSpeakEAble, mTaskId);
    }

    @Override
    public void setSpeakSuc(boolean isSpeakEAble) {
        // The flag stored is the one the server confirmed; true shows 已关闭发言 and broadcasts
        // CODE_TEA_SILENT, false broadcasts CODE_TEA_SILENT_OFF. Nothing is sent if the view is
        // detached.
        isSilent = isSpeakEAble;
        if (mView != null) {
            if (isSpeakEAble) {
                mView.showToast("已关闭发言");
                sendSilentMsg();
            } else {
                mView.showToast("已开启发言");
                sendSilentOffMsg();
            }
        }
    }

    private void sendSilentMsg() {
        // The silence change goes both to all students over the socket and to local listeners
        // through ContextMessage under code_tea_silent.
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setDataBean(mTaskId);
        socketMessage.setMessageType(ISocketCode.CODE_TEA_SILENT);
        socketMessage.setMessageCreateOnline();
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
        ContextMessage.sendMsg("code_tea_silent", null);
    }

    private void sendSilentOffMsg() {
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setDataBean(mTaskId);
        socketMessage.setMessageType(ISocketCode.CODE_TEA_SILENT_OFF);
        socketMessage.setMessageCreateOnline();
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
        ContextMessage.sendMsg("code_tea_silent_off", null);
    }

    @Override
    public void setPlayMusicEnable(String taskName, boolean isPlay) {
        // mTaskId is replaced by the given name before the request, so the broadcast in
        // setMusicSuccess carries it.
        mTaskId = taskName;
        mITeaSignModel.setMusicPlayOrPaused(taskName, isPlay);
    }

    @Override
    public void setMusicSuccess(boolean isPlay) {
        this.isPlay = isPlay;
        startPlayOrPauseMusic(isPlay);
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setDataBean(mTaskId);
        // The message type is 409 when music is enabled and 408 when it is paused; students
        // receive it along with the task id.
        socketMessage.setMessageType(isPlay ? 409 : 408);
        socketMessage.setMessageCreateOnline();
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);

    }

    @Override
    public void setMusicFailed(boolean checked, int code, String errorMsg) {
        if (mView != null) {
            mView.resetMusicState(checked);
            ToastUtils.showShort("设置失败!code : " + code + " msg: " + errorMsg);
        }
    }

    private void startPlayOrPauseMusic(boolean isPlay) {
        // Once the task is finished, a music change is still broadcast by setMusicSuccess, but
        // local playback is not touched.
        if (mIsFinish == SignTaskState.FINISH.getCode()) {
            return;
        }
        if (isPlay) {
            if (mPlayMusicManager != null) {
                mPlayMusicManager.restartMusic(mSignType);
            }

        } else {
            if (mPlayMusicManager != null) {
                mPlayMusicManager.pauseMusic();
            }
        }
    }


    @Override
    public void setSpeakFail(int code, String msg, String errorBean) {
        if (mView != null) {
            // Calls back so the view resets its speak control, since the server did not accept the
            // change.
            mView.setSpeak();
            ToastUtils.showShort("设置失败!code : " + code + " msg: " + msg);
        }
    }

    /**
     * 结束任务
     */
    @Override
    public void finishSign(String taskId, boolean isSendMsg, boolean isOpenBlackBoard) {
        CommonDialogHelper.getInstance().showProgress(false);
        String desktopIdByViewPagerPosition = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
        int teacherId = XHSPUtil.getInt("teacher_userId");
        String classroomId = ClassRoomConfig.getInstance().getClassRoomId();
        BaseTaskDetailReqBean baseTaskDetailReqBean = new BaseTaskDetailReqBean(taskId, teacherId, desktopIdByViewPagerPosition, classroomId);
        // isSendMsg travels through the model and comes back as isSend in finishSuccess, which
        // decides whether students are told and the view is closed.
        mITeaSignModel.finishSignTask(baseTaskDetailReqBean, isSendMsg);
    }

    @Override
    public void finishSignWithExit(String taskId) {
        // Set before the request so finishSuccess can tell an exit finish from an ordinary one;
        // finishSuccess and finishFailed both clear it.
        isExitApp = true;
        CommonDialogHelper.getInstance().showProgress(false);
        String desktopIdByViewPagerPosition = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
        int teacherId = XHSPUtil.getInt("teacher_userId");
        String classroomId = ClassRoomConfig.getInstance().getClassRoomId();
        BaseTaskDetailReqBean baseTaskDetailReqBean = new BaseTaskDetailReqBean(taskId, teacherId, desktopIdByViewPagerPosition, classroomId);
        mITeaSignModel.finishSignTask(baseTaskDetailReqBean, true);
    }


    @Override
    public void finishSuccess(SimpleClassDetailDataBean simpleClassroomTeaDetail, boolean isSend) {
        CommonDialogHelper.getInstance().hideProgress();
        // isSendFinishMsg stays true from here on, so every later sync message tells students that
        // sign-in has finished.
        if (isSend) {
            isSendFinishMsg = true;
            sendFinishMsg();
        }
        if (mView != null && isSend) {
            mView.finishTask(simpleClassroomTeaDetail);
        }
        if (isExitApp && ScreenConfig.isShowWxQrCode()) {
            //若显示小程序二维码，则先注销,再退出程序
            Utils.sHandler.post(() -> {
                HLog.d(TAG, "finishSuccess: 开始注销账号");
                UnifiedToast.showMsg("账号正在注销");
                Utils.sHandler.postDelayed(AppUtil::exitApp, 1000);
            });
        }
        // Reset after every finish result so a later ordinary finish does not exit the app; on
        // failure finishFailed resets it too.
        isExitApp = false;
    }

    @Override
    public void finishFailed(int code, String msg, String errorBean) {
        CommonDialogHelper.getInstance().hideProgress();
        isExitApp = false;
        HLog.d(TAG, "结束失败!code : " + code + " msg: " + msg);
        ToastUtils.showShort("结束失败!code : " + code + " msg: " + msg);
    }

    private void sendFinishMsg() {
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setDataBean(mTaskId);
        socketMessage.setMessageType(ISocketCode.CODE_TEA_FINISH_SIGN_TASK);
        socketMessage.setMessageCreateOnline();
        HLog.d(TAG,"结束点到，通道发送: " + socketMessage);
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
    }

    /**
     * 单独发给主动同步的学生使用
     */
    @Override
    public void sendSignRecoverModeMsgToStu(String stuId, boolean isPlayMusic) {
        // Runs on a worker thread; the message carries the current finish flag, so a student who
        // syncs after the end still learns the task is over.
        Utils.mostExecutor.execute(() -> {
            HLog.d(TAG,"isSendFinishMsg=" + isSendFinishMsg);
            SocketMessage socketMessage = getSocketMessage(isPlayMusic);
            HLog.d(TAG, "发送的消息给单个学生：" + socketMessage + "学生id ： " + stuId);
            StartServiceHelper.getInstance().sendSocketMsgTeacherToMoreStudent(socketMessage,stuId);
        });
    }

    /**
     * 老师进入通知,学生进入
     */
    @Override
    public void sendStuEndSign() {
        // Goes to all students with only the task id as payload.
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setDataBean(mTaskId);
        socketMessage.setMessageType(ISocketCode.CODE_SEND_ENTER_SIGN_TO_STU);
        socketMessage.setMessageCreateOnline();
        HLog.d(TAG, "老师进入点到通知已进入学生发送进入消息: " + socketMessage);
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
    }

    private void sendStartSignMsg() {
        // Sent as a full sync message with music on, built from the fields set by the latest
        // detail response.
        Utils.mostExecutor.execute(() -> {
            SocketMessage socketMessage = getSocketMessage(true);
            HLog.d(TAG, "发送的消息：" + socketMessage);
            StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
        });
    }


    private Map<String, String> childTaskMap;

    private SocketMessage getSocketMessage(boolean isPlayMusic) {
        String desktopId = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
        int teacherId = XHSPUtil.getInt("teacher_userId");
        String classRoomId = ClassRoomConfig.getInstance().getClassRoomId();
        SocketMessage socketMessage = new SocketMessage();
        SynchronousSignBean synchronousSignBean = new SynchronousSignBean(mTaskId, desktopId, classRoomId, teacherId, isPlayMusic);
        synchronousSignBean.setClassMode(classMode);
        synchronousSignBean.setChildTaskId(childTaskMap);
        synchronousSignBean.setSilent(isSilent);
        synchronousSignBean.setSignType(mSignType);
        // These three values come from simpleClassroomTeaDetail, so it must already be loaded.
        synchronousSignBean.setAttendClass(simpleClassroomTeaDetail.getAttendClass());
        synchronousSignBean.setSetClassTime(simpleClassroomTeaDetail.isSetClassTime());
        synchronousSignBean.setOpenAdvanceSignOut(simpleClassroomTeaDetail.getOpenAdvanceSignOut());
        // False until finishSuccess has sent the finish message, which tells receivers whether
        // sign-in is still running.
        synchronousSignBean.setSignFinish(isSendFinishMsg);
        synchronousSignBean.setTeaStartSignTask(true);
        socketMessage.setDataBean(synchronousSignBean);
        socketMessage.setMessageType(ISocketCode.CODE_SYN_START_SIGN);
        socketMessage.setMessageCreateOnline();
        return socketMessage;
    }
    /**
     * Copies the class-time fields into the bean type used by tea_notify_start_time_refresh
     * listeners; the argument must not be null.
     */
    public ClassDetailResponseDataBean getClassDetailResponseDataBean(SimpleClassDetailDataBean simpleClassroomTeaDetail){
        ClassDetailResponseDataBean detailDataBean = new ClassDetailResponseDataBean();
        detailDataBean.setStartTime(simpleClassroomTeaDetail.getStartTime());
        detailDataBean.setEndTime(simpleClassroomTeaDetail.getEndTime());
        detailDataBean.setRealStartTime(simpleClassroomTeaDetail.getRealStartTime());
        detailDataBean.setRealEndTime(simpleClassroomTeaDetail.getRealEndTime());
        detailDataBean.setTimeStatus(simpleClassroomTeaDetail.getTimeStatus());
        detailDataBean.setSetClassTime(simpleClassroomTeaDetail.isSetClassTime());
        detailDataBean.setAttendClass(simpleClassroomTeaDetail.getAttendClass());
        detailDataBean.setTotalLength(simpleClassroomTeaDetail.getTotalLength());
        detailDataBean.setRemainTime(simpleClassroomTeaDetail.getRemainTime());
        detailDataBean.setRecentClassroomLength(simpleClassroomTeaDetail.getRecentClassroomLength());
        detailDataBean.setTimeLimit(simpleClassroomTeaDetail.getTimeLimit());
        detailDataBean.setOpenAdvanceSignOut(simpleClassroomTeaDetail.getOpenAdvanceSignOut());
        detailDataBean.setToBeContinued(simpleClassroomTeaDetail.isToBeContinued());
        return detailDataBean;
    }

    @Override
    public void detach() {
        // Clears the exit flag so a finish result that arrives after detach cannot start the
        // account cancel and exit.
        isExitApp = false;
        if (signTimerTask != null){
            signTimerTask.clearAll();
        }
        if(mVolumeChangeManager != null){
            mVolumeChangeManager.unRegisterReceiver();
            mVolumeChangeManager.setVolumeChangeListener(null);
        }
        // Set to null after unregistering; a later addDeviceVolumeListener would need initMusic to
        // run again.
        mVolumeChangeManager = null;
        if (mPlayMusicManager != null){
            mPlayMusicManager.destroyVoice();
        }
        super.detach();
    }
}
