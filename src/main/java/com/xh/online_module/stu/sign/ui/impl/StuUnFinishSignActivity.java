/*
 * Drives the student's screen for a sign-in task that is still open, from entry through the move
 * to the chat view. initView closes any finished-sign screen, tells the teacher the student is in,
 * and prepares music. showData then picks the chat view or the sign tab from the server state, and
 * joins the voice channel if a room id is known; otherwise it asks the teacher for one. onMsgEvent
 * handles string actions from the message bus: room id replies, sync restarts, task end, mute
 * flags, music control and sign counts. Leaving goes through exitActivity, which releases
 * resources and sets mIsRestart so onMyDestroy does not release them a second time.
 */
package com.xh.online_module.stu.sign.ui.impl;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.xh.business_module.agoralivechat.AgoraStuVoiceChatManager;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.helper.FloatingWindowHelper;
import com.xh.business_module.livechat.manager.LiveManager;
import com.xh.business_module.log.HLog;
import com.xh.business_module.sign.CurrentSignHelper;
import com.xh.business_module.sign.SignStatusHelper;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.socketmsg.SocketMessage;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synchronous.bean.SynchronousSignBean;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.online_module.stu.sign.bean.GetRoomInfoBean;
import com.xh.online_module.stu.sign.bean.SignStateInfo;
import com.xh.online_module.stu.sign.bean.TeaLineOrLateStateBean;
import com.xh.online_module.tea.sign.bean.SignState;
import com.xh.online_module.tea.sign.bean.SignTaskState;
import com.xh.online_module.tea.sign.bean.StudentSignInfo;

import java.util.Locale;

/**
 * Registered with ARouter under this path, so other modules can open it by path rather than by
 * class.
 */
@Route(path = "/online/StuUnFinishSignActivity")
public class StuUnFinishSignActivity extends BaseStuSignActivity {

    private final static String TAG = "StuUnFinishSignActivity";
    /**
     * Set only by exitActivity; onMyDestroy reads it to skip clear() when exitActivity has already
     * run it.
     */
    protected boolean mIsRestart = false;

    @Override
    public void initView() {
        // 退出签到完成界面
        Activity secondActivity = ContextMessage.getSecondActivity();
        // A finished-sign screen left on the stack is closed first, so the two sign screens never
        // stay open together.
        if (secondActivity != null) {
            if (secondActivity instanceof StuFinishSignActivity) {
                secondActivity.finish();
            }
        }
        super.initView();
        // 发消息关闭签到弹框弹出提示
        ContextMessage.sendMsg("sign_close_handle_up", "");
        // 通知老师已进入
        sendOnlineMsgToTea();
        // 初始化音乐
        presenter.initMusic();
        // 开启签到推送红点
        SignStatusHelper.getInstance().doSign(true);
    }

    /**
     * Called with the sign state; mIsFinish, mIsSign and signStateResBean are stored here and read
     * later by the message handlers and startAgroa.
     */
    @Override
    public void showData(SignStateInfo signStateResBean) {
        // 发送消息，课堂一进入上课环节
        ContextMessage.sendMsg("class_room_has_begun", "");
        try {
            // 老师状态
            setTeaOnlineOrLateState(signStateResBean.getTeaStatus());
            mMusicIv.setVisibility(View.VISIBLE);
            mIsFinish = signStateResBean.getIsFinish();
            // 免打扰签到
            FloatingWindowHelper.getInstance().doFloatingWindow(true);
            mIsSign = signStateResBean.getIsSign();
            HLog.d(TAG, "状态:isFinish  " + mIsFinish + " isSign: " + mIsSign);
            // 音乐
            showMusicState(signStateResBean.getIsMusicOpen());
            this.signStateResBean = signStateResBean;
            HLog.d(TAG, "进入签到界面！mIsFinish: " + mIsFinish + " mIsSign: " + mIsSign);
            // Either condition alone is enough: a finished task shows the chat view even if this
            // student never signed.
            if ((mIsFinish == SignTaskState.FINISH.getCode()) || (mIsSign == SignState.SIGNED_STATE.getCode())) {
                // 签到结束或已签到,显示聊天界面
                showChatView(signStateResBean.getClassroomStuCnt(), signStateResBean.getSignedStuCnt());
                addStuChatFragment();
                // 关闭签到推送状态
                SignStatusHelper.getInstance().doSign(false);
            } else {
                // 签到
                SignStatusHelper.getInstance().doSign(true);
                // 隐藏老师状态
                mTeaStatusTv.setVisibility(View.GONE);
                addSignTabFragment();
            }
            // Joining the channel needs both an unfinished task and a known mRoomId; in every
            // other case, including a finished task, the teacher is asked for the room id.
            HLog.d(TAG, " 学生签到频道 roomId: " + mRoomId);
            // 正在签到且已有roomId时直接开启，否则向老师要roomId
            if (mIsFinish == SignTaskState.UN_FINISH.getCode() && !TextUtils.isEmpty(mRoomId)) {
                // 添加监听
                presenter.addDeviceVolumeListener();
                // 开启直播音频
                startAgroa(mRoomId);
            } else {
                getRoomIdFromTea();
            }
        } catch (Exception e) {
            // Any exception in the setup above is only logged, so the screen can be left half set
            // up.
            e.printStackTrace();
            HLog.d("xhhyj", e.getMessage());
        }
    }

    /**
     * 获取roomId
     */
    public void getRoomIdFromTea() {
        // The request carries the student id and mTaskId; the teacher's reply comes back as the
        // "code_send_room_id_to_stu" action in onMsgEvent.
        int stuId = StudentClassRoomConfig.getInstance().getStudentId();
        SocketMessage message = new SocketMessage();
        message.setDataBean(new GetRoomInfoBean(stuId, mTaskId));
        message.setMessageType(ISocketCode.CODE_GET_ROOM_ID_FROM_TEA);
        message.setMessageCreateOnline();
        HLog.d("StuSignPresenter", "发送向老师要roomId消息：" + message);
        StartServiceHelper.getInstance().sendSocketMsgStudentToTeacher(message, StudentClassRoomConfig.getInstance().getTeacherId());
    }

    /**
     * 开启声网
     */
    @Override
    public void startAgroa(String roomId) {
        // mRoomId is stored before joining because clear() releases LiveManager only when mRoomId
        // is non-empty.
        mRoomId = roomId;
        HLog.d(TAG, "签到开启声网 taskId :" + mTaskId + " channelName: " + mRoomId);
        // 开启声网
        LiveManager.getInstance().startStuLiveChat(roomId);
        // 设置音量监听
        addVolumeListener();
        // The quality listener is added here only for a student who has already signed; otherwise
        // doJumpStuChatActivity adds it after signing.
        if (mIsSign == SignState.SIGNED_STATE.getCode()) {
            addAudioQualityListener();
        }
    }

    /**
     * An isOpen of 1 starts the spin animation and playback after 800 ms; any other value skips
     * both. In both cases the header is hidden and the wave is drawn dark until signSuccess turns
     * it white.
     */
    private void showMusicState(int isOpen) {
        if (isOpen == 1) {
            mMusicIv.postDelayed(mRunnableAnim, 800);
            mMusicIv.postDelayed(playMusicRunnable, 800);
        }
        mHeadLayout.setVisibility(View.INVISIBLE);
        mVolumeWaveView.setPaintColor("#333333");
        mVolumeWaveView.setVisibility(View.VISIBLE);
    }

    private void addAudioQualityListener() {
        // Each quality value from the voice SDK is passed on to the teacher by the presenter.
        AgoraStuVoiceChatManager.getInstance().addAudioQualityListener((quality) -> presenter.sendQualityToTea(quality));
    }

    /**
     * Runs from mRunnable 2 s after checkVolume: marks the student signed, starts reporting
     * quality, then shows the chat view.
     */
    private void doJumpStuChatActivity() {
        addAudioQualityListener();
        signSuccess();
        addStuChatFragment();
    }

    /**
     * After the base volume check, the switch to the chat view is scheduled rather than done at
     * once.
     */
    @Override
    public void checkVolume() {
        super.checkVolume();
        // 签到2秒，切换
        timeCountDown();
    }

    protected void timeCountDown() {
        // Posted on mPopupSignLinearLayout because clear() removes mRunnable from that same view;
        // posting it elsewhere would let it fire after exit.
        mPopupSignLinearLayout.postDelayed(mRunnable, 2000);
    }

    /**
     * 添加监听拿音量
     */
    private void addVolumeListener() {
        // Each volume value goes to showVolumeWave; onMyDestroy passes null here to detach it.
        AgoraStuVoiceChatManager.getInstance().addAudioVolumeListener((volume) -> showVolumeWave(volume));
    }

    /**
     * 说话音量显示
     */
    private void showVolumeWave(int volume) {
        // Skips drawing if the wave view is not bound.
        if (mVolumeWaveView != null) {
            mVolumeWaveView.drawVolume(volume);
        }
    }

    /**
     * 上报给老师自己的进入房间状态
     */
    private void sendOnlineMsgToTea() {
        // The payload is just the student id, sent to the current teacher id.
        int stuId = StudentClassRoomConfig.getInstance().getStudentId();
        SocketMessage message = new SocketMessage();
        message.setDataBean(stuId);
        message.setMessageType(ISocketCode.CODE_STU_SIGN_ONLINE_MSG_TO_TEA);
        message.setMessageCreateOnline();
        HLog.d("StuSignPresenter", "通话质量发送给老师：" + message);
        StartServiceHelper.getInstance().sendSocketMsgStudentToTeacher(message, StudentClassRoomConfig.getInstance().getTeacherId());
    }

    /**
     * The annotation covers mObjectAnimator.pause(), which Animator added in API 19.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onMsgEvent(String action, Object data) {
        // The base class handles the action first; this switch only adds the sign-screen cases.
        super.onMsgEvent(action, data);
        // A wrong payload type makes a cast throw; the catch below only logs it.
        try {
            switch (action) {
                case "code_stu_report_sign_result_to_tea":    // 学生签到
                    // Sign reports arrive as a JSON string and are parsed before counting.
                    handStuSignMsg(GsonUtil.fromJson(StudentSignInfo.class, (String) data));
                    break;
                case "Action_close_stu_sign_activity":
                    HLog.d(TAG, "接受onMsgEvent消息，关闭当前界面释放音频资源！");
                    finish();
                    break;
                // Both disconnect actions fall through to one check: the screen closes only while
                // the task is unfinished.
                case "teacher_outline_action":   // 老师断开连接
                case "update_student_noconnection_status": // 学生自己掉线
                    if (mIsFinish == SignTaskState.UN_FINISH.getCode()) {
                        HLog.d(TAG, "教师掉线、学生自己掉线，退出" + action);
                        ToastUtils.showShort("结束签到！");
                        finish();
                    }
                    break;
                // This is the reply to getRoomIdFromTea.
                case "code_send_room_id_to_stu":
                    // 接收老师推送的roomI信息
                    GetRoomInfoBean roomIdBean = GsonUtil.fromJson(GetRoomInfoBean.class, (String) data);
                    if (roomIdBean == null || TextUtils.isEmpty(roomIdBean.getTaskId())) {
                        HLog.d(TAG, "收到的数据空!");
                        // Nothing follows the switch, so returning here acts like break.
                        return;
                    }
                    String taskId = roomIdBean.getTaskId();
                    String roomId = roomIdBean.getRoomId();
                    HLog.d(TAG, "接收老师发送的roomId信息， 收到taskId: " + taskId + " 收到roomId: " + roomId + " mTaskId: " + mTaskId);
                    // Replies for another task are ignored. isTeaStartSignTask is set even when
                    // roomId is empty, and "teacher_online_action" reads it.
                    if (!TextUtils.isEmpty(taskId) && taskId.equals(mTaskId)) {
                        isTeaStartSignTask = true;
                        // 老师已进签到，老师推送roomId信息
                        if (!TextUtils.isEmpty(roomId)) {
                            mRoomId = roomId;
                            // 添加监听
                            presenter.addDeviceVolumeListener();
                            // 开启直播
                            startAgroa(mRoomId);
                        }
                    }
                    break;
                // Resources are released before the data is passed on, so the restarted screen
                // does not share audio with this one.
                case "action_code_teacher_start_syn_activity":
                    exitActivity();
                    ContextMessage.sendMsg("action_code_stu_restart_syn_activity", data);
                    break;
                // Unlike most actions, this payload is already an object, not JSON. The same task
                // rejoins with the new room; a different task closes this screen and hands the
                // bean on for a restart.
                case "code_syn_start_sign": // 同步推出按老师老师要求从新启动
                    SynchronousSignBean synchronousSignBean = (SynchronousSignBean) data;
                    String newRoomId = synchronousSignBean.getRoomId();
                    String taskIdStr = synchronousSignBean.getTaskId();
                    HLog.d(TAG, "收到老师进入签到的消息  已有mRoomId: " + mRoomId + " 新roomId: " + newRoomId + " 已有mTaskId:" + mTaskId + " 新taskId: " + taskIdStr);
                    if (!TextUtils.isEmpty(taskIdStr) && taskIdStr.equals(mTaskId)) {
                        isTeaStartSignTask = true;
                        // 老师已进签到
                        if (!TextUtils.isEmpty(newRoomId)) {
                            mRoomId = newRoomId;
                            // 添加监听
                            presenter.addDeviceVolumeListener();
                            // 开启直播
                            startAgroa(mRoomId);
                        }
                    } else {
                        // 关闭声音
                        exitActivity();
                        // 把原来棒的信息拿出去
                        ContextMessage.sendMsg("action_restart_sign_stu_activity", synchronousSignBean);
                    }
                    break;
                // The payload is the ended task id; only a match with mTaskId closes the screen.
                case "code_tea_finish_sign_task": // 结束签到
                    String finishTaskId = (String) data;
                    HLog.d(TAG, "教师结束签到，退出 finishTaskId: " + finishTaskId + " mTaskId: " + mTaskId);
                    if (!TextUtils.isEmpty(mTaskId) && mTaskId.equals(finishTaskId)) {
                        ToastUtils.showShort("结束签到！");
                        finish();
                    }
                    break;
                // Same pattern as the sync restart: release, close, then pass the data on.
                case "action_socket_ppt_sync": // 同步ppt推出按老师老师要求从新启动
                    // 关闭声音
                    exitActivity();
                    // 把原来棒的信息拿出去
                    ContextMessage.sendMsg("action_syn_restart_stu_ppt_activity", data);
                    break;
                // Mute and unmute only change the flag on the cached state, and only once showData
                // has stored it.
                case "code_tea_silent":// 禁言
                    if (signStateResBean != null) {
                        signStateResBean.setIsSilent(1);
                    }
                    break;
                case "code_tea_silent_off":// 解禁
                    if (signStateResBean != null) {
                        signStateResBean.setIsSilent(0);
                    }
                    break;
                // The new greeting is kept on the cached state; nothing is redrawn here.
                case "code_tea_update_greetion":  // 修改问候语
                    String greeting = (String) data;
                    if (signStateResBean != null) {
                        signStateResBean.setGreeting(greeting);
                    }
                    break;
                // Play requests for other tasks, or with no task id, are ignored.
                case "action_code_set_play_music_start":    // 播放音乐
                    String taskIdForMusic = (String) data;
                    if (TextUtils.isEmpty(taskIdForMusic)) {
                        break;
                    }
                    // 播放音乐
                    if (taskIdForMusic.equals(mTaskId)) {
                        // 播放轮播
                        presenter.startPlayOrPauseMusic(true);
                        // 开始动画
                        startAnim();
                    }
                    break;
                // The animator is paused, not cancelled, so the disc keeps its angle while the
                // music is paused.
                case "action_code_set_play_music_pause":    // 暂停音乐
                    String taskIdForMusic1 = (String) data;
                    if (TextUtils.isEmpty(taskIdForMusic1)) {
                        break;
                    }
                    // 暂停音乐
                    if (taskIdForMusic1.equals(mTaskId)) {
                        // 暂停轮播
                        presenter.startPlayOrPauseMusic(false);
                        // 停止动画
                        if (mObjectAnimator != null) {
                            mObjectAnimator.pause();
                        }
                    }
                    break;
                // This payload is already a StudentSignInfo object and goes straight into the
                // pop-up list.
                case "send_studentSignInfo_msg_info_from_service":
                    StudentSignInfo studentSignInfo = (StudentSignInfo) data; // 接受学生签到广播消息
                    if (mPopupSignLinearLayout != null) {
                        mPopupSignLinearLayout.addItem(studentSignInfo);
                    }
                    break;
                case "agora_dis_connect_action":
                    // 证明主动挂断了
                    exitActivity();
                    break;
                // The screen closes only if the teacher has started this task, which the room id
                // and sync handlers above record.
                case "teacher_online_action":
                    if (isTeaStartSignTask) {
                        HLog.d(TAG, "StuUnFinishSignActivity 签到页面收到老师上线通知");
                        exitActivity();
                    }
                    break;
                // A null parse result leaves the method without changing the status view.
                case "tea_sign_online_or_late_status":
                    TeaLineOrLateStateBean teaLineOrLateStateBean = GsonUtil.fromJson(TeaLineOrLateStateBean.class, (String) data);
                    HLog.d(TAG, "收到老师在线、迟到等状态: " + (teaLineOrLateStateBean == null ? null : teaLineOrLateStateBean.toString()));
                    if (teaLineOrLateStateBean == null) {
                        return;
                    }
                    String taskIdForTeaStatus = teaLineOrLateStateBean.getTaskId();
                    if (!TextUtils.isEmpty(taskIdForTeaStatus) && taskIdForTeaStatus.equals(mTaskId)) {
                        setTeaOnlineOrLateState(teaLineOrLateStateBean.getTeaStatus());
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            HLog.d(TAG, "接受消息异常！ " + e.getMessage());
        }
    }

    /**
     * 设置老师在线或者迟到状态
     */
    private void setTeaOnlineOrLateState(int teacherStatus) {
        // Status 0 hides the label; 1 is "not arrived", 2 is "arrived", and any other value, e.g.
        // 3 or -1, shows "late".
        if (teacherStatus == 0) {
            mTeaStatusTv.setVisibility(View.GONE);
        } else {
            mTeaStatusTv.setVisibility(View.VISIBLE);
            String stateDesc = "";
            if (teacherStatus == 1) {
                stateDesc = "老师未到";
            } else if (teacherStatus == 2) {
                stateDesc = "老师已到";
            } else {
                stateDesc = "老师迟到";
            }
            mTeaStatusTv.setText(stateDesc);
        }
    }

    /**
     * 播放启动
     */
    protected Runnable playMusicRunnable = () -> presenter.startPlayOrPauseMusic(true);

    /**
     * The animator is built once and reused: one full turn every 1000 ms at constant speed,
     * repeating forever; each call starts it again.
     */
    protected void startAnim() {
        if (mObjectAnimator == null) {
            mObjectAnimator = ObjectAnimator.ofFloat(mMusicIv, "rotation", 0f, 360f);
            mObjectAnimator.setInterpolator(new LinearInterpolator());
            // 设置动画无线重复，与属性 android:repeatCount="infinite"等效
            mObjectAnimator.setRepeatMode(ValueAnimator.RESTART);
            mObjectAnimator.setRepeatCount(ValueAnimator.INFINITE);
            // 设置动画时间，和属性android:duration="1000" 等效，即转一圈的时间为1秒
            mObjectAnimator.setDuration(1000);
        }
        mObjectAnimator.start();
    }

    /**
     * 签到成功后切换到聊天界面
     */
    protected Runnable mRunnable = () -> doJumpStuChatActivity();

    /**
     * 处理学生签到
     */
    private void handStuSignMsg(StudentSignInfo info) {
        // 显示已签到多少人  判断是否签满状态
        if (info == null || mIsFinish == SignTaskState.FINISH.getCode()) {
            // Counts are ignored once the task is finished.
            return;
        }
        // The signed count is capped at the class size, so 32 signed of 30 shows as 30/30.
        int signedStuCnt = info.getSignedStuCnt();
        int classroomStuCnt = info.getClassroomStuCnt();
        if (signedStuCnt >= classroomStuCnt) {
            signedStuCnt = classroomStuCnt;
        }
        // The count is drawn as white HTML text followed by the character for "people".
        mSignNumTv.setText(Html.fromHtml(String.format(Locale.getDefault(),
                "<font color='#ffffff' font-size='20dp'>%d/%d</font>人", signedStuCnt, classroomStuCnt)));
        // Type 0 is set on the info before it is handed to the pop-up service.
        info.setType(0);
        startSignChatService(info);
    }

    /**
     * Held as a single instance so clear() can remove exactly the callback that showMusicState
     * posted.
     */
    protected Runnable mRunnableAnim = this::startAnim;

    /**
     * The implicit action is bound to this app's package, as Android 5+ requires for service
     * intents; any failure is only logged.
     */
    public void stopChatService() {
        try {
            Intent intent = new Intent();
            intent.setAction("MsgPopIntentService");
            intent.setPackage(Utils.getContext().getPackageName());
            Utils.getContext().stopService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each sign report starts the service again with the info under the "studentSignInfo" extra.
     */
    public void startSignChatService(StudentSignInfo info) {
        Intent intent = new Intent();
        intent.putExtra("studentSignInfo", info);
        intent.setAction("MsgPopIntentService");
        intent.setPackage(Utils.getContext().getPackageName());
        Utils.getContext().startService(intent);
    }

    /**
     * 退出当前Activity
     */
    protected void exitActivity() {
        // clear() runs before finish(), and the flag stops onMyDestroy from repeating it.
        clear();
        mIsRestart = true;
        finish();
    }

    /**
     * Stops the floating window, music, animation and pending switch, then releases the voice
     * channel.
     */
    private void clear() {
        // 免打扰签到
        FloatingWindowHelper.getInstance().doFloatingWindow(false);
        // 停止音乐播放
        if (mMusicIv != null) {
            // Both pending runnables are removed as well, so a delayed start cannot restart music
            // after exit.
            mMusicIv.clearAnimation();
            if (mObjectAnimator != null) {
                mObjectAnimator.cancel();
            }
            mMusicIv.removeCallbacks(mRunnableAnim);
            mMusicIv.removeCallbacks(playMusicRunnable);
        }
        // 移除runnable
        if (mPopupSignLinearLayout != null) {
            mPopupSignLinearLayout.removeCallbacks(mRunnable);
        }
        // 关闭声网音频资源
        if (!TextUtils.isEmpty(mRoomId)) {
            // The voice channel is released only when a room was joined or learned.
            LiveManager.getInstance().clear();
        }
    }

    /**
     * Marking the student signed means a later startAgroa call also adds the quality listener.
     */
    @Override
    public void signSuccess() {
        mIsSign = SignState.SIGNED_STATE.getCode();
        mStuStartBgIv.setVisibility(View.GONE);
        mStuStartBgIv.setVisibility(View.GONE);
        // The wave turns white once the student has signed.
        mVolumeWaveView.setPaintColor("#ffffff");
    }

    /**
     * Runs on every exit path, including plain finish() calls from the message handlers.
     */
    @Override
    protected void onMyDestroy() {
        super.onMyDestroy();
        // Passing null detaches the volume callback so it no longer reaches this screen.
        AgoraStuVoiceChatManager.getInstance().addAudioVolumeListener(null);
        // 清除当前保存的任务信息
        CurrentSignHelper.getInstance().clear();
        // 关闭签到推送状态
        SignStatusHelper.getInstance().doSign(false);
        // 停掉签到服务
        stopChatService();
        // 重置学生同步状态
        StudentClassRoomConfig.getInstance().setStuSyncStatus(false);
        // Paths that call finish() directly, such as task end or disconnect, rely on this to
        // release audio and callbacks.
        if (!mIsRestart) {
            clear();
        }
    }
}
