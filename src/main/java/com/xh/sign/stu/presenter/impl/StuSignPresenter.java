/*
 * Drives a student's sign-in screen: it loads the sign task through the model and shows it. For an
 * unfinished task of sign type 1 outside formal-to-one mode, it starts a countdown that switches
 * the view to its end state. initMusic must run before the volume methods and
 * addDeviceVolumeListener, since they use the managers it creates from the view as a Context. Call
 * quality and sign-out notices go to the teacher over the socket service. detach stops the timer
 * and releases the receiver and the music.
 */
package com.xh.sign.stu.presenter.impl;

import android.content.Context;

import com.xh.business_module.bean.BaseTaskDetailReqBean;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.livechat.util.PlayMusicManager;
import com.xh.business_module.livechat.util.VolumeChangeManager;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.ToastUtils;
import com.xh.sign.common.bean.SignStateInfo;
import com.xh.sign.common.bean.StuVolumeQuality;
import com.xh.sign.stu.model.IStuSignModel;
import com.xh.sign.stu.model.impl.StuSignModel;
import com.xh.sign.stu.presenter.IStuSignPresenter;
import com.xh.sign.stu.ui.IStuSignView;
import com.xh.sign.tea.bean.SignTaskState;
import com.xh.sign.tea.helper.RemainTimerTask;
import com.xh.ws.socketrelation.bean.SocketMessage;
import com.xh.xhcore.common.base.XhBasePresenter;

public class StuSignPresenter extends XhBasePresenter<IStuSignView> implements IStuSignPresenter {

    private IStuSignModel mIStuSignModel;

    private final String TAG = StuSignPresenter.class.getSimpleName();

    private PlayMusicManager mPlayMusicManager;

    public VolumeChangeManager mVolumeChangeManager;

    /**
     * Each flag lets its headset state raise the media volume at most once for the life of this
     * presenter.
     */
    private boolean isAdjustHearVolume = false, isAdjustVolume = false;

    /**
     * Kept so detach can clear the countdown.
     */
    private RemainTimerTask signTimerTask;
    private boolean isPlayMusic;
    /**
     * The last quality sent to the teacher; it starts at 0, so a first report of 0 is not sent.
     */
    private int mCurrentQuality;
    /**
     * The sign type of the last loaded task; it selects what restartMusic plays.
     */
    private int mSignType;

    public StuSignPresenter() {
        mIStuSignModel = new StuSignModel(this);
    }

    @Override
    public void initMusic() {
        //初始化mp3bgm
        mPlayMusicManager = new PlayMusicManager((Context) mView);
        //注册广播对象
        mVolumeChangeManager = new VolumeChangeManager((Context) mView, false);
    }

    @Override
    public void addDeviceVolumeListener() {
        mVolumeChangeManager.registerReceiver();
        mVolumeChangeManager.setVolumeChangeListener(new VolumeChangeManager.VolumeChangeListener() {
            @Override
            public void onVolumeChanged(int volume) {

            }

            @Override
            public void headSetChanged(int state) {
                // State 1 is logged as plugged in. The dialog shows on every plug-in, but the
                // volume is raised to 60% only the first time, and to 80% only the first time the
                // headset is unplugged.
                if (state == 1) {
                    CommonDialogHelper.getInstance().setTitle("").setMsgContent("监测到您耳机为插入状态").setFirstButtonText("确定").setCallBackListener(null).showSingleDialog();
                    HLog.d(TAG, "耳机状态插入");
                    if (!isAdjustHearVolume) {
                        setVolume(60);
                        isAdjustHearVolume = true;
                    }
                } else {
                    HLog.d(TAG, "耳机状态拔出");
                    if (!isAdjustVolume) {
                        setVolume(80);
                        isAdjustVolume = true;
                    }
                }
            }

            @Override
            public void onCallVolumeChanged(int maxCallVolume) {
            }

        });
    }

    @Override
    public void setCallVolume() {
        int maxCallVolume = mVolumeChangeManager.getCallMaxVolume();
        int callVolume = mVolumeChangeManager.getCallCurrentVolume();

        //承载当前音量占通话最大音量百分比
        int callMusicVolumePercentage = (callVolume * 100 / maxCallVolume);
        if (callMusicVolumePercentage < 70) {
            //期望通话音量占最大通话音量80%的位置
            int newCallVolume = (int) (maxCallVolume * 0.8f);
            mVolumeChangeManager.setCallVolume(newCallVolume);
        }
    }

    @Override
    public void setVolume(int targetPer) {
        int maxVolume = mVolumeChangeManager.getMaxVolume();
        int currentVolume = mVolumeChangeManager.getCurrentVolume(false);
        //承载当前音量占媒体最大音量百分比
        int volumeMusicVolumePercentage = (currentVolume * 100 / maxVolume);
        // Only raises, never lowers. With a maximum of 15 and a current level of 10, the share is
        // 66: a target of 80 sets (int)(15 * 0.8) = 12, while a target of 60 changes nothing.
        if (volumeMusicVolumePercentage < targetPer) {
            //期望媒体音量占最大媒体音量targetPer%的位置
            int newMusicVolume = (int) (maxVolume * (targetPer / 100f));
            ToastUtils.showShort("设置当前媒体音量为" + targetPer + "%");
            mVolumeChangeManager.setVolumeValue(newMusicVolume);
        }
    }

    @Override
    public void getSignTask(String taskId) {
        // The progress dialog shown here is hidden in both the success and the failure callback.
        CommonDialogHelper.getInstance().showProgress(false);

        String classRoomId = StudentClassRoomConfig.getInstance().getClassRoomId();
        String desktopId = StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId();
        int userId = StudentClassRoomConfig.getInstance().getStudentId();

        BaseTaskDetailReqBean signTaskParamBean = new BaseTaskDetailReqBean(taskId, userId, desktopId, classRoomId);
        mIStuSignModel.getSignTask(signTaskParamBean);
    }

    @Override
    public void getSignTaskFailed(int code, String msg) {
        CommonDialogHelper.getInstance().hideProgress();

        if (mView != null) {
            //当code=431时，任务被删除
            if (code == 431) {
                mView.showTaskDeleted();
            } else {
                mView.getSignTaskFailed();
            }
        }

        HLog.d(TAG, "获取签到任务失败! code: " + code + " msg: " + msg);
        ToastUtils.showShort("获取签到任务失败! code: " + code + " msg: " + msg);
    }

    @Override
    public void getSignTaskSuccess(SignStateInfo signStateInfo) {
        CommonDialogHelper.getInstance().hideProgress();
        if (mView != null) {
            // The sign type is stored before anything else so later music calls use the type of
            // this task.
            mSignType = signStateInfo.getSignType();
            mView.showData(signStateInfo);
            if (signStateInfo.getIsFinish() == SignTaskState.UN_FINISH.getCode() && mSignType == 1) {
                //正式转一对一不判断签到时间
                boolean formToOne = StudentClassRoomConfig.getInstance().isFormalToOne();
                if (!formToOne) {
                    // Remaining time comes in milliseconds and is cut to whole seconds, for
                    // example 90500 becomes 90.
                    long totalTime = signStateInfo.getRemainTime() / 1000L;
                    startFinishSignTimer(totalTime);
                }
            }
        }
    }

    private void startFinishSignTimer(long totalTime) {
        // Zero or negative time ends signing at once. Otherwise the end view is shown when the
        // timer reports a time of zero or below.
        if (totalTime > 0) {
            signTimerTask = new RemainTimerTask(totalTime, time -> {
                if (time <= 0) {
                    showSignEndView();
                }
            });
        } else {
            showSignEndView();
        }
    }

    private void showSignEndView() {
        if (mView != null)
            mView.showSignEndView();
    }

    @Override
    public void startPlayOrPauseMusic(boolean isPlay) {
        // Repeated requests are ignored. The state is saved before the manager check, so a request
        // made before initMusic is remembered but plays nothing.
        if (isPlayMusic == isPlay)
            return;

        isPlayMusic = isPlay;

        if (mPlayMusicManager == null)
            return;

        if (isPlay) {
            mPlayMusicManager.restartMusic(mSignType);  //初始播放
        } else {
            mPlayMusicManager.pauseMusic();
        }
    }

    @Override
    public void sendQualityToTea(int quality) {
        // An unchanged quality is not resent. The new value is stored only after the message is
        // handed to the socket service.
        if (quality == mCurrentQuality)
            return;
        int studentId = StudentClassRoomConfig.getInstance().getStudentId();
        StuVolumeQuality stuVolumeQuality = new StuVolumeQuality(studentId, quality);

        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setDataBean(stuVolumeQuality);
        socketMessage.setMessageType(ISocketCode.CODE_STU_VOLUME_QUALITY);
        socketMessage.setMessageCreateOnline();
        HLog.d("StuSignPresenter", "通话质量发送给老师：" + socketMessage);
        StartServiceHelper.getInstance().sendSocketMsgStudentToTeacher(socketMessage, StudentClassRoomConfig.getInstance().getTeacherId());
        mCurrentQuality = quality;
    }

    @Override
    public void detach() {
        // Releases the timer, the volume receiver and its listener, then the music, all before the
        // base detach runs.
        if (signTimerTask != null)
            signTimerTask.clearAll();
        if (mVolumeChangeManager != null) {
            mVolumeChangeManager.unRegisterReceiver();
            mVolumeChangeManager.setVolumeChangeListener(null);
        }
        mVolumeChangeManager = null;
        if (mPlayMusicManager != null)
            mPlayMusicManager.destroyVoice();
        super.detach();
    }

    public void sendSignOutMsg() {
        SocketMessage messageBean = new SocketMessage();
        // The payload of the sign-out notice is the student's nickname.
        messageBean.setDataBean(StudentClassRoomConfig.getInstance().getNickName());
        messageBean.setMessageType(ISocketCode.STU_SIGN_OUT_SUCCESS);
        messageBean.setMessageCreateBFzl();
        HLog.d("StuSignPresenter", "发送签退成功给老师：" + messageBean);
        StartServiceHelper.getInstance().sendSocketMsgStudentToTeacher(messageBean, StudentClassRoomConfig.getInstance().getTeacherId());
    }
}
