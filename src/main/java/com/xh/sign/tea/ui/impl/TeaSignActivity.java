/*
 * Runs the teacher's sign-in (attendance) screen for one task and turns server, timer and
 * broadcast events into view changes and finish calls. initView binds the views, reads the task id
 * and an optional JSON map of child tasks from the Intent, and hands them to TeaSignPresenter. The
 * presenter then calls back showTitle, showStuInfo, changeRemainTimeView and finishTask to drive
 * the screen. isFinish, mSignType and isTimeFinish are shared by onMsgEvent, the click handlers
 * and the timer callback, and decide which branch each takes. onMyDestroy stops pending work and
 * clears the floating window and prepare-sync state.
 */
package com.xh.sign.tea.ui.impl;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.xh.business_module.bean.ClassRoomTaskSyncRecovery;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.business_module.desktophelper.DeskTopTaskHelper;
import com.xh.business_module.desktophelper.KeepSyncManager;
import com.xh.business_module.division_class.PrePareToolAction;
import com.xh.business_module.division_class.PrePareToolManager;
import com.xh.business_module.helper.FinishSignDialogHelper;
import com.xh.business_module.helper.FloatingWindowHelper;
import com.xh.business_module.helper.PersonStatisticsHelper;
import com.xh.business_module.sign.CurrentSignHelper;
import com.xh.business_module.sign.SignStatusHelper;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.comm.weiget.VolumeWaveLineLayout;
import com.xh.common.base.BaseActivity;
import com.xh.common.base.ScreenConfig;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.dialog.ConfirmDialog;
import com.xh.common.dialog.listener.IDialogListener;
import com.xh.common.log.HLog;
import com.xh.common.log.LLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.sign.common.bean.SimpleClassDetailDataBean;
import com.xh.sign.common.ui.impl.BaseSignTabFragment;
import com.xh.sign.common.widget.PopupSignLinearLayout;
import com.xh.sign.tea.bean.SignStuListResBean;
import com.xh.sign.tea.bean.SignTaskState;
import com.xh.sign.tea.helper.OnSignOpenBlackboardHelper;
import com.xh.sign.tea.presenter.impl.TeaSignPresenter;
import com.xh.sign.tea.ui.ITeaSignView;
import com.xh.sign_module_new.R;
import com.xh.signtip.bean.TipSignBean;
import com.xh.ws.socketrelation.bean.SocketMessage;
import com.xh.xhcore.common.http.strategy.LogUtils;

import frame.utils.KeyBoardUtils;
import frame.view.alpha.AlphaTextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the ITeaSignView for its presenter and as the click listener for the finish text,
 * music icon, chat icon and back arrow.
 */
public class TeaSignActivity extends BaseActivity<ITeaSignView, TeaSignPresenter> implements ITeaSignView, View.OnClickListener {
    private static final String TAG = "TeaSignActivity";
    private ImageView ivBack;
    private AlphaTextView mFinishSignTv;
    private LinearLayout llMusic, llChat;
    private ImageView ivMusic, ivChat, ivDisMusic, ivDisChat;
    private FragmentManager mFragmentManager;
    private BaseSignTabFragment mBaseSignTabFragment;
    private TeaChatTabFragment mChatTabFragment;
    private ObjectAnimator mObjectAnimator;
    private String mTaskId;
    private String childTaskMapStr;
    /**
     * isFinish stays 1 until showTitle overwrites it with the server state, so its meaning before
     * that depends on the SignTaskState codes.
     */
    private int mSignType, isFinish = 1;
    private ConfirmDialog mConfirmDialog;
    /**
     * Set only by getSignTaskFailed, so the back key can close the screen while the task is still
     * unfinished.
     */
    private boolean isCanBack = false;
    /**
     * Set when the prepare_existence_syn branch has already run clear(), so onMyDestroy does not
     * run it a second time.
     */
    private boolean isClearLive;
    /**
     * Written on every timer tick. It stops recovery messages to students and forces the
     * class-time form of the finish dialog.
     */
    private boolean isTimeFinish;
    private VolumeWaveLineLayout mVolumeWaveLayout;
    private PopupSignLinearLayout mPopupSignLinearLayout;
    /**
     * Static and shared by every instance. dispatchTouchEvent overwrites it on each finger-down
     * with raw screen coordinates.
     */
    public static Point point = new Point();

    /**
     * Stays empty unless the Intent carries a non-empty child_task_id JSON string. It is passed to
     * presenter.postSignState either way.
     */
    private Map<String, String> childTaskMap = new HashMap<>();

    @Override
    public int getLayoutResId() {
        return R.layout.activity_tea_sign;
    }

    @Override
    public TeaSignPresenter initPresenter() {
        return new TeaSignPresenter();
    }

    @Override
    public void initView() {
        // Keeps the screen awake while sign-in runs, because the countdown and sound must stay
        // live without user input.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        String operData = "";
        ContextMessage.sendMsg("sign_close_handle_up", operData);
        mFragmentManager = getSupportFragmentManager();
        // Both fragments are created here but only attached in initFragment, once the student list
        // arrives.
        mBaseSignTabFragment = new TeaSignTabFragment();
        mChatTabFragment = new TeaChatTabFragment();
        // findView must run first, because initMusic, addVolumeListener and the presenter
        // callbacks started by initIntent all touch the bound views.
        findView();
        presenter.initMusic();
        addVolumeListener();
        initIntent(getIntent());
        PersonStatisticsHelper.getInstance().clearData();
        presenter.sendStuEndSign();
    }

    @Override
    protected boolean isFullScreenWithStatusBar() {
        // Sets the status bar color as a side effect, then reports that the screen is not full
        // screen.
        mStatusBarHelper.setStatusBarColor(R.color.color_EFEFEF);
        return false;
    }

    private void findView() {
        mVolumeWaveLayout = (VolumeWaveLineLayout) generateFindViewById(R.id.volumeLayout);
        mVolumeWaveLayout.setProgressDrawable();
        ivBack = (ImageView) generateFindViewById(R.id.ivBack);
        mFinishSignTv = (AlphaTextView) generateFindViewById(R.id.tea_sign_over_tv);
        mPopupSignLinearLayout = (PopupSignLinearLayout) generateFindViewById(R.id.popup_sign_ll);
        // ivBack gets no listener here. It becomes clickable only in showTitle's finished branch
        // or in getSignTaskFailed, so showView can make it visible while it still does nothing.
        mFinishSignTv.setOnClickListener(this);
        llMusic = (LinearLayout) generateFindViewById(R.id.llMusic);
        llChat = (LinearLayout) generateFindViewById(R.id.llChat);
        ivMusic = (ImageView) generateFindViewById(R.id.ivMusic);
        ivChat = (ImageView) generateFindViewById(R.id.ivChat);
        ivDisMusic = (ImageView) generateFindViewById(R.id.ivDisMusic);
        ivDisChat = (ImageView) generateFindViewById(R.id.ivDisChat);
        ivMusic.setOnClickListener(this);
        ivChat.setOnClickListener(this);
    }

    private void initIntent(Intent data) {
        mTaskId = data.getStringExtra("taskId");
        childTaskMapStr = data.getStringExtra("child_task_id");
        KeepSyncManager.setSynTaskInfo(16, mTaskId);
        if (!TextUtils.isEmpty(childTaskMapStr)) {
            // The raw JSON string is also kept in childTaskMapStr and passed unparsed to the chat
            // fragment through its bundle.
            childTaskMap = GsonUtil.fromJson(HashMap.class, childTaskMapStr);
            HLog.d("childTaskMap", childTaskMapStr);
        }
        HLog.d(TAG, "开启签到 " + mTaskId + " 实体: " + this);
        presenter.postSignState(mTaskId, childTaskMap);
    }

    @Override
    public void showTitle(String title, int isFinish, int isSilent, int openMus, int signType) {
        showView();
        this.isFinish = isFinish;
        // hasEvent is false, so only the icon changes and the presenter is not told again about
        // the state it just reported.
        enableChat(isSilent == 0, false);
        mSignType = signType;
        // A finished task shows a read-only screen: a clickable back arrow, no finish button, and
        // no music or chat controls.
        if (isFinish == SignTaskState.FINISH.getCode()) {
            ivBack.setOnClickListener(this);
            mVolumeWaveLayout.setVolumeState(false);
            mFinishSignTv.setVisibility(View.GONE);
            ivBack.setVisibility(View.VISIBLE);
            llMusic.setVisibility(View.GONE);
            llChat.setVisibility(View.GONE);
        } else {
            // For a running task, the class-started message and the floating-window and sign flags
            // are raised before the controls appear.
            ContextMessage.sendMsg("class_room_has_begun", "");
            // 课堂开始悬浮窗显示
            FloatingWindowHelper.getInstance().doFloatingWindow(true);
            //是否课堂开始悬浮窗显示
            SignStatusHelper.getInstance().doSign(true);
            ivBack.setVisibility(View.GONE);
            llMusic.setVisibility(View.VISIBLE);
            enableMusic(openMus == 1, false);
            llChat.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onMsgEvent(String action, Object object) {
        super.onMsgEvent(action, object);
        try {
            if (isFinish == SignTaskState.FINISH.getCode()) {
                //签到结束不处理handup
                return;
            }
            // Recovery requests are answered only while the state equals UN_FINISH and the request
            // names the current classroom.
            if (action.equals("action_socket_stu_get_sync_task_action") && isFinish == SignTaskState.UN_FINISH.getCode()) {
                ClassRoomTaskSyncRecovery stuStutas = (ClassRoomTaskSyncRecovery) object;
                // 判断是否为当前课堂
                if (ClassRoomConfig.getInstance().getClassRoomId().equals(stuStutas.getClassRoomId())) {
                    //倒计时未结束时才给学生发送恢复消息
                    if (!isTimeFinish) {
                        // The current music state is read from the icon, so students resume with
                        // whatever the teacher last chose.
                        presenter.sendSignRecoverModeMsgToStu(stuStutas.getUserIds(),isMusicEnable());
                    }else{
                        HLog.d(TAG, "老师端倒计时结束，不发给学生恢复！isTimeFinish="+isTimeFinish);
                    }
                }
            } else if ("action_eye_showing".equals(action)) {
                LogUtils.e("cb","关闭背景音乐:"+(presenter==null)+"");
                // The payload must be a Boolean. Music is enabled only when it is false.
                presenter.setPlayMusicEnable(mTaskId, !(boolean) object);

            } else if (TextUtils.equals("force_end_sign", action)) {
                if (object instanceof TipSignBean) {
                    String forceEndTaskId = ((TipSignBean) object).getTaskId();
                    HLog.d(TAG, "当前在签到页面:forceEndTaskId=" + forceEndTaskId + " taskId=" + mTaskId);
                    // Only a force-end aimed at this activity's task id closes the screen; ids of
                    // other tasks are only logged.
                    if (TextUtils.equals(mTaskId, forceEndTaskId)) {
                        HLog.d(TAG, "当前签到任务被服务端强制结束");
                        ToastUtils.showShort("结束签到！");
                        finishSyn();
                    }
                }

            } else if ("prepare_tool_dismiss".equals(action)) {
                boolean isClose = (boolean) object;
                // Only sign type 1 reopens the finish dialog after the prepare tool closes. A true
                // payload also skips reopening.
                if (mSignType != 1) {
                    HLog.d(TAG, "当前任务不是上课点到，所以返回");
                    return;
                }
                if (isClose) {
                    HLog.d(TAG, "接收到弹框关闭是打开任务的，不需要打开弹框");
                    return;
                }

                HLog.d(TAG, "弹框关闭会继续打开弹框，isTimeFinish=" + isTimeFinish);
                showFinishDialog(isTimeFinish);
            } else if ("prepare_existence_syn".equals(action)) {
                // clear() runs here and isClearLive records that, so onMyDestroy skips it. isSend
                // is true only when the stored task exists and DeskTopTaskHelper classes its type
                // as a subject.
                clear();
                isClearLive = true;
                String taskId = (String) object;
                TaskDetail taskDetail = TaskDetailDaoHelper.getInstance().queryTaskDetailById(taskId);
                boolean isSend = taskDetail != null && DeskTopTaskHelper.isSubject((int) taskDetail.getTaskType());
                HLog.e("cb","是否可发送："+isSend);
                presenter.finishSign(mTaskId, isSend, false);
                PrePareToolManager.prepareSynFinish(mTaskId);
            } else if ("prepare_tool_class_syn".equals(action)) {
                PrePareToolAction.PrePareToolTaskModule taskModule = (PrePareToolAction.PrePareToolTaskModule) object;
                HLog.d(TAG, "签到同步：prepareTaskId:" + ((PrePareToolAction.PrePareToolTaskModule) object).getTaskId() + "mTaskId:" + mTaskId + "isClear:" + isClearLive + "isSyn:" + taskModule.isSyn());
                // Passes this activity and the current task id so the manager can finish the class
                // sync against this screen.
                PrePareToolManager.classSynFinish(this, taskModule, mTaskId);
            } else if (TextUtils.equals(action, "prepare_tool_sign_action")) {
                presenter.finishSign(mTaskId, true, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            HLog.d("xhhyj",e.getMessage());
        }
    }

    /**
     * 同步任务信息给学生完成做任务
     */
    @Override
    public void sendTaskDetailToStu() {
        // The broadcast is delayed 2000 ms on ivBack's message queue, and onMyDestroy removes it
        // if the screen closes first.
        if (ivBack != null) {
            ivBack.postDelayed(mRunnable, 2000);
        }
    }

    /**
     * Loads the stored task, marks finishSign true only when the sign type is 3, and sends it to
     * all students as a socket message.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            TaskDetail taskDetail = TaskDetailDaoHelper.getInstance().queryTaskDetailById(mTaskId);
            taskDetail.setFinishSign(mSignType == 3);
            SocketMessage message = SocketMessage.getInstance()
                    .setDataBean(taskDetail)
                    .setMessageType(0)
                    .setMessageCreateByCanvas();
            LLog.d(TAG, "发送数据给学生----》》" + GsonUtil.toJsonStr(message));
            StartServiceHelper.getInstance().sendMsgTeacherToAll(message);
        }
    };

    private void showView() {
        // Makes the shared widgets visible before showTitle hides whatever the finished state does
        // not need.
        mVolumeWaveLayout.setVolumeState(true);
        ivBack.setVisibility(View.VISIBLE);
        mFinishSignTv.setVisibility(View.VISIBLE);
        mPopupSignLinearLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showStuInfo(SignStuListResBean signStuListResBean) {
        initFragment(getBundleSignArg(signStuListResBean), getBundleChatArg(signStuListResBean));
        if (signStuListResBean.getTeaStatus() == 3) {
            showLateDialog(signStuListResBean.getLateTime());
        }
    }

    /**
     * 添加Fragment到Container
     *
     * @param bundleSign
     */
    private void initFragment(Bundle bundleSign, Bundle bundleChat) {
        // commitAllowingStateLoss lets the add go through even if the activity state was already
        // saved, accepting that this transaction may not be restored.
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        mBaseSignTabFragment.setArguments(bundleSign);
        if (mChatTabFragment != null) {
            mChatTabFragment.setArguments(bundleChat);
        }
        fragmentTransaction.add(R.id.flMember, mBaseSignTabFragment);
        fragmentTransaction.add(R.id.flChat, mChatTabFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void finishTask(SimpleClassDetailDataBean fdbs) {
        if (mSignType == 3) {
            HLog.d(TAG, "下课签到结束成功");
            ContextMessage.sendMsg("tea_notify_end_time_refresh", presenter.getClassDetailResponseDataBean(fdbs));
            Intent intent = new Intent();
            intent.putExtra("taskId", mTaskId);
            ContextMessage.sendMsg("teacher_check_feed_back", intent);
            finishSyn();
        } else if (mSignType == 1){
            finishSyn();
        }
    }

    /**
     * 获取传给SignFragmect页面的值
     *
     * @param signStuListResBean
     * @return
     */
    private Bundle getBundleSignArg(SignStuListResBean signStuListResBean) {
        // Keys read by the member tab fragment: task id, finish state, camera flag, classroom mode
        // and the signed, unsigned and class lists.
        Bundle bundle = new Bundle();
        bundle.putString("taskId", mTaskId);
        bundle.putInt("isFinish", signStuListResBean.getIsFinish());
        bundle.putBoolean("isCamera", signStuListResBean.isCamera());
        bundle.putInt("classRoomMode", signStuListResBean.getClassMode());
        bundle.putParcelableArrayList("signedMember", signStuListResBean.getSignedMembers());
        bundle.putParcelableArrayList("unSignedMember", signStuListResBean.getUnSignMembers());
        bundle.putParcelableArrayList("classList", signStuListResBean.getClasses());
        return bundle;
    }

    /**
     * 获取传个聊天界面的值
     *
     * @param signStuListResBean
     * @return
     */
    private Bundle getBundleChatArg(SignStuListResBean signStuListResBean) {
        Bundle bundle = new Bundle();
        bundle.putString("taskId", mTaskId);
        bundle.putString("greeting", signStuListResBean.getGreeting());
        bundle.putString("curGreeting", signStuListResBean.getCurGreeting());
        bundle.putInt("isFinish", signStuListResBean.getIsFinish());
        bundle.putInt("isSilent", signStuListResBean.getIsSilent());
        // The child task map goes to the chat fragment as the raw JSON string, not as the parsed
        // map.
        bundle.putString("childTaskMap", childTaskMapStr);
        return bundle;
    }

    private void finishSyn() {
        // Goes through the overridden finish, so the sign flag is reset when the task is
        // unfinished.
        finish();
    }

    @Override
    public void startAnim() {
        // The animator is built once and reused. It spins the music icon a full turn every 1000 ms
        // at constant speed until onMyDestroy cancels it.
        if (mObjectAnimator == null) {
            mObjectAnimator = ObjectAnimator.ofFloat(ivMusic, "rotation", 0f, 360f);
            mObjectAnimator.setInterpolator(new LinearInterpolator());
            //设置动画的重复模式：重新开始
            mObjectAnimator.setRepeatMode(ValueAnimator.RESTART);
            //设置动画重复次数：这里-1代表无限次
            mObjectAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mObjectAnimator.setDuration(1000);
        }
        mObjectAnimator.start();
    }

    @Override
    public void resetMusicState(boolean enable) {
        // The flag is inverted, so true from the presenter shows the disabled music icon.
        enableMusic(!enable, false);
    }

    /**
     * 增加音乐监听
     */
    @Override
    public void addVolumeListener()  {
        mVolumeWaveLayout.addAudioVolumeListener();
    }

    @Override
    public void changeRemainTimeView(boolean isFinishTimer, boolean isTenSecond, String minute) {
        mFinishSignTv.setText(minute);
        // Stored before branching, so showFinishDialog and later messages see the new value.
        this.isTimeFinish = isFinishTimer;
        if (isFinishTimer) {// 倒计时结束
            mFinishSignTv.setBackground(ContextCompat.getDrawable(this, R.drawable.sign_camera_db1212_color_19_shape));
            // 自动下课签到结束自动结束task
            if (mSignType == 3) {
                presenter.finishSign(mTaskId,true,false);
            }else{
                showFinishDialog(true);
            }
        } else if (isTenSecond) {// 剩余10s
            mFinishSignTv.setBackground(ContextCompat.getDrawable(this, R.drawable.sign_camera_db1212_color_19_shape));
        } else {
            mFinishSignTv.setBackground(ContextCompat.getDrawable(this, R.drawable.sign_camera_comm_color_19_shape));
        }
    }

    /**
     * 打开或者关闭播放音乐
     *
     * @param enable true开启播放音乐效果， false关闭播放音乐效果
     * @param hasEvent 是否同步设置到presenter
     */
    private void enableMusic(boolean enable, boolean hasEvent) {
        // The dimming overlay is the only record of the music state, because isMusicEnable reads
        // its visibility back.
        if (enable) {
            ivMusic.setImageResource(R.mipmap.ic_music);
            ivDisMusic.setVisibility(View.INVISIBLE);
        } else {
            ivMusic.setImageResource(R.mipmap.ic_music_gray);
            ivDisMusic.setVisibility(View.VISIBLE);
        }
        // Only user clicks pass true. Presenter-driven updates change the icon without echoing the
        // change back.
        if (hasEvent) {
            presenter.setPlayMusicEnable(mTaskId, enable);
        }
    }

    /**
     * 是否允许聊天
     *
     * @param enable true允许， false不允许
     * @param hasEvent 是否同步设置到presenter
     */
    private void enableChat(boolean enable, boolean hasEvent) {
        // Like enableMusic, the chat state lives in ivDisChat's visibility, which isChatEnable
        // reads.
        if (enable) {
            ivChat.setImageResource(R.mipmap.ic_chat);
            ivDisChat.setVisibility(View.INVISIBLE);
        } else {
            ivChat.setImageResource(R.mipmap.ic_chat_gray);
            ivDisChat.setVisibility(View.VISIBLE);
        }
        if (hasEvent) {
            presenter.setSpeak(mTaskId, enable);
        }
    }

    @Override
    public void getSignTaskFailed() {
        // Turns the screen into an exit-only state: the back arrow works, the finish button is
        // hidden, and isCanBack lets the back key close.
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(this);
        mVolumeWaveLayout.setVolumeState(false);
        mFinishSignTv.setVisibility(View.GONE);
        isCanBack = true;
    }

    @Override
    public void setSpeak() {
        // Flips the chat icon from the presenter's side without calling setSpeak again.
        enableChat(!isChatEnable(), false);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Rapid repeat clicks are dropped before any branch runs.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        try {
            if (viewId == R.id.tea_sign_over_tv) {
                // For sign type 3, when the WeChat QR code option is on, the user chooses between
                // leaving only and leaving with logout. Otherwise the task finishes at once.
                if (mSignType == 3) {// 下课签到结束直接结束任务
                    if (ScreenConfig.isShowWxQrCode()){
                        showConfirmExit();
                    }else{
                        presenter.finishSign(mTaskId,true,false);
                    }

                } else {// 上课签到结束展示对话框
                    showFinishDialog(false);
                }
            } else if (viewId == R.id.ivBack) {
                finishSyn();
            } else if (viewId == R.id.ivMusic) {
                // User toggles flip the icon and also push the new state to the presenter.
                enableMusic(!isMusicEnable(), true);
            } else if (viewId == R.id.ivChat) {
                enableChat(!isChatEnable(), true);
            }
        } catch ( Exception e ) {
            e.printStackTrace();
            HLog.d("xhhyj",e.getMessage());
        }
    }

    private void showConfirmExit(){
        // Any open confirm dialog is cancelled first, so only one is showing.
        if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
            mConfirmDialog.cancel();
        }
        mConfirmDialog = new ConfirmDialog(this);
        mConfirmDialog
                .setTitle("是否注销课堂")
                .setConfirm("退出且注销")
                .setCancel("只退出")
                .setDialogListener(new IDialogListener() {
                    // The cancel button ("exit only") ends the sign task. The confirm button ends
                    // it through finishSignWithExit instead.
                    public void onCancel() {
                        super.onCancel();
                        presenter.finishSign(mTaskId,true,false);
                    }

                    public void onConfirm(String... msg) {
                        super.onConfirm(msg);
                        presenter.finishSignWithExit(mTaskId);
                    }
                });
        mConfirmDialog.toShow();
    }

    private void showFinishDialog(boolean isClassTime) {
        // The class-time form is used when the caller asks for it or the timer has already ended.
        // For example, the finish-button click passes false, but after time runs out the dialog
        // still gets true.
        FinishSignDialogHelper.getInstance().showFinishDialog((isClassTime || isTimeFinish), new FinishSignDialogHelper.OnDialogClickListener() {
            @Override
            public void onBackDesk() {
                // Returning to the desk finishes the sign task.
                presenter.finishSign(mTaskId,true,false);
            }

            @Override
            public void onOpenBlackBoard() {
                OnSignOpenBlackboardHelper.getInstance().doSignOpenBlackboard();
            }

            @Override
            public void sendPrepareTask() {
                // Broadcasts a prepare_click message with an empty payload.
                ContextMessage.sendMsg("prepare_click", "");
            }
        });
    }

    private boolean isMusicEnable() {
        // The music is enabled whenever the overlay is not VISIBLE, which covers both INVISIBLE
        // and GONE.
        return ivDisMusic.getVisibility() != View.VISIBLE;
    }

    private boolean isChatEnable() {
        return ivDisChat.getVisibility() != View.VISIBLE;
    }

    public void showLateDialog(long lateTime) {
        // Integer division then plus one. For example, 59 gives 0+1=1, 60 gives 2 and 125 gives 3,
        // so the shown minutes never read zero.
        long minute = lateTime / 60;
        minute = minute + 1;

        // Both button callbacks are empty, so the dialog only informs the user.
        CommonDialogHelper.getInstance().setMsgContent(getString(R.string.be_late_time,minute)).setFirstButtonText("确定").setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {
            @Override
            public void firstButtonClick() {

            }

            @Override
            public void secButtonClick() {

            }
        }).showSingleDialog(true);
    }

    @Override
    public void finish() {
        // The sign flag raised in showTitle is lowered only for an unfinished task, before the
        // activity closes.
        if (isFinish == SignTaskState.UN_FINISH.getCode()) {
            //是否课堂开始悬浮窗显示
            SignStatusHelper.getInstance().doSign(false);
        }
        super.finish();
    }

    private void clear() {
        // Only an unfinished task turns off prepare sync for this task and hides the floating
        // window.
        if (isFinish == SignTaskState.UN_FINISH.getCode()) {
            PrePareToolManager.prepareSynStatus(mTaskId, false);
            FloatingWindowHelper.getInstance().doFloatingWindow(false);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tells listeners to close the teacher preview whenever this activity is destroyed.
        ContextMessage.sendMsg("action_tea_close_preview", "");
    }
    @Override
    protected void onMyDestroy() {
        super.onMyDestroy();
        // Removes the pending student broadcast and stops the animator, so neither touches the
        // screen after it is torn down.
        if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
            mConfirmDialog.cancel();
        }
        CurrentSignHelper.getInstance().clear();
        HLog.d(TAG, "onMyDestroy 关闭签到 " + mTaskId + " 实体: " + this);
        if (ivBack != null) {
            ivBack.removeCallbacks(mRunnable);
        }
        if (mObjectAnimator != null) {
            mObjectAnimator.cancel();
        }
        // Skips clear() if the prepare_existence_syn branch already ran it.
        if (!isClearLive) {
            clear();
        }
        KeyBoardUtils.closeKeyboard(this);
    }


    @Override
    protected void netWorkChange(boolean autoConnect, int status) {
        // Any network change without automatic reconnection closes the screen.
        if (!autoConnect) {
            finishSyn();
        }
    }

    @Override
    public void onBackPressed() {
        // While sign-in is running, the back key does nothing unless loading the task failed.
        if (isFinish == SignTaskState.FINISH.getCode() || isCanBack) {
            finishSyn();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only finger-down events update the shared point. The event is always passed on to the
        // normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            point.x = (int) ev.getRawX();
            point.y = (int) ev.getRawY();
        }
        return super.dispatchTouchEvent(ev);
    }
}
