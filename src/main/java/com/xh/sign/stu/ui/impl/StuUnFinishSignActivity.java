/*
 * Runs the student screen for a sign-in or sign-out task that is still open. initView sets up
 * shared UI and tells the teacher the student is online. showData reads the task state and shows
 * either the sign tab or the chat view; one-to-one formal classes are always treated as
 * unfinished. checkVolume records a completed sign and switches to chat. onMsgEvent reacts to
 * broadcast codes by syncing music, silence and greeting, or by closing the screen. mIsRestart and
 * isClear control how much teardown onMyDestroy does.
 */
package com.xh.sign.stu.ui.impl;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.xh.business_module.agoralivechat.AgoraStuVoiceChatManager;
import com.xh.business_module.agoralivechat.OnStuVoiceHelper;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.classroomconfig.SuperRoleConfig;
import com.xh.business_module.division_class.PrePareToolAction;
import com.xh.business_module.division_class.PrePareToolManager;
import com.xh.business_module.helper.FloatingWindowHelper;
import com.xh.business_module.helper.SynRecoverHelper;
import com.xh.business_module.recoversync.SynEnterManager;
import com.xh.business_module.sign.SignStatusHelper;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synchronous.bean.SynchronousSignBean;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.log.HLog;
import com.xh.common.log.LLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.ToastUtils;
import com.xh.sign.common.bean.SignStateInfo;
import com.xh.sign.stu.presenter.impl.StuSignPresenter;
import com.xh.sign.tea.bean.SignState;
import com.xh.sign.tea.bean.SignTaskState;
import com.xh.sign.tea.bean.StudentSignInfo;
import com.xh.sign_module_new.R;
import com.xh.signtip.bean.TipSignBean;
import com.xh.ws.sockethelper.WsToastHelper;
import com.xh.ws.socketrelation.bean.SocketMessage;

import frame.utils.KeyBoardUtils;

import java.util.Locale;

public class StuUnFinishSignActivity extends BaseStuSignActivity implements View.OnClickListener {

    private static final String TAG = "StuUnFinishSignActivity";
    /**
     * Set only by exitActivity, which has already run clear(); onMyDestroy then skips running
     * clear() a second time.
     */
    protected boolean mIsRestart = false;
    /**
     * 签到类型，区分是点到还是签退
     */
    private int signType;
    /**
     * 延时自动播放音乐
     */
    protected Runnable playMusicRunnable = () -> {
        // showMusicState posts this 800 ms after showData when music is open; clear() removes it
        // if it has not run yet.
        presenter.startPlayOrPauseMusic(true);
    };
    /**
     * 动画
     */
    protected Runnable mRunnableAnim = this::startAnim;
    /**
     * 签到前进入还是签到后进入
     */
    private SynEnterManager.EnterSignType enterSignType;

    /**
     * Set by checkVolume. When true, onMyDestroy does not send the false status refresh. Outside
     * formal class and one-to-one, it is one of the conditions the back key needs before it closes
     * the screen.
     */
    private boolean isSignOutSuccess = false;

    /**
     * 已同步到新的签到任务，不再重复销毁
     */
    private boolean isClear;

    /**
     * 监听回调
     */
    private OnStuVoiceHelper.AbstractStuVoiceListener stuVoiceListener = new OnStuVoiceHelper.AbstractStuVoiceListener() {
        // Added by showData through addVolumeListener and removed in onMyDestroy; each volume
        // report redraws the wave view.
        @Override
        public void onVolume(int volume) {
            super.onVolume(volume);
            //信号灯
            showVolumeWave(volume);
        }
    };

    @Override
    public void initView() {
        // If the second activity is the finished-sign screen, it is closed before this screen sets
        // itself up.
        Activity secondActivity = ContextMessage.getSecondActivity();
        if (secondActivity != null && secondActivity instanceof StuFinishSignActivity) {
            secondActivity.finish();
        }

        super.initView();
        //显示悬浮窗
        FloatingWindowHelper.getInstance().doFloatingWindow(true);
        //通知关闭举手
        ContextMessage.sendMsg("sign_close_handle_up", "");
        //通知老师学生已上线
        sendOnlineMsgToTea();
        //初始化音乐
        presenter.initMusic();
        // Marks signing as in progress; showData's chat branch and onMyDestroy reset it to false.
        SignStatusHelper.getInstance().doSign(true);
        tvFinish.setOnClickListener(this);
    }

    @Override
    protected void handleData(Intent intent) {
        super.handleData(intent);
        // parentTaskId is used only after super.handleData has run. This stores it for sync
        // recovery and clears the pre-enter flag.
        SynRecoverHelper.setSynTaskId(parentTaskId);
        SynRecoverHelper.isPreEnterSync = false;
        //签到前进入还是签到后进入
        enterSignType = (SynEnterManager.EnterSignType) intent.getSerializableExtra("enterSignType");
    }

    @Override
    public void showData(SignStateInfo signStateResBean) {
        // Sent before the try block, so it goes out even if parsing the state throws below.
        ContextMessage.sendMsg("class_room_has_begun", "");
        // Any exception, such as a null view or field, is only logged, which can leave the screen
        // half built.
        try {
            signType = signStateResBean.getSignType();
            mMusicIv.setVisibility(View.VISIBLE);
            //获取签到是否结束
            mIsFinish = signStateResBean.getIsFinish();
            //获取是否已签到
            mIsSign = signStateResBean.getIsSign();
            HLog.d(TAG, "状态:isFinish  " + mIsFinish + " isSign: " + mIsSign);

            showMusicState(signStateResBean.getIsMusicOpen());
            this.signStateResBean = signStateResBean;
            HLog.d(TAG, "进入签到界面！mIsFinish: " + mIsFinish + " mIsSign: " + mIsSign);
            // The override happens after logging, so the logs show the server's own finish value.
            if (StudentClassRoomConfig.getInstance().isFormalToOne()) {
                //正课一对一时按签到未结束处理
                mIsFinish = SignTaskState.UN_FINISH.getCode();
            }

            //判断当前签到任务是否结束或者是否已经签到过
            if (mIsFinish != SignTaskState.FINISH.getCode()
                    && mIsSign != SignState.SIGNED_STATE.getCode() && !SuperRoleConfig.isSuperStu()) {
                // The sign tab appears only when the task is not finished, the student has not
                // signed, and the student is not a super student. Otherwise the finish button and
                // the chat view with signed and total counts are shown.
                SignStatusHelper.getInstance().doSign(true);
                // A null enterSignType counts as not signing in advance.
                boolean isBeforeHandSign = enterSignType == SynEnterManager.EnterSignType.BEFORE_HAND_SIGN;
                addSignTabFragment(signStateResBean.isCamera(), isBeforeHandSign);
            } else {
                showFinishBtn();
                //设置聊天界面上方的信息
                showChatView(signStateResBean.getClassroomStuCnt(), signStateResBean.getSignedStuCnt());
                addStuChatFragment();
                SignStatusHelper.getInstance().doSign(false);
            }
            //准备工具同步状态
            if (mIsFinish == SignTaskState.UN_FINISH.getCode()) {
                // Any mIsFinish other than UN_FINISH shows the ended toast instead of syncing the
                // prepare tools.
                PrePareToolManager.prepareSynStatus(parentTaskId, true);
            } else {
                ToastUtils.showShort("签到已结束，可点击返回按钮退出签到");
            }

            //点到任务且由系统或消息发起时刷新签到状态
            if (signType == 1 && (enterSignType == SynEnterManager.EnterSignType.SYSTEM_START_SIGN ||
                    enterSignType == SynEnterManager.EnterSignType.SOCKET_SIGN)) {
                // Only a signType 1 task started by the system or by a socket message triggers
                // this refresh; a null enterSignType never matches.
                ContextMessage.sendMsg("stu_refresh_sign_status", true);
            }

            presenter.addDeviceVolumeListener();
            addVolumeListener();
            // An already signed student gets the audio quality listener here; otherwise
            // doJumpStuChatActivity adds it after checkVolume.
            if (mIsSign == SignState.SIGNED_STATE.getCode()) {
                addAudioQualityListener();
            }
        } catch (Exception e) {
            e.printStackTrace();
            HLog.d("xhhyj", e.getMessage());
        }
    }

    private void showMusicState(int isMusicOpen) {
        // The spin and the music share the same 800 ms delay, so they start together. The head
        // layout and wave view change whatever the music flag is.
        if (isMusicOpen == 1) {
            mMusicIv.postDelayed(mRunnableAnim, 800);
            mMusicIv.postDelayed(playMusicRunnable, 800);
        }
        mHeadLayout.setVisibility(View.INVISIBLE);
        mVolumeWaveView.setVisibility(View.VISIBLE);
    }

    /**
     * 添加音质反馈
     */
    private void addAudioQualityListener() {
        // Each quality value from the voice manager is forwarded to the teacher through the
        // presenter.
        AgoraStuVoiceChatManager.getInstance().addAudioQualityListener((quality -> {
            presenter.sendQualityToTea(quality);
        }));
    }

    /**
     * 若签到成功，则推送至聊天界面
     */
    private void doJumpStuChatActivity() {
        //发送弹通话质量消息给老师
        addAudioQualityListener();
        //签到成功
        signSuccess();
        // Runs after signSuccess, so the button check sees the final state; showFinishBtn only
        // ever shows the button and never hides it.
        showFinishBtn();
        addStuChatFragment();
    }

    private void showFinishBtn() {
        // Visible only for a formal class sign-out task (signType 3) that is unfinished, and not
        // for super students.
        if (StudentClassRoomConfig.getInstance().isFormalToClass() && signType == 3
                && mIsFinish == SignTaskState.UN_FINISH.getCode() && !SuperRoleConfig.isSuperStu()) {
            tvFinish.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 签到否成功判断
     *
     * @param isSignOutSuccess 签退是否成功
     */
    @Override
    public void checkVolume(boolean isSignOutSuccess) {
        super.checkVolume(isSignOutSuccess);
        // Stored for onMyDestroy and onBackPressed before the mIsSign change below.
        this.isSignOutSuccess = isSignOutSuccess;
        //更改签到状态，用来在时间到的时候更新界面选择显示页
        mIsSign = SignState.SIGNED_STATE.getCode();
        if (signType == 3) {
            // For sign-out, the refresh carries the result, but the sign-out message goes to the
            // teacher only on success.
            ContextMessage.sendMsg("action_refresh_class_and_task", isSignOutSuccess);
            if (isSignOutSuccess) {
                presenter.sendSignOutMsg();
            }
        }
        timeCountDown();
    }

    protected void timeCountDown() {
        // Protected, so subclasses can replace the switch to the chat view that follows a finished
        // check.
        doJumpStuChatActivity();
    }


    /**
     * 添加当前声音
     */
    private void addVolumeListener() {
        AgoraStuVoiceChatManager.getInstance().addStuVoiceListener(stuVoiceListener);
    }

    /**
     * 显示声音波纹
     */
    private void showVolumeWave(int volume) {
        if (mVolumeWaveView != null) {
            mVolumeWaveView.drawVolume(volume);
        }
    }


    /**
     * 通知老师学生已上线
     */
    private void sendOnlineMsgToTea() {
        // Auto classes and one-to-one formal classes use a local feedback broadcast. Other classes
        // send a socket message with the student id to the configured teacher id.
        if (StudentClassRoomConfig.getInstance().isAutoClass() || StudentClassRoomConfig.getInstance().isFormalToOne()) {
            ContextMessage.sendMsg("action_socket_student_syn_feedback_to_teacher", null);
        } else {
            int studentId = StudentClassRoomConfig.getInstance().getStudentId();
            SocketMessage data = new SocketMessage();
            data.setDataBean(studentId);
            data.setMessageType(ISocketCode.CODE_STU_SIGN_ONLINE_MSG_TO_TEA);
            data.setMessageCreateOnline();
            HLog.d("StuSignPresenter", "通话质量发送给老师：" + data);
            StartServiceHelper.getInstance().sendSocketMsgStudentToTeacher(data, StudentClassRoomConfig.getInstance().getTeacherId());
        }
    }

    @Override
    public void onMsgEvent(String code, Object object) {
        super.onMsgEvent(code, object);
        try {
            switch (code) {
                case "teacher_outline_action":
                case "update_student_noconnection_status": //老师掉线或学生自己掉线，结束当前页面

                    // A screen that is already closing ignores further disconnect codes, so finish
                    // is not repeated.
                    if (isFinishing()) {
                        return;
                    }
                    boolean isFormalToOne = StudentClassRoomConfig.getInstance().isFormalToOne();
                    // If the teacher did not start the task, a teacher-offline code is ignored,
                    // and so is any disconnect in one-to-one. Example: a student-disconnect code,
                    // not one-to-one, with isTeaStartSignTask false, still goes on.
                    if (!isTeaStartSignTask && (TextUtils.equals(code, "teacher_outline_action") || isFormalToOne)) {
                        return;
                    }
                    // The screen closes only while the task is unfinished; a finished task stays
                    // open after a disconnect.
                    if (mIsFinish == SignTaskState.UN_FINISH.getCode()) {
                        WsToastHelper.getInstance().showToastStuUnConnect(code);
                        HLog.d(TAG, "教师掉线、学生自己掉线，退出" + code);
                        ToastUtils.showShort("结束签到！");
                        finish();
                    }
                    break;
                case "code_stu_report_sign_result_to_tea":
                    // The payload must be a JSON string; anything else throws and is caught below.
                    StudentSignInfo popupInfo = GsonUtil.fromJson(StudentSignInfo.class, (String) object);
                    LLog.d(TAG, "通道接受签到学生信息: " + object);
                    handStuSignMsg(popupInfo);
                    break;
                case "Action_close_stu_sign_activity":
                    HLog.d(TAG, "接受onMsgEvent消息，关闭当前界面释放音频资源！");
                    finish();
                    break;
                case "code_tea_silent": {
                    if (signStateResBean != null) {
                        signStateResBean.setIsSilent(1);
                    }
                    break;
                }
                case "code_tea_silent_off": {
                    if (signStateResBean != null) {
                        signStateResBean.setIsSilent(0);
                    }
                    break;
                }
                case "code_tea_finish_sign_task":
                    String finishTaskId = (String) object;
                    HLog.d(TAG, "教师结束签到，退出 finishTaskId: " + finishTaskId +
                            " mTaskId: " + parentTaskId);
                    // A finish for another task id, or an empty own id, is ignored. Sign-out tasks
                    // queue the feedback page before closing.
                    if (!TextUtils.isEmpty(parentTaskId) && parentTaskId.equals(finishTaskId)) {
                        ToastUtils.showShort("结束签到！");
                        if (signType == 3) {
                            notifyShowFeedBackPage();
                        }
                        finish();
                    }
                    break;
                case "code_tea_update_greetion": { //老师更新打招呼内容
                    String content = (String) object;
                    if (signStateResBean != null) {
                        signStateResBean.setGreeting(content);
                    }
                    break;
                }
                case "code_syn_start_sign": { //同步签到：同一任务则更新音乐和静音状态，否则重新进入签到界面
                    SynchronousSignBean synchronousSignBean = (SynchronousSignBean) object;
                    String synTaskId = synchronousSignBean.getTaskId();
                    HLog.d(TAG, "已有mTaskId:" + parentTaskId + " 新taskId: " + synTaskId);
                    // The same task means the teacher started it, so music and silence are synced
                    // in place. A different id clears this screen and asks for a restart with the
                    // new bean.
                    if (!TextUtils.isEmpty(synTaskId) && synTaskId.equals(parentTaskId)) {
                        isTeaStartSignTask = true;
                        updateMusicAndMsg(synchronousSignBean);
                    } else {
                        exitActivity();
                        ContextMessage.sendMsg("action_restart_sign_stu_activity", synchronousSignBean);
                    }
                    break;
                }
                case "action_code_set_play_music_start": {
                    String synTaskId = (String) object;
                    // Music commands for other task ids are ignored.
                    if (!TextUtils.isEmpty(synTaskId) && synTaskId.equals(parentTaskId)) {
                        presenter.startPlayOrPauseMusic(true);
                        startAnim();
                    }
                    break;
                }
                case "action_code_set_play_music_pause": {
                    String synTaskId = (String) object;
                    if (!TextUtils.isEmpty(synTaskId) && synTaskId.equals(parentTaskId)) {
                        presenter.startPlayOrPauseMusic(false);
                        if (mObjectAnimator != null) {
                            mObjectAnimator.pause();
                        }
                    }
                    break;
                }
                case "teacher_online_action": {
                    // The screen closes on teacher reconnect only for teacher-started tasks;
                    // exitActivity sets mIsRestart first.
                    if (isTeaStartSignTask) {
                        HLog.d(TAG, "StuUnFinishSignActivity 签到页面收到老师上线通知");
                        exitActivity();
                    }

                    break;
                }
                case "action_service_force_end_class":
                    // A forced class end closes this screen only in one-to-one formal classes.
                    if (StudentClassRoomConfig.getInstance().isFormalToOne()) {
                        if (signType == 3) {
                            notifyShowFeedBackPage();
                        }
                        finish();
                    }
                    break;
                case "force_end_sign": {
                    // Payloads that are not a TipSignBean are ignored. TextUtils.equals also
                    // treats two null ids as a match.
                    if (object instanceof TipSignBean) {
                        TipSignBean beanFinish = (TipSignBean) object;
                        String forceEndTaskId = beanFinish.getTaskId();
                        HLog.d(TAG, "当前在签到页面:forceEndTaskId=" + forceEndTaskId + " taskId=" + mTaskId);
                        if (TextUtils.equals(parentTaskId, forceEndTaskId)) {
                            HLog.d(TAG, "当前签到任务被服务端强制结束");
                            ToastUtils.showShort("结束签到！");
                            if (signType == 3) {
                                notifyShowFeedBackPage();
                            }
                            finish();
                        }
                    }
                    break;
                }
                case "code_send_enter_sign_to_stu": {
                    String reUpTaskId = (String) object;
                    HLog.d(TAG, "当前在签到页面:reUpEnterSignTaskId=" + reUpTaskId + " taskId=" + parentTaskId);
                    // A re-sent enter request for this task repeats the online notice; two null
                    // ids also match.
                    if (TextUtils.equals(reUpTaskId, parentTaskId)) {
                        sendOnlineMsgToTea();
                    }
                    break;
                }
                case "prepare_tool_class_syn":
                    //准备工具同步
                    PrePareToolManager.classSynFinish(this, (PrePareToolAction.PrePareToolTaskModule) object, parentTaskId);
                    break;
                case "action_new_syn_task": {
                    //同步到新的签到
                    onMyDestroy();
                    // Teardown runs once in the call above, then isClear makes every later
                    // onMyDestroy return early. Setting isClear first would skip the teardown
                    // entirely.
                    isClear = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // ClassCastException from a payload of the wrong type ends up here and is only logged.
            HLog.d(TAG, "接受消息异常！ " + e.getMessage());
        }
    }

    /**
     * 同步音乐和静音状态
     *
     * @param bean 同步签到信息
     */
    private void updateMusicAndMsg(SynchronousSignBean bean) {
        boolean isPlay = bean.isPlay();
        // Converts the boolean to the 1/0 silent flag that signStateResBean and the
        // code_tea_silent handlers use.
        int isSilent = bean.isSilent() ? 1 : 0;
        presenter.startPlayOrPauseMusic(isPlay);
        signStateResBean.setIsSilent(isSilent);
        if (stuSignChatFragment != null) {
            stuSignChatFragment.changeSilent(isSilent != 0);
        }
    }

    /**
     * 音乐图标旋转动画
     */
    protected void startAnim() {
        // The animator is created once and reused: one full turn per 1000 ms, linear, repeating
        // forever.
        if (mObjectAnimator == null) {
            mObjectAnimator = ObjectAnimator.ofFloat(mMusicIv, "rotation", 0f, 360f);
            mObjectAnimator.setInterpolator(new LinearInterpolator());
            mObjectAnimator.setRepeatMode(ValueAnimator.RESTART);
            mObjectAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mObjectAnimator.setDuration(1000);
        }
        mObjectAnimator.start();
    }


    /**
     * 处理签到学生信息
     *
     * @param popupInfo 弹通信息
     */
    private void handStuSignMsg(StudentSignInfo popupInfo) {
        if (null == popupInfo) {
            return;
        }

        // Counts stop updating once the task is finished.
        if (mIsFinish == SignTaskState.FINISH.getCode()) {
            return;
        }

        int signedCount = popupInfo.getSignedStuCnt();
        int totalCount = popupInfo.getClassroomStuCnt();
        // The signed count is capped at the total, for example 32 signed of 30 shows as 30/30.
        signedCount = signedCount >= totalCount ? totalCount : signedCount;
        //显示签到的人数
        setSignCount(signedCount, totalCount);
        //重置弹通信息类型
        popupInfo.setType(0);

        // The new count is already on screen. If it is below the highest seen (for example 8 after
        // 10), tvShowSignedCount stays at 10.
        if (signedCount < tvShowSignedCount) {
            return;
        }

        //最新人数更新
        tvShowSignedCount = signedCount;
        //展示 签到/总人数
        setSignCount(signedCount, totalCount);
    }

    private void setSignCount(int signedCount, int totalCount) {
        // One app variant shows only the signed count, such as "12人"; others show "12/30人".
        if (RoleJudgmentHelper.getInstance().isBaiFenYunApp()) {
            mSignNumTv.setText(String.format(Locale.getDefault(), "%d人", signedCount));
        } else {
            mSignNumTv.setText(String.format(Locale.getDefault(), "%d/%d人", signedCount, totalCount));
        }
    }

    protected void exitActivity() {
        //退出前清理，便于重新进入签到界面
        clear();
        mIsRestart = true;
        finish();
    }

    private void clear() {
        // Hides the floating window, stops the spin and drops pending posts, so delayed music or
        // animation cannot start after the screen leaves.
        FloatingWindowHelper.getInstance().doFloatingWindow(false);
        if (mMusicIv != null) {
            mMusicIv.clearAnimation();
            if (mObjectAnimator != null) {
                mObjectAnimator.cancel();
            }
            mMusicIv.removeCallbacks(mRunnableAnim);
            mMusicIv.removeCallbacks(playMusicRunnable);
        }
    }

    @Override
    public void signSuccess() {
        mStuStartBgIv.setVisibility(View.GONE);
        mStuStartBgIv.setVisibility(View.GONE);
    }

    @Override
    protected void onMyDestroy() {
        // After a sync to a new task, teardown has already run once.
        if (isClear) {
            return;
        }

        super.onMyDestroy();
        ContextMessage.sendMsg("action_stu_close_camera", "");
        //移除语音监听
        AgoraStuVoiceChatManager.getInstance().removeStuVoiceListener(stuVoiceListener);
        SignStatusHelper.getInstance().doSign(false);
        StudentClassRoomConfig.getInstance().setStuSyncStatus(false);
        StudentClassRoomConfig.getInstance().setSignOutTempStatus(false);
        //非重新进入时才进行清除
        if (!mIsRestart) {
            // A restart has already cleared through exitActivity.
            clear();

        }
        if (!isSignOutSuccess) {
            // isFinish and isSignTea only feed the log; the refresh below is always sent with
            // false unless sign-out succeeded.
            boolean isFinish = mIsFinish == SignTaskState.UN_FINISH.getCode();
            boolean isSignTea = signType == 3;
            HLog.d(TAG, "签到通知刷新：isFinish=" + isFinish + ",signType=" + isSignTea);
            ContextMessage.sendMsg("stu_refresh_sign_status", false);
        }
        KeyBoardUtils.closeKeyboard(this);
    }

    private void notifyShowFeedBackPage() {
        Intent intent = new Intent();
        // The feedback page receives this task's id and a fixed task name.
        intent.putExtra("taskId", parentTaskId);
        intent.putExtra("taskName", "结束签到");
        ContextMessage.sendMsg("student_check_feed_back", intent);
    }

    /**
     * 同步超时处理
     *
     * @return true表示已关闭界面，false表示不关闭
     */
    public boolean syncTimeOut() {
        // Returns false and keeps the screen when the teacher did not start the task. Otherwise it
        // finishes and returns true.
        if (!isTeaStartSignTask) {
            //非老师发起的签到任务，不退出不关闭
            HLog.d(TAG, "收到同步超时退出消息，定时任务发起的点到或者提前签退老师不在时，不退出不关闭");
            return false;
        }
        HLog.d(TAG, "收到同步超时退出消息，finish");
        finish();
        return true;
    }

    /**
     * 用户点击返回键
     */
    @Override
    public void onBackPressed() {
        // After a failed state fetch, or once the task is finished, back always closes the screen.
        if (getSignFailed) {
            finish();
            return;
        }
        boolean isFormalToOne = StudentClassRoomConfig.getInstance().isFormalToOne();
        if (mIsFinish == SignTaskState.FINISH.getCode()) {
            finish();
            return;
        }
        // Only an unfinished sign-out task can leave here; for other unfinished tasks the back key
        // does nothing.
        if (mIsFinish == SignTaskState.UN_FINISH.getCode() && signType == 3) {
            if (StudentClassRoomConfig.getInstance().isFormalToClass() || isFormalToOne) {
                // In formal class or one-to-one, only a signed student can leave, and the feedback
                // page is shown first.
                if (mIsSign == SignState.SIGNED_STATE.getCode()) {
                    notifyShowFeedBackAndFinish();
                }
            } else {
                // Elsewhere, leaving requires a task not started by the teacher and a successful
                // sign-out.
                if (isTeaStartSignTask || !isSignOutSuccess) {
                    return;
                }
                notifyShowFeedBackAndFinish();
            }
        }
    }

    protected void notifyShowFeedBackAndFinish() {
        notifyShowFeedBackPage();
        finish();
    }

    @Override
    public void onClick(View v) {
        // The finish button follows the same rules as the back key.
        if (v.getId() == R.id.tv_finish) {
            onBackPressed();
        }
    }

}
