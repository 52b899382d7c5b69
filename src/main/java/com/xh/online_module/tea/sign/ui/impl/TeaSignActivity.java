/*
 * Runs the teacher's side of a sign-in task. initView reads the task id from the launching intent
 * and asks TeaSignPresenter for the task; the presenter answers through the ITeaSignView
 * callbacks: showTitle, showStuInfo, getSignTaskFailed, startAnim, showVolumeWave and finishTask.
 * Bus events arrive in onMsgEvent. Student sign reports and chat messages are wrapped in intents
 * for the "MsgPopIntentService" action, and events named as coming from the service are added to
 * the popup layout. The isFinish code, set from the server in showTitle, gates the back button,
 * the bus events and the switches. Two tab fragments share one container; switching between them
 * hides one and shows the other.
 */
package com.xh.online_module.tea.sign.ui.impl;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.xh.business_module.bean.ClassRoomTaskSyncRecovery;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.business_module.helper.FloatingWindowHelper;
import com.xh.business_module.livechat.manager.LiveManager;
import com.xh.business_module.log.HLog;
import com.xh.business_module.log.LLog;
import com.xh.business_module.sign.SignStatusHelper;
import com.xh.business_module.socketmsg.SocketMessage;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.common.base.BaseActivity;
import com.xh.common.base.BaseFragment;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.Utils;
import com.xh.online_module.R;
import com.xh.online_module.stu.sign.bean.GetRoomInfoBean;
import com.xh.online_module.stu.widget.VolumeWaveSurfaceView;
import com.xh.online_module.tea.sign.bean.ChatMsg;
import com.xh.online_module.tea.sign.bean.SignStuListResBean;
import com.xh.online_module.tea.sign.bean.SignTaskState;
import com.xh.online_module.tea.sign.bean.StudentSignInfo;
import com.xh.online_module.tea.sign.presenter.impl.TeaSignPresenter;
import com.xh.online_module.tea.sign.ui.ITeaSignView;
import com.xh.online_module.tea.widget.PopupSignLinearLayout;

import frame.view.alpha.AlphaTextView;

@Route(path = "/online/TeaSignActivity")
public class TeaSignActivity extends BaseActivity<ITeaSignView, TeaSignPresenter> implements ITeaSignView, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private VolumeWaveSurfaceView mVolumeWaveView;
    private ImageView mMusicIv;
    private TextView mSignTv, mChatTv;
    private AlphaTextView mFinishSignTv;
    private FragmentManager mFragmentManager;
    private TeaSignTabFragment mSignTabFragment;
    private TeaChatTabFragment mChatTabFragment;
    /**
     * Fragment currently shown in the content container. It is the one hidden on the next tab
     * switch; initFragment sets it first to the sign tab.
     */
    private BaseFragment mFragment;
    private PopupSignLinearLayout mPopupSignLinearLayout;
    private String mTaskId;
    /**
     * True means students may speak. It is set from the server in showTitle (speak == 0) and
     * flipped by setSpeak, and it is pushed to the speak switch whenever the chat tab is shown.
     */
    private boolean isEnableSpeak = false;
    private SwitchCompat mMusicSwitch, mSpeakIv;
    private TextView mMusicTv, mSpeakTv;
    /**
     * Holds a SignTaskState code. It starts at 1 until showTitle stores the server value, then it
     * is compared against FINISH and UN_FINISH throughout.
     */
    private int isFinish = 1;
    /**
     * Set to true only by getSignTaskFailed, so back can close a screen whose task never loaded.
     */
    private boolean isCanBack = false;
    private static final String TAG = TeaSignActivity.class.getSimpleName();

    @Override
    protected void netWorkChange(boolean connected, int type) {
        if (!connected) {
            finishSyn();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_tea_sign;
    }

    @Override
    public void initView() {
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ContextMessage.sendMsg("sign_close_handle_up", "");
        mFragmentManager = getSupportFragmentManager();
        mSignTabFragment = new TeaSignTabFragment();
        mChatTabFragment = new TeaChatTabFragment();
        mChecked = true;
        findView();
        presenter.initMusic();
        initIntent();
        HLog.d(TAG, "开启签到 " + mTaskId + " 实体: " + this);
        presenter.getSignTaskInfo(mTaskId);
        // Marks signing as active. finish() reverses this, so every closing path clears it.
        SignStatusHelper.getInstance().doSign(true);
    }

    private void initIntent() {
        Intent intent = getIntent();
        mTaskId = intent.getStringExtra("taskId");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        if (isFinish == SignTaskState.FINISH.getCode() || isCanBack) {
            finishSyn();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onMyDestroy() {
        super.onMyDestroy();
        HLog.d(TAG, "onMyDestroy 关闭签到 " + mTaskId + " 实体: " + this);
        if (mMusicIv != null) {
            mMusicIv.removeCallbacks(mRunnable);
        }
        if (mObjectAnimator != null) {
            mObjectAnimator.cancel();
        }
        stopChatService();
        if (isFinish == SignTaskState.UN_FINISH.getCode()) {
            LiveManager.getInstance().clear();
            FloatingWindowHelper.getInstance().doFloatingWindow(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HLog.d(TAG, "onDestroy 关闭签到 " + mTaskId + " 实体: " + this);
    }

    @Override
    public void finish() {
        SignStatusHelper.getInstance().doSign(false);
        super.finish();
    }

    @Override
    public void onMsgEvent(String type, Object data) {
        super.onMsgEvent(type, data);
        try {
            if (isFinish == SignTaskState.FINISH.getCode()) {
                return;
            }
            // This check stands apart from the else-if chain that follows, so the chain is still
            // tested after a room-info request is handled.
            if ("code_get_room_id_from_tea".equals(type)) {
                GetRoomInfoBean roomInfoBean = GsonUtil.fromJson(GetRoomInfoBean.class, (String) data);
                if (roomInfoBean == null || TextUtils.isEmpty(roomInfoBean.getTaskId())) {
                    HLog.d(TAG, "收到的数据空!");
                    return;
                }
                String taskId = roomInfoBean.getTaskId();
                // Requests that belong to another task id are ignored.
                if (!taskId.equals(mTaskId)) {
                    HLog.d(TAG, "收到taskId 不一致mTaskId: " + mTaskId + " 收到taskId: " + taskId);
                    return;
                }
                presenter.sendRoomInToStu(roomInfoBean.getStuId());
            }
            if ("code_stu_report_sign_result_to_tea".equals(type)) {
                StudentSignInfo studentSignInfo = GsonUtil.fromJson(StudentSignInfo.class, (String) data);
                LLog.d(TAG, "接受通道信息: 学生签到 " + studentSignInfo);
                if (studentSignInfo == null) {
                    return;
                }
                if (isFinish == SignTaskState.FINISH.getCode()) {
                    return;
                }
                // Type 0 here and type 1 for chat messages below tell apart the two kinds of items
                // sent to the same service action.
                studentSignInfo.setType(0);
                startSignChatService(studentSignInfo);
            } else if (type.equals("action_socket_stu_get_sync_task_action") && isFinish == SignTaskState.UN_FINISH.getCode()) {
                ClassRoomTaskSyncRecovery syncRecovery = (ClassRoomTaskSyncRecovery) data;
                // Recovery is only answered for the current classroom. It sends the student the
                // current music-switch state.
                if (ClassRoomConfig.getInstance().getClassRoomId().equals(syncRecovery.getClassRoomId())) {
                    presenter.sendSignRecoverModeMsgToStu(syncRecovery.getStudentId(), mChecked);
                }
            } else if ("action_code_online_new_msg".equals(type) && !isShowChatTab) {//互动栏没有显示
                ChatMsg chatMsg = GsonUtil.fromJson(ChatMsg.class, (String) data);
                if (chatMsg != null) {
                    chatMsg.setType(1);
                    startChatService(chatMsg);
                }
            } else if ("send_chat_msg_info_from_service".equals(type) && !isShowChatTab) {
                ChatMsg chatMsg = (ChatMsg) data;
                if (mPopupSignLinearLayout != null) {
                    mPopupSignLinearLayout.addItem(chatMsg);
                }
            } else if ("send_studentSignInfo_msg_info_from_service".equals(type)) {
                StudentSignInfo chatMsg = (StudentSignInfo) data;
                if (mPopupSignLinearLayout != null) {
                    mPopupSignLinearLayout.addItem(chatMsg);
                }
            } else if ("agora_dis_connect_action".equals(type)) {
                // A dropped Agora connection ends the sign task through the presenter, just like
                // the finish button.
                presenter.finishSign(mTaskId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            HLog.d("xhhyj", e.getMessage());
        }
    }

    /**
     * Targets the service by action plus this app's own package name. The same action is used by
     * stopChatService and startSignChatService, so one stop ends both kinds of popups.
     */
    public void startChatService(ChatMsg chatMsg) {
        Intent intent = new Intent();
        intent.putExtra("chatMsg", chatMsg);
        intent.setAction("MsgPopIntentService");
        intent.setPackage(Utils.getContext().getPackageName());
        Utils.getContext().startService(intent);
    }

    public void stopChatService() {
        // Exceptions are swallowed so that onMyDestroy can go on with its teardown.
        try {
            Intent intent = new Intent();
            intent.setAction("MsgPopIntentService");
            intent.setPackage(Utils.getContext().getPackageName());
            Utils.getContext().stopService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startSignChatService(StudentSignInfo studentSignInfo) {
        Intent intent = new Intent();
        intent.putExtra("studentSignInfo", studentSignInfo);
        intent.setAction("MsgPopIntentService");
        intent.setPackage(Utils.getContext().getPackageName());
        Utils.getContext().startService(intent);
    }

    @Override
    public void showTitle(String title, int finish, int speak, int sign) {
        showView();
        isFinish = finish;
        isEnableSpeak = speak == 0;
        mChecked = sign == 1;
        mSignTv.setText(title);
        if (finish == SignTaskState.FINISH.getCode()) {
            SignStatusHelper.getInstance().doSign(false);
            mMusicIv.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.mipmap.img_back));
            mMusicIv.setScaleType(ImageView.ScaleType.CENTER);
            mMusicIv.setOnClickListener(this);
            mVolumeWaveView.setVisibility(View.GONE);
            mFinishSignTv.setVisibility(View.GONE);
            showChatTab(false);
        } else {
            ContextMessage.sendMsg("class_room_has_begun", "");
            FloatingWindowHelper.getInstance().doFloatingWindow(true);
            SignStatusHelper.getInstance().doSign(true);
            mMusicIv.setVisibility(View.GONE);
            mMusicSwitch.setVisibility(View.VISIBLE);
            mMusicTv.setVisibility(View.VISIBLE);
            mMusicSwitch.setChecked(mChecked);
            mMusicSwitch.setOnCheckedChangeListener(this);
        }
    }

    /**
     * Loads the task detail for mTaskId from the local database and broadcasts it to all students
     * through the shared SocketMessage instance.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            TaskDetail taskDetail = TaskDetailDaoHelper.getInstance().queryTaskDetailById(mTaskId);
            SocketMessage socketMessage = SocketMessage.getInstance().setDataBean(taskDetail).setMessageType(0).setMessageCreateByCanvas();
            LLog.d(TAG, "发送数据给学生----》》" + GsonUtil.toJsonStr(socketMessage));
            StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
        }
    };

    @Override
    public void sendTaskDetailToStu() {
        if (mMusicIv != null) {
            mMusicIv.postDelayed(mRunnable, 2000);
        }
    }

    private void showView() {
        // Makes the controls visible once task info has arrived. showTitle then hides the ones the
        // current state does not use.
        mVolumeWaveView.setVisibility(View.VISIBLE);
        mMusicIv.setVisibility(View.VISIBLE);
        mSignTv.setVisibility(View.VISIBLE);
        mChatTv.setVisibility(View.VISIBLE);
        mFinishSignTv.setVisibility(View.VISIBLE);
        mSpeakTv.setVisibility(View.VISIBLE);
        mSpeakIv.setVisibility(View.VISIBLE);
        mPopupSignLinearLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showStuInfo(SignStuListResBean signInfoTabResBean) {
        // A teacher status of 3 also opens the late dialog.
        initFragment(getBundleSignArg(signInfoTabResBean), getBundleChatArg(signInfoTabResBean));
        if (signInfoTabResBean.getTeaStatus() == 3) {
            showLateDialog(signInfoTabResBean.getLateTime());
        }
    }

    @Override
    public void finishTask() {
        finishSyn();
    }

    private Bundle getBundleSignArg(SignStuListResBean signInfoTabResBean) {
        // These keys must match what TeaSignTabFragment reads from its arguments.
        Bundle bundle = new Bundle();
        bundle.putString("taskId", mTaskId);
        bundle.putInt("isFinish", signInfoTabResBean.getIsFinish());
        bundle.putParcelableArrayList("stuInfo", signInfoTabResBean.getMembers());
        return bundle;
    }

    private Bundle getBundleChatArg(SignStuListResBean stuListResBean) {
        // These keys must match what TeaChatTabFragment reads.
        Bundle bundle = new Bundle();
        bundle.putString("taskId", mTaskId);
        bundle.putString("greeting", stuListResBean.getGreeting());
        bundle.putString("curGreeting", stuListResBean.getCurGreeting());
        bundle.putInt("isFinish", stuListResBean.getIsFinish());
        bundle.putInt("isSilent", stuListResBean.getIsSilent());
        return bundle;
    }

    private void finishSyn() {
        // The single closing path shared by back, network loss, finishTask and the back arrow.
        finish();
    }

    private ObjectAnimator mObjectAnimator;

    @Override
    public void startAnim() {
        if (mObjectAnimator == null) {
            mObjectAnimator = ObjectAnimator.ofFloat(mMusicIv, "rotation", 0f, 360f);
            mObjectAnimator.setInterpolator(new LinearInterpolator());
            mObjectAnimator.setRepeatMode(ObjectAnimator.RESTART);
            mObjectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            mObjectAnimator.setDuration(1000);
        }
        mObjectAnimator.start();
    }

    @Override
    public void resetMusicState(boolean music) {
        // The value is inverted: music true unchecks the switch. This programmatic change is not
        // echoed to the presenter.
        mChecked = !music;
        mMusicSwitch.setChecked(mChecked);
    }

    private void initFragment(Bundle switchArgs, Bundle signChatArgs) {
        // replace puts only the sign tab in the container. The chat tab gets its arguments now but
        // is added on the first switch to it. commitAllowingStateLoss avoids an exception if this
        // runs after state has been saved.
        mSignTv.setSelected(true);
        mChatTv.setSelected(false);
        FragmentTransaction beginTransaction = mFragmentManager.beginTransaction();
        mSignTabFragment.setArguments(switchArgs);
        mFragment = mSignTabFragment;
        if (mChatTabFragment != null) {
            mChatTabFragment.setArguments(signChatArgs);
        }
        beginTransaction.replace(R.id.tea_sign_content_fl, mSignTabFragment);
        beginTransaction.commitAllowingStateLoss();
        showChatTab(false);
    }

    private void findView() {
        // mSpeakIv is a SwitchCompat and is handled in onCheckedChanged like the music switch.
        mVolumeWaveView = generateFindViewById(R.id.volume_wave_view);
        mMusicIv = generateFindViewById(R.id.music_image_view);
        mSignTv = generateFindViewById(R.id.tea_sign_text_view);
        mChatTv = generateFindViewById(R.id.tea_chat_text_view);
        mFinishSignTv = generateFindViewById(R.id.tea_sign_over_tv);
        mSpeakTv = generateFindViewById(R.id.tea_sign_speak_tv);
        mSpeakIv = generateFindViewById(R.id.tea_sign_speak_iv);
        mSpeakIv.setOnCheckedChangeListener(this);
        mPopupSignLinearLayout = generateFindViewById(R.id.popup_sign_ll);
        mSignTv.setOnClickListener(this);
        mChatTv.setOnClickListener(this);
        mFinishSignTv.setOnClickListener(this);
        mMusicSwitch = generateFindViewById(R.id.tea_sign_music_iv);
        mMusicTv = generateFindViewById(R.id.tea_sign_music_tv);
        mMusicSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void showVolumeWave(int volume) {
        if (mVolumeWaveView != null) {
            mVolumeWaveView.drawVolume(volume);
        }
    }

    @Override
    public void getSignTaskFailed() {
        mMusicIv.setVisibility(View.VISIBLE);
        mMusicIv.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.mipmap.img_back));
        mMusicIv.setScaleType(ImageView.ScaleType.CENTER);
        mMusicIv.setOnClickListener(this);
        mVolumeWaveView.setVisibility(View.GONE);
        mFinishSignTv.setVisibility(View.GONE);
        showChatTab(false);
        mSignTv.setVisibility(View.GONE);
        mChatTv.setVisibility(View.GONE);
        isCanBack = true;
    }

    //互动栏显示且签到未结束时才显示禁言开关
    public void showChatTab(boolean show) {
        // isShowChatTab, set here, decides whether new chat messages turn into popups in
        // onMsgEvent.
        isShowChatTab = show;
        mSpeakTv.setVisibility(show && isFinish == 0 ? View.VISIBLE : View.GONE);
        mSpeakIv.setVisibility(show && isFinish == 0 ? View.VISIBLE : View.GONE);
        if (show && isFinish == SignTaskState.UN_FINISH.getCode()) {
            mSpeakIv.setChecked(isEnableSpeak);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Rapid repeat clicks are dropped before any branch runs.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        try {
            if (id == R.id.tea_sign_text_view) {
                showSignTabView();
            } else if (id == R.id.tea_chat_text_view) {
                showChatTabView();
            } else if (id == R.id.tea_sign_over_tv) {
                presenter.finishSign(mTaskId);
            } else if (id == R.id.tea_sign_speak_iv) {
                setSpeak();
                presenter.setSpeak(mTaskId, isEnableSpeak);
            } else if (id == R.id.music_image_view) {
                finishSyn();
            }
        } catch (Exception e) {
            e.printStackTrace();
            HLog.d("xhhyj", e.getMessage());
        }
    }

    private boolean isShowChatTab = false;

    @Override
    public void setSpeak() {
        isEnableSpeak = !isEnableSpeak;
        mSpeakIv.setChecked(isEnableSpeak);
    }

    private void showSignTabView() {
        // Hides the current fragment and adds or shows the target. Both fragments stay alive, so
        // each keeps its state across switches.
        if (mFragment != mSignTabFragment) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            if (!mSignTabFragment.isAdded()) {
                transaction.hide(mFragment).add(R.id.tea_sign_content_fl, mSignTabFragment).commitAllowingStateLoss();
            } else {
                transaction.hide(mFragment).show(mSignTabFragment).commitAllowingStateLoss();
            }
        }
        mFragment = mSignTabFragment;
        mSignTv.setSelected(true);
        mChatTv.setSelected(false);
        showChatTab(false);
    }

    private void showChatTabView() {
        if (mFragment != mChatTabFragment) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            if (!mChatTabFragment.isAdded()) {
                transaction.hide(mFragment).add(R.id.tea_sign_content_fl, mChatTabFragment).commitAllowingStateLoss();
            } else {
                transaction.hide(mFragment).show(mChatTabFragment).commitAllowingStateLoss();
            }
        }
        mFragment = mChatTabFragment;
        mSignTv.setSelected(false);
        mChatTv.setSelected(true);
        showChatTab(true);
        if (mPopupSignLinearLayout != null) {
            // The chat tab is now visible, so any queued chat popups are removed.
            mPopupSignLinearLayout.removeChatInfoView();
        }
    }

    @Override
    public TeaSignPresenter initPresenter() {
        return new TeaSignPresenter();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        try {
            int id = compoundButton.getId();
            if (id == R.id.tea_sign_music_iv && compoundButton.isPressed()) {
                if (isFinish == SignTaskState.FINISH.getCode()) {
                    return;
                }
                mChecked = b;
                presenter.setPlayMusicEnable(mTaskId, mChecked);
            }
            if (id == R.id.tea_sign_speak_iv && compoundButton.isPressed()) {
                setSpeak();
                presenter.setSpeak(mTaskId, isEnableSpeak);
            }
        } catch (Exception e) {
            e.printStackTrace();
            HLog.d("xhhyj", e.getMessage());
        }
    }

    /**
     * True means background music is on. It is sent to students during sync recovery.
     */
    private boolean mChecked = true;

    public void showLateDialog(long lateTime) {
        // Integer division rounds down, then one is added. For example, 150 becomes 2 + 1 = 3, 120
        // becomes 3 and 0 becomes 1.
        long time = lateTime / 60 + 1;
        CommonDialogHelper.getInstance().setMsgContent(getString(R.string.be_late_time, time))
                .setFirstButtonText("确定")
                .setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {

                    // Both callbacks are empty, so the dialog's single button triggers nothing
                    // here.
                    @Override
                    public void firstButtonClick() {

                    }

                    @Override
                    public void secButtonClick() {

                    }
                })
                .showSingleDialog(true);
    }
}
