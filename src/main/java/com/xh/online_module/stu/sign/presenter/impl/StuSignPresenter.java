/*
 * Drives the student's sign-in screen. It loads the sign task through a model built with this
 * presenter, shows the result in the view and keeps the task's sign type for music playback.
 * initMusic must run before the listener, volume and music methods, because it creates both
 * managers from the view cast to Context, and detach releases them. It also raises media and call
 * volume to a minimum level, sends call-quality changes to the teacher over the socket, and
 * fetches a voice channel id for the view using the task id from getSignTask.
 */
package com.xh.online_module.stu.sign.presenter.impl;

import android.content.Context;

import com.xh.business_module.bean.BaseTaskDetailReqBean;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.livechat.util.PlayMusicManager;
import com.xh.business_module.livechat.util.VolumeChangeManager;
import com.xh.business_module.log.HLog;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.socketmsg.SocketMessage;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.common.bean.ChannelBean;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.dialog.SingleBtnDialogHelper;
import com.xh.common.manager.VoiceChannelManager;
import com.xh.common.util.ToastUtils;
import com.xh.online_module.stu.sign.bean.SignStateInfo;
import com.xh.online_module.stu.sign.bean.StuVolumeQuality;
import com.xh.online_module.stu.sign.model.IStuSignModel;
import com.xh.online_module.stu.sign.model.impl.StuSignModel;
import com.xh.online_module.stu.sign.presenter.IStuSignPresenter;
import com.xh.online_module.stu.sign.ui.IStuSignView;
import com.xh.xhcore.common.base.XhBasePresenter;

/**
 * 学生端签到中Presenter
 */
public class StuSignPresenter extends XhBasePresenter<IStuSignView> implements IStuSignPresenter {

    private final String TAG = StuSignPresenter.class.getSimpleName();

    private VolumeChangeManager mVolumeChangeManager; // 音量控制器
    private PlayMusicManager mPlayMusicManager; // 音乐播放器

    /**
     * One-time flags, so each output raises the volume at most once per presenter. Later plug and
     * unplug events log but do not adjust the volume again.
     */
    private boolean isAdjustHearVolume = false; // 是否已经调整过耳机音量
    private boolean isAdjustVolume = false; // 是否已经调整过标准音量

    private IStuSignModel mIStuSignModel; // 获取签到信息Model

    /**
     * Set only in getSignTaskSuccess while a view is attached, and passed to restartMusic; it is 0
     * until then.
     */
    private int mSignType; // 签到类型
    /**
     * Last quality sent to the teacher. It starts at 0, so a first report of 0 is skipped as
     * unchanged.
     */
    private int mCurrentQuality; // 通话质量

    /**
     * Set by getSignTask and read by getChannelId, so the channel request needs getSignTask to
     * have run first.
     */
    private String mTaskId; // 任务id

    public StuSignPresenter() {
        mIStuSignModel = new StuSignModel(this);
    }

    /**
     * 初始化音乐播放和音量调控
     */
    public void initMusic() {
        // The view must be attached and must be a Context, or the cast fails.
        mPlayMusicManager = new PlayMusicManager((Context) mView); // 播放音乐管理器
        mVolumeChangeManager = new VolumeChangeManager((Context) mView); // 音量调节
    }

    /**
     * 添加媒体监听广播
     */
    public void addDeviceVolumeListener() {
        // mVolumeChangeManager exists only after initMusic, so this call has to come after it.
        mVolumeChangeManager.registerReceiver();
        mVolumeChangeManager.setVolumeChangeListener(new VolumeChangeManager.VolumeChangeListener() {
            @Override
            public void headSetChanged(int state) {
                // State 1 is treated as plugged in and any other value as unplugged. Plugging in
                // shows a dialog and raises media volume to 60%, while unplugging raises it to
                // 80%.
                if (state == 1) { // 耳机状态插入
                    SingleBtnDialogHelper.getInstance()
                            .setTitle("")
                            .setMsgContent("监测到您耳机为插入状态")
                            .setSecButtonText("确定")
                            .setCallBackListener(null)
                            .show(true);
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

            // Media and call volume changes are ignored.
            public void onVolumeChanged(int volume) {
            }

            public void onCallVolumeChanged(int volume) {
            }
        });
    }

    /**
     * 设置通话音量
     */
    public void setCallVolume() {
        int maxVolume = mVolumeChangeManager.getCallMaxVolume();
        int currentVolume = mVolumeChangeManager.getCallCurrentVolume();
        // Integer percent of the call maximum; below 70% the volume is set to 80%. Example: max 7
        // and current 4 give 400/7 = 57, so the volume becomes (int) 5.6 = 5.
        if (currentVolume * 100 / maxVolume < 70) {
            mVolumeChangeManager.setCallVolume((int) (maxVolume * 0.8f));
        }
    }

    /**
     * 手动设置音量
     *
     * @param num
     */
    public void setVolume(int num) {
        int maxVolume = mVolumeChangeManager.getMaxVolume();
        int currentVolume = mVolumeChangeManager.getCurrentVolume();
        // Only raises, never lowers. Example: max 15, current 8 and num 60 give 800/15 = 53, which
        // is below 60, so a toast is shown and the volume is set to (int) 9.0 = 9.
        if (currentVolume * 100 / maxVolume < num) {
            ToastUtils.showShort("设置当前媒体音量为" + num + "%");
            mVolumeChangeManager.setVolumeValue((int) (maxVolume * (num / 100f)));
        }
    }

    /**
     * 获取当前签到内容
     *
     * @param taskId
     */
    @Override
    public void getSignTask(String taskId) {
        this.mTaskId = taskId;
        // The progress dialog is hidden again in both getSignTaskSuccess and getSignTaskFailed.
        CommonDialogHelper.getInstance().showProgress(false);
        String classRoomId = StudentClassRoomConfig.getInstance().getClassRoomId();
        String deskTopId = StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId();
        int studentId = StudentClassRoomConfig.getInstance().getStudentId();

        BaseTaskDetailReqBean baseTaskDetailReqBean = new BaseTaskDetailReqBean(taskId, studentId, deskTopId, classRoomId);
        mIStuSignModel.getSignTask(baseTaskDetailReqBean);
    }

    /**
     * 获取当前签到内容失败
     *
     * @param code
     * @param msg
     */
    public void getSignTaskFailed(int code, String msg) {
        CommonDialogHelper.getInstance().hideProgress();

        if (mView != null) {
            // The view is always told about the failure; code 431 additionally shows the
            // deleted-task state. The log and toast run even without a view.
            mView.getSignTaskFailed();
            if (code == 431) {
                // 任务已经删除
                mView.showTaskDeleted();
            }
        }

        HLog.d(TAG, "获取签到任务失败! code: " + code + " msg: " + msg);
        ToastUtils.showShort("获取签到任务失败! code: " + code + " msg: " + msg);
    }

    /**
     * 获取当前签到内容成功
     *
     * @param signStateInfo
     */
    public void getSignTaskSuccess(SignStateInfo signStateInfo) {
        CommonDialogHelper.getInstance().hideProgress();

        if (mView != null) {
            // The sign type is recorded only while a view is attached, so a reply that arrives
            // after detach leaves it unchanged.
            mSignType = signStateInfo.getSignType();
            mView.showData(signStateInfo);
        }
    }

    /**
     * 控制音乐的播放/暂停
     *
     * @param isOrPause 音乐的播放/暂停标识
     */
    public void startPlayOrPauseMusic(boolean isOrPause) {
        // True restarts music for the current sign type and false pauses it; both need initMusic
        // to have run.
        if (isOrPause) {
            mPlayMusicManager.restartMusic(mSignType);
        } else {
            mPlayMusicManager.pauseMusic();
        }
    }

    @Override
    public void sendQualityToTea(int currentQuality) {
        // Unchanged quality is not re-sent, so the teacher gets only changes.
        if (currentQuality == this.mCurrentQuality) {
            return;
        }

        int studentId = StudentClassRoomConfig.getInstance().getStudentId();
        StuVolumeQuality stuVolumeQuality = new StuVolumeQuality(studentId, currentQuality);
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setDataBean(stuVolumeQuality);
        socketMessage.setMessageType(ISocketCode.CODE_STU_VOLUME_QUALITY);
        socketMessage.setMessageCreateOnline();
        HLog.d("StuSignPresenter", "通话质量发送给老师：" + socketMessage);
        // Addressed to the teacher id from the classroom config.
        StartServiceHelper.getInstance().sendSocketMsgStudentToTeacher(socketMessage, StudentClassRoomConfig.getInstance().getTeacherId());

        // Recorded only after the send call, so the next call compares against the value that was
        // sent.
        this.mCurrentQuality = currentQuality;
    }

    @Override
    public void getChannelId() {
        String classRoomId = StudentClassRoomConfig.getInstance().getClassRoomId();
        CommonDialogHelper.getInstance().showProgress(false);
        // Asks for the channel by classroom id and mTaskId, and the progress dialog is hidden in
        // both outcomes.
        VoiceChannelManager.getInstance().getChannelId(classRoomId, mTaskId, new VoiceChannelManager.VoiceChannelCallback() {
            @Override
            public void onGetSuc(ChannelBean channelBean) {
                CommonDialogHelper.getInstance().hideProgress();

                String channelName = channelBean.getChannelId();
                HLog.d(TAG, "请求接口获取channelName: " + channelName + " mTaskId：" + mTaskId);
                if (mView != null) {
                    mView.startAgroa(channelName);
                }
            }

            @Override
            public void onGetFail(int code, String msg) {
                CommonDialogHelper.getInstance().hideProgress();

                HLog.d(TAG, "请求频道接口失败" + "code: " + code + " msg: " + msg + " mTaskId：" + mTaskId);
                if (mView != null) {
                    // An empty channel name tells the view that the lookup failed.
                    mView.startAgroa("");
                }
            }
        });
    }

    @Override
    public void detach() {
        // Unregisters the receiver and drops the listener before nulling the manager, so no
        // headset callback reaches a detached view. The music manager's voice is destroyed before
        // super.detach.
        if (mVolumeChangeManager != null) {
            mVolumeChangeManager.unRegisterReceiver();
            mVolumeChangeManager.setVolumeChangeListener(null);
        }
        mVolumeChangeManager = null;

        if (mPlayMusicManager != null) {
            mPlayMusicManager.destroyVoice();
        }

        super.detach();
    }
}
