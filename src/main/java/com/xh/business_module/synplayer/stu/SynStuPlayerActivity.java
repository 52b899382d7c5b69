/*
 * Plays a courseware on the student side while the teacher drives it through incoming message
 * events. initView reads the SynchronousBean from the intent, binds views, and registers listeners
 * on shared singleton managers. It then plays an already unpacked course directory, marked by a
 * .valid file, or unzips the archive first. When the player reports prepare complete, the content
 * area is resized to fit, an online notice goes to the teacher, and isStartSyn is set. isStartSyn
 * gates onMsgEvent: before it is set, only finish-sync messages take effect; afterwards onMsgEvent
 * dispatches strokes, playback status, quick write, reading, leaving messages, background and
 * speed updates. onMyDestroy clears the singleton state that outlives the activity.
 */
package com.xh.business_module.synplayer.stu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.business_module.agoralivechat.AgoraStuVoiceChatManager;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.explain.stu.ExplainStuManager;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.helper.PersonStatisticsHelper;
import com.xh.business_module.leaveingmsg.bean.LeavingMsgBean;
import com.xh.business_module.leaveingmsg.bean.PopMsgBean;
import com.xh.business_module.leaveingmsg.common.BarrageManager;
import com.xh.business_module.leaveingmsg.stu.manager.StuLeavingMsgListManager;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.leaveingmsg.stu.manager.StuSendLeavingMsgManager;
import com.xh.business_module.leaveingmsg.stu.model.StuLeavingMsgModel;
import com.xh.business_module.livechat.manager.LiveManager;
import com.xh.business_module.log.HLog;
import com.xh.business_module.quickhandwrite.stu.bean.QuickWriteDetail;
import com.xh.business_module.quickhandwrite.stu.manger.QuickWriteStuManger;
import com.xh.business_module.quickhandwrite.tea.bean.QuickWriteBean;
import com.xh.business_module.quickhandwrite.tea.bean.QuickWriteSubmitProgressBean;
import com.xh.business_module.reading.common.bean.ReadingPercentBean;
import com.xh.business_module.reading.common.bean.SynReadingStatusBean;
import com.xh.business_module.reading.stu.manager.StuReadingManager;
import com.xh.business_module.socketmsg.SocketMessage;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synchronous.bean.ChannelPageInfoBean;
import com.xh.business_module.synchronous.bean.ChannelStokesBean;
import com.xh.business_module.synchronous.bean.SocketSendStrokeBean;
import com.xh.business_module.synchronous.bean.SpeedBean;
import com.xh.business_module.synchronous.bean.SwitchBackgroundBean;
import com.xh.business_module.synchronous.bean.SynStuFeedbackToTeaBean;
import com.xh.business_module.synchronous.bean.SynchronousBean;
import com.xh.business_module.synchronous.manager.SynChannelManager;
import com.xh.business_module.synplayer.common.bean.SynChangedExplainBean;
import com.xh.business_module.synplayer.common.bean.SynPlayerBean;
import com.xh.business_module.synplayer.common.utils.CwpUnzipUntil;
import com.xh.business_module.synplayer.common.view.SynCommonLayout;
import com.xh.business_module.synplayer.common.view.VolumeWaveSurfaceView;
import com.xh.business_module.synplayer.stu.bury.SynPlayBury;
import com.xh.business_module.synplayer.stu.bury.event.LeavingMsgClickBuryEvent;
import com.xh.business_module.synplayer.stu.quickanswer.QuickAnswerRequestEvent;
import com.xh.comm.bean.channel.Ma;
import com.xh.common.base.XHApplication;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.ViewHandler;
import com.xh.communits.OnSyncStatusHelper;
import com.xh.player.base.IPlayerPrepareListener;
import com.xh.player.base.IPlayerProgressChangeListener;
import com.xh.player.presenter.IPlayerController;
import com.xh.player.presenter.PlayerView;
import com.xh.stu.manager.DialogFragmentManager;
import com.xh.tea.manager.RestoreStrokesManager;
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;

import frame.activity.FrameActivity;
import frame.utils.KeyBoardUtils;
import frame.utils.ViewUtil;
import frame.view.alpha.AlphaRelativeLayout;

import java.io.File;
import java.util.List;

/**
 * @Description: 主要是显示课件播放
 */
public class SynStuPlayerActivity extends FrameActivity implements IPlayerProgressChangeListener, IPlayerPrepareListener, CwpUnzipUntil.OnUnZipCwpListener,
        View.OnClickListener {
    private final String TAG = SynStuPlayerActivity.class.getSimpleName();
    private SynchronousBean synchronousBean;
    private String mPath;
    private String mTaskId;
    private String mWordsGroupId;
    private RelativeLayout mLlSynContent;
    private TextView mOnlineNumTv;
    private LinearLayout mPopLeavingMsgLl;
    private TextView mLeavingMsgContentTv;
    private LinearLayout mOnlineNumLl;
    private RelativeLayout mLeftLl;
    private AlphaRelativeLayout arlLeaveMsg;
    private RelativeLayout arlEmoji;
    private TextView tvEmoji1;
    private TextView tvEmoji2;
    private TextView tvEmoji3;
    private TextView tvEmoji4;
    private View mask;
    //同步但是未进行演讲时的情况下的状态
    private SynCommonLayout mSynCommonLayout;
    /**
     * Not reassigned anywhere in this class, so setArea always takes its course-size branch,
     * because 11 is in that branch's type list.
     */
    private int mSynchronousType = 11;
    /**
     * Routes received strokes to QuickWriteStuManger when true and to ExplainStuManager when
     * false; it is true only when a quick write status of 2 arrives.
     */
    private boolean isSynQuickWrite = false;
    /**
     * Gate for onMsgEvent: false until onPrepareComplete and false again from onMyDestroy, so only
     * finish-sync messages are handled outside that window.
     */
    private boolean isStartSyn = false;

    //模拟麦克风的声音大小
    private VolumeWaveSurfaceView mVolumeWaveSurfaceView;
    /**
     * Written only by setArea; being static, it keeps the value from the last layout pass of the
     * most recent instance.
     */
    public static float mTextScaleSize;
    /**
     * Ratio of the student's scale to the teacher's scale, computed in setArea and also stored in
     * StudentClassRoomConfig.
     */
    public static float mScaleSize;
    //老师端屏幕的宽+高
    private int mTeaAreaWidth;
    private int mTeaAreaHeight;
    //学生端屏幕的宽+高
    public static int mStuRealWidth;
    public static int mStuRealHeight;
    /**
     * Sender scale taken from the last teacher stroke message; it is reused for strokes arriving
     * on the channel action, which carry none, and is 0 until the first one arrives.
     */
    private float mSenderScareSize;
    /**
     * Last playback status from the teacher; liveAndPlayerStatus switches on it, and
     * restoreAllStrokes only acts when it is 3 or 6.
     */
    private int mStatus;
    /**
     * Online count after clamping to the total in setOnlinePersonProgress; receiveInfo hands it to
     * quick write.
     */
    private int mOnlineNum;
    /**
     * Latest position reported by the player, recorded in the leaving-message click event.
     */
    private int playerProgress = 0;
    /**
     * Course length, set in onPrepareComplete; a teacher progress at or beyond it makes the player
     * pause instead of play.
     */
    private int mDuration;
    private ObjectAnimator mMObjectAnimator;
    private IPlayerController mPlayerController;
    //播放View
    private PlayerView mPlayerView;

    /**
     * True when the archive must be unzipped first; the progress dialog is already up in that
     * case, so onPrepareStart does not show it again.
     */
    private boolean isNeedUnZip;


    @Override
    public int getLayoutResId() {
        return R.layout.syn_stu_player_activity;
    }

    /**
     * Order matters: findView obtains mPlayerController, which initData uses through initCourse,
     * and addVolumeListener draws on the wave view that findView binds.
     */
    @Override
    public void initView() {
        super.initView();
        // Keeps the screen on for the whole sync session.
        getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        synchronousBean = getIntent().getParcelableExtra("syn_basic_data");
        HLog.d(TAG, "synchronousBean : " + synchronousBean.toString());
        //同步状态统一处理
        OnSyncStatusHelper.getInstance().doSyncStatus(true);
        // Closes any reminder dialog still showing under that tag, posted to the main thread.
        ViewHandler.runOnMain(() -> DialogFragmentManager.getInstance().removeFragmentDialog("RemindSynchronousDialog"));
        findView();
        initData();
        addVolumeListener();
    }

    /**
     * Copies the three ids from the bean before init, because init hands the words group id and
     * the task id to the managers; with an empty path no course is loaded here.
     */
    private void initData() {
        mPath = synchronousBean.getPath();
        mTaskId = synchronousBean.getTaskId();
        mWordsGroupId = synchronousBean.getWordsGroupId();
        Log.d(TAG, "initView: 课件路径: " + mPath);
        init();
        if (!TextUtils.isEmpty(mPath)) {
            initCourse(mPath);
        }
    }

    /**
     * 进行初始化数据设置
     */
    private void init() {
        // The leaving-message manager reports enable state and content through
        // mOnLeavingMsgStatusListener.
        StuSendLeavingMsgManager.getInstance().init(mWordsGroupId);
        StuSendLeavingMsgManager.getInstance().setOnLeavingMsgStatusListener(mOnLeavingMsgStatusListener);
        QuickWriteStuManger.getInstance().setOnQuickHandWriteListener(onQuickHandWriteListener);
        //环绕留言条初始化
        BarrageManager.getInstance().init();
        //分组阅读初始化;
        StuReadingManager.getInstance().init(mTaskId);

    }

    private void updatePlayerProgress(int progress) {
        playerProgress = progress;
    }

    /**
     * 设置老师-学生,要展示课件区的宽，高
     */
    private void setArea() {
        // Both sizes are 0 until the layout is measured; setArea then reposts itself every 100 ms
        // until both are non-zero.
        int synAreaHeight = mLlSynContent.getHeight();
        int synAreaWidth = mLlSynContent.getWidth();
        int constant = 0;
        if (synAreaHeight == constant || synAreaWidth == constant) {
            //布局尚未完成测量，稍后重试
            XHApplication.mMainHandler.postDelayed(this::setArea, 100);
            return;
        }
        mTeaAreaWidth = synchronousBean.getTeaAreaWidth();
        mTeaAreaHeight = synchronousBean.getTeaAreaHeight();
        float teaScaleSize = synchronousBean.getTeaScaleSize();
        // Teacher width-to-height ratio, used by the letterbox branch below.
        float synTeaScaleSize = (float) mTeaAreaWidth / (float) mTeaAreaHeight;
        HLog.d(TAG, "setArea: 老师的宽=" + mTeaAreaWidth + "，高=" + mTeaAreaHeight + "，宽高比 =" + synTeaScaleSize);
        float stuTextScaleSize = TextViewAdaptationUtil.getAdaptationRadio();
        // Fits the course inside the student area by its own pixel size. Example: course 1920x1080
        // in a 1600x1000 area gives wRand 0.833 and hRand 0.926; the smaller value 0.833 yields
        // 1600x900, and with teaScaleSize 1.25, mScaleSize becomes 0.667.
        if (mSynchronousType == 10 || mSynchronousType == 2 || mSynchronousType == 5 ||
                mSynchronousType == 4 || mSynchronousType == 6 || mSynchronousType == 11) {
            int[] courseWidthHeight = mPlayerController.getCourseWidthHeight();
            float wRand = synAreaWidth * 1.0f / courseWidthHeight[0];
            float hRand = synAreaHeight * 1.0f / courseWidthHeight[1];
            // Taking the smaller ratio keeps both sides inside the area, so the course never
            // overflows on either axis.
            float scaleSize = wRand > hRand ? hRand : wRand;
            mStuRealWidth = (int) (scaleSize * courseWidthHeight[0]);
            mStuRealHeight = (int) (scaleSize * courseWidthHeight[1]);
            HLog.d("setArea", "mStuRealWidth： " + mStuRealWidth + " mStuRealHeight： " + mStuRealHeight + " scaleSize：  " + scaleSize);
            // Text uses the same ratio in this branch, unlike the other branch, which derives text
            // scale from the device adaptation ratio.
            mScaleSize = scaleSize / teaScaleSize;
            mTextScaleSize = mScaleSize;
            // The unscaled student scale is sent along with the student's own strokes in
            // onMsgEvent.
            StudentClassRoomConfig.getInstance().setStuSelfScareSize(scaleSize);
            HLog.d(TAG, "setArea stuScaleSize： " + scaleSize + " teaScaleSize： " + teaScaleSize + "  mScaleSize： " + mScaleSize);
        } else {
            // Keeps the teacher's aspect. Example: teacher 1280x800 (1.6) in a 1000x700 area
            // (1.43): the teacher is wider, so width is bound, giving height 800*1000/1280 = 625,
            // width 1000 and scale 0.78125; a narrower teacher binds the height instead.
            float synStuScaleSize = (float) synAreaWidth / (float) synAreaHeight;
            HLog.d(TAG, "setArea: 学生的宽=" + synAreaWidth + "，高=" + synAreaHeight + "，宽高比 =" + synStuScaleSize);
            if (synTeaScaleSize >= synStuScaleSize) {
                // Integer arithmetic, so the height is truncated; multiplying before dividing
                // keeps the precision loss to the final division.
                mStuRealHeight = mTeaAreaHeight * synAreaWidth / mTeaAreaWidth;
                mStuRealWidth = synAreaWidth;
                mScaleSize = (float) synAreaWidth / (float) mTeaAreaWidth;
            } else {
                mStuRealHeight = synAreaHeight;
                mStuRealWidth = synAreaHeight * mTeaAreaWidth / mTeaAreaHeight;
                mScaleSize = (float) synAreaHeight / (float) mTeaAreaHeight;
            }
            mTextScaleSize = stuTextScaleSize / teaScaleSize;
        }

        // Shrinks the content layout to the computed size, so strokes and course share one
        // coordinate box.
        ViewGroup.LayoutParams layoutParams = mLlSynContent.getLayoutParams();
        layoutParams.height = mStuRealHeight;
        layoutParams.width = mStuRealWidth;
        mLlSynContent.setLayoutParams(layoutParams);
        HLog.d(TAG, "setArea: 学生:老师的缩放比：" + mScaleSize + " mTextScaleSize=" + mTextScaleSize);
        HLog.d(TAG, "setArea: 最终学生的宽=" + mStuRealWidth + "，高=" + mStuRealHeight);
        StudentClassRoomConfig.getInstance().setScareSize(mScaleSize);
    }

    /**
     * Callbacks are registered before initCourse so that prepare and progress events from the
     * player reach this activity.
     */
    private void initCourse(String path) {
        //设置Ppt适配模式
        mPlayerController.setPptAllWaysFullScreen(true);
        mPlayerController.setPlayerProgressChangeCallBack(this);
        mPlayerController.setPlayerPrepareCallBack(this);

        // 老师端课件的根目录:名字0000000/优先判断这个文件夹是有效的--老师端已经被解压,如果文件夹是无效的,就要进行解压操作;
        //直接将路径发过来,提取文件中名字,进行拼接地址;
        String fileName = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
        HLog.d(TAG, "***zipUrl:" + path + "    name:" + fileName);
        String desPath = FilePathUtil.getDownLoadPath() + fileName;
        HLog.d(TAG, "---本地路径是: " + desPath);
        // 通过.valid标记文件判断本地课件是否有效
        File validDir = new File(desPath, fileName + ".valid");
        if (validDir.exists()) {
            isNeedUnZip = false;
            //有效,可以直接播放课件
            mPlayerController.initCourse(desPath);
        } else {
            isNeedUnZip = true;
            // The progress dialog stays up through unzip and prepare, until onPrepareComplete or
            // onUnZipCwpError hides it.
            CommonDialogHelper.getInstance().showProgress(false);
            //无效需要进行解压再播放
            CwpUnzipUntil.unzipCwpFile(path, desPath, validDir, this);
        }
    }

    private void showUnzipFailed() {
        // Its only button finishes the activity, so a failed unzip ends the sync screen.
        CommonDialogHelper.getInstance().setMsgContent("课件解压失败!").setFirstButtonText("退出").setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {
            @Override
            public void firstButtonClick() {
                finish();
            }

            @Override
            public void secButtonClick() {

            }
        }).showSingleDialog(false);
    }

    /**
     * 发送上线通知给老师端
     */
    public void sendOnLineNotification() {
        // Addresses the notice with both ids from StudentClassRoomConfig, and tags it with the
        // task id so the teacher can match it to this sync; it is called once from
        // onPrepareComplete.
        int teacherId = StudentClassRoomConfig.getInstance().getSynTeaId();
        int studentId = StudentClassRoomConfig.getInstance().getStudentId();
        SynStuFeedbackToTeaBean synStuFeedbackToTeaBean = new SynStuFeedbackToTeaBean(mTaskId, studentId, teacherId);
        SocketMessage message = new SocketMessage();
        message.setDataBean(synStuFeedbackToTeaBean);
        message.setMessageType(ISocketCode.CODE_STUDENT_SYN_FEEDBACK_TO_TEACHER);
        message.setMessageCreateByWwz();
        StartServiceHelper.getInstance().sendSocketMsgStudentToTeacher(message, teacherId);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void findView() {
        mVolumeWaveSurfaceView = findViewById(R.id.volume_wave_view);
        mOnlineNumLl = findViewById(R.id.online_ll);
        mOnlineNumTv = findViewById(R.id.online_num_tv);
        TextView tvSend = findViewById(R.id.tvSend);
        tvSend.setVisibility(View.GONE);

        mLeftLl = findViewById(R.id.left_ll);
        arlLeaveMsg = findViewById(R.id.arl_leave_msg);
        arlEmoji = findViewById(R.id.arl_emoji);
        tvEmoji1 = findViewById(R.id.syn_player_emo1);
        tvEmoji2 = findViewById(R.id.syn_player_emo2);
        tvEmoji3 = findViewById(R.id.syn_player_emo3);
        tvEmoji4 = findViewById(R.id.syn_player_emo4);
        mLlSynContent = findViewById(R.id.rl_syn_student_content);
        mPlayerView = findViewById(R.id.syn_player_view);
        // The controller comes from the player view, so every later player call depends on this
        // line running first.
        mPlayerController = mPlayerView.getPlayerController();

        FrameLayout frameLayout = findViewById(R.id.frame_layout);
        mPopLeavingMsgLl = findViewById(R.id.pop_stu_leaving_msg_ll);
        mLeavingMsgContentTv = findViewById(R.id.item_stu_content_tv);
        mask = findViewById(R.id.mask);

        mLeftLl.setOnClickListener(this);
        arlLeaveMsg.setOnClickListener(this);
        tvEmoji1.setOnClickListener(this);
        tvEmoji2.setOnClickListener(this);
        tvEmoji3.setOnClickListener(this);
        tvEmoji4.setOnClickListener(this);

        //消费所有触摸事件，不向下分发
        frameLayout.setOnTouchListener((v, event) -> true);
        // Hidden until a type 2 status with content arrives in mOnLeavingMsgStatusListener.
        mPopLeavingMsgLl.setVisibility(View.GONE);
    }

    /**
     * Type 2 controls the leave-message button and the content popup; type 0 controls the emoji
     * buttons; other types are only logged.
     */
    private StuSendLeavingMsgManager.OnLeavingMsgStatusListener mOnLeavingMsgStatusListener = new StuSendLeavingMsgManager.OnLeavingMsgStatusListener() {
        @Override
        public void onStatus(boolean status, LeavingMsgBean beanInfo, int type) {
            HLog.d(TAG, " 留言状态: isEnable: " + status + " type: " + type + " beanInfo: " + (beanInfo == null ? " null  " : beanInfo.toString()));
            if (type == 2 && arlLeaveMsg != null) {
                arlLeaveMsg.setEnabled(status);
                if (beanInfo != null) {
                    mLeavingMsgContentTv.setText(beanInfo.getMsgContent());
                    // Alpha is reset to 1 because a previous fade leaves the popup at 0.
                    mPopLeavingMsgLl.setAlpha(1);
                    mPopLeavingMsgLl.setVisibility(View.VISIBLE);
                    // The popup stays fully visible for 2 s before mRunnable fades it out over 1
                    // s.
                    XHApplication.mMainHandler.postDelayed(mRunnable, 2000);
                }
            } else if (type == 0 && arlEmoji != null) {
                arlEmoji.setEnabled(status);
                tvEmoji1.setEnabled(status);
                tvEmoji2.setEnabled(status);
                tvEmoji3.setEnabled(status);
                tvEmoji4.setEnabled(status);
            }
        }
    };

    /**
     * The fade animator is created once and reused; when the animation ends, the popup is set to
     * GONE.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (mMObjectAnimator == null) {
                //透明度1——0
                mMObjectAnimator = ObjectAnimator.ofFloat(mPopLeavingMsgLl, "alpha", 1, 0);
                mMObjectAnimator.setInterpolator(new LinearInterpolator());
                mMObjectAnimator.setDuration(1000);
            }
            mMObjectAnimator.start();
            mMObjectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mPopLeavingMsgLl.setVisibility(View.GONE);
                }
            });
        }
    };

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The leave-message button opens the input layout and records a click event with the
        // current progress.
        if (i == R.id.arl_leave_msg) {
            StuSendLeavingMsgManager.getInstance().showLeavingMsgLayout();
            buryLeavingMsgEvent();

        } else if (i == R.id.syn_player_emo1) {
            // The emoji buttons send "1" to "4" with type 0, the same type that the status
            // listener uses to enable or disable them.
            StuLeavingMsgModel.getInstance().sendLeavingMsg("1", 0);
        } else if (i == R.id.syn_player_emo2) {
            StuLeavingMsgModel.getInstance().sendLeavingMsg("2", 0);
        } else if (i == R.id.syn_player_emo3) {
            StuLeavingMsgModel.getInstance().sendLeavingMsg("3", 0);
        } else if (i == R.id.syn_player_emo4) {
            StuLeavingMsgModel.getInstance().sendLeavingMsg("4", 0);
        }
    }


    /**
     * 添加声音音量监听
     */
    private void addVolumeListener() {
        resetVolume();
        // Every volume callback redraws the wave and feeds quick write recording; onMyDestroy
        // replaces this listener with null.
        AgoraStuVoiceChatManager.getInstance().addAudioVolumeListener(volume -> {
            if (mVolumeWaveSurfaceView != null) {
                mVolumeWaveSurfaceView.drawVolume(volume);
            }
            //用于主张快写的声音录制
            QuickWriteStuManger.getInstance().setVolume(volume);
        });
    }

    /**
     * 重置波纹
     */
    private void resetVolume() {
        // Runs through post so it draws after the view is ready; it is called at start and again
        // when status 7 arrives.
        mVolumeWaveSurfaceView.post(() -> {
            for (int i = 0; i < 20; i++) {
                mVolumeWaveSurfaceView.drawVolume(4);
            }
        });
    }

    /**
     * 留言点击的打点
     */
    private void buryLeavingMsgEvent() {
        LeavingMsgClickBuryEvent leavingMsgClickBuryEvent = new LeavingMsgClickBuryEvent();
        leavingMsgClickBuryEvent.setClassRoomId(StudentClassRoomConfig.getInstance().getClassRoomId());
        // The progress is the last value from onProgressChange, 0 if the player has not reported
        // yet.
        leavingMsgClickBuryEvent.setLeaveSayTime(playerProgress);
        leavingMsgClickBuryEvent.setLeaveSayId(mWordsGroupId);
        leavingMsgClickBuryEvent.setTaskId(mTaskId);
        SynPlayBury.buryEvent(leavingMsgClickBuryEvent);

    }


    private void changedQuickWriteStatus(boolean isOpen) {
        // The online count is hidden while quick write is open and shown again when it closes.
        mOnlineNumLl.setVisibility(isOpen ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onMsgEvent(String action, Object data) {
        super.onMsgEvent(action, data);
        // Every branch runs inside this try, so a bad cast or failed parse in any handler is
        // printed and that message is dropped.
        try {
            //如果接收到结束同步相关的消息，则先退出
            handleFinishSyn(action, data);
            if (!isStartSyn) {
                HLog.d(TAG, "学生还未开始同步状态 isStartSyn: " + isStartSyn + " taskId: " + mTaskId);
                return;
            }

            if (action.equals("handwriting_callback_data_action")) {
                //学生画的笔记上传给老师
                SynChannelManager.getInstance().stuSendRealTimeAction(new ChannelStokesBean("", (List<Ma>) data,
                        StudentClassRoomConfig.getInstance().getStuSelfScareSize()));
            } else if ("action_socket_syn_teacher_transfer_hand_writing_stroke".equals(action)) {
                //接收上课老师发送过来的笔记
                if (ExplainStuManager.getInstance().isStuBroadcaster()) {
                    HLog.d(TAG, "学生自己开讲解，不接收自己的笔记11");
                    return;
                }
                ChannelStokesBean bean = ((ChannelStokesBean) data);
                boolean isSynMaterial = bean.isSynMaterial();
                // Kept for the channel action branch, whose stroke lists carry no scale of their
                // own.
                mSenderScareSize = bean.getSenderScareSize();
                RestoreStrokesManager.getInstance().restoreReceivedStokes(bean.getMas(), isSynMaterial);
            } else if ("action_syn_channel_action".equals(action)) {
                if (ExplainStuManager.getInstance().isStuBroadcaster()) {
                    HLog.d(TAG, "学生自己开讲解，不接收自己的笔记22");
                    return;
                }
                restoreStrokes((List<Ma>) data, mSenderScareSize);
            } else if ("action_socket_tea_send_geometry_stokes".equals(action)) {
                if (ExplainStuManager.getInstance().isStuBroadcaster()) {
                    HLog.d(TAG, "学生自己开讲解，不接收自己的图形笔记33");
                    return;
                }
                restoreGeometryStrokes((SocketSendStrokeBean) data);
            } else if ("action_socket_tea_send_one_page_all_info".equals(action)) {
                //老师每一页的笔记
                restoreAllStrokes((ChannelPageInfoBean) data);
            } else if ("code_send_syn_play_show_explain".equals(action)) {
                HLog.d(TAG, "接收到老师的控制状态: " + data);
                //主要是来校准播放进度;根据状态来判断老师端是否更换了状态
                SynPlayerBean synPlayerBean = GsonUtil.fromJson(SynPlayerBean.class, (String) data);
                receiveInfo(synPlayerBean);
            } else if ("action_code_send_online_person_info".equals(action)) {
                //接收老师端在线人数变化
                HLog.d(TAG, "接收到老师上线人数变化: " + data);
                SynPlayerBean synPlayerBean = GsonUtil.fromJson(SynPlayerBean.class, (String) data);
                setOnlinePersonProgress(synPlayerBean);
            } else if ("action_code_tea_send_pop_leaving_msg_to_stu".equals(action)) {
                //接收老师发送给学生的环绕留言消息
                handleLeavingPopMsg((String) data);
            } else if ("action_open_quick_write".equals(action)) {
                // Opening only records the task and write ids; the visible quick write state is
                // restored through receiveInfo.
                QuickWriteBean bean = (QuickWriteBean) data;
                if (bean == null) {
                    return;
                }
                HLog.d(TAG, "接收到老师快写状态变化:  开启" + bean.toString());
                QuickWriteStuManger.getInstance().setTaskId(bean.getTaskId());
                QuickWriteStuManger.getInstance().setWriteId(bean.getId());
            } else if ("action_close_quick_write".equals(action)) {
                //接收到老师的快写状态变化
                HLog.d(TAG, "接收到老师快写状态: 关闭 ");
                // Closing shows the online count again and clears the mask background before the
                // manager closes its view.
                changedQuickWriteStatus(false);
                setBackgroundColor(Color.TRANSPARENT);
                QuickWriteStuManger.getInstance().closeQuickHandWrite();
            } else if ("action_pause_or_resume_quick_write".equals(action)) {
                //接收到老师的暂停或者开始快写状态
                QuickWriteBean bean = (QuickWriteBean) data;
                QuickWriteStuManger.getInstance().teaQuickWriteStatus(bean);
                if (bean != null) {
                    // Status 2 turns on quick write stroke routing; any other status turns it off,
                    // and a null bean leaves the flag as it was.
                    setSynQuickWrite(bean.getStatus() == 2);
                }
            } else if ("action_code_tea_send_syn_quick_write_detail_to_stu".equals(action)) {
                //接收快写详情
                HLog.d(TAG, "接收快写详情数据: " + data);
                QuickWriteDetail detail = GsonUtil.fromJson(QuickWriteDetail.class, (String) data);
                if (detail == null) {
                    return;
                }
                // The second argument marks whether the detail is for one student (true) or for
                // the group (false).
                QuickWriteStuManger.getInstance().showSynStuDetailInfo(detail, false);

            } else if ("action_code_tea_send_syn_quick_write_detail_to_single_stu".equals(action)) {
                //接收单个人的快写详情
                QuickWriteDetail detail = GsonUtil.fromJson(QuickWriteDetail.class, (String) data);
                HLog.d(TAG, "单独 接收快写详情数据: " + (detail == null ? " null" : (" name: " + detail.getStudentName() + " quickWriterMsgId:  " + detail.getQuickWriterMsgId())));
                if (detail == null) {
                    return;
                }
                QuickWriteStuManger.getInstance().showSynStuDetailInfo(detail, true);
            } else if ("action_code_tea_send_reading_info_to_stu".equals(action)) {
                //接收分组阅读的百分比信息
                ReadingPercentBean readingPercentBean = GsonUtil.fromJson(ReadingPercentBean.class, (String) data);
                if (readingPercentBean == null) {
                    return;
                }
                StuReadingManager.getInstance().addStuReadingNum(readingPercentBean);
            } else if ("QuickAnswerRequestEvent".equals(action)) {
                //快速回答请求补充当前任务id
                QuickAnswerRequestEvent e = (QuickAnswerRequestEvent) data;
                // Fills the task id into the event object in place; nothing is sent from here.
                e.setTaskId(mTaskId);
            } else if ("action_socket_tea_send_switch_background".equals(action)) {
                //老师端切换同步的背景色
                SwitchBackgroundBean switchBackgroundBean = (SwitchBackgroundBean) data;
                int type = switchBackgroundBean.getBgType();
                HLog.d(TAG, "ACTION_SOCKET_TEA_SEND_SWICTH_BACKGROUND type: " + type);
                // Type 0 makes the mask transparent, type 1 makes it white, and other types leave
                // it unchanged.
                changeQuickBackgroundColor(type);
            } else if ("action_code_tea_send_explain_change_to_stu".equals(action)) {
                //老师通知学生开讲解状态的变化 不区分身份
                SynChangedExplainBean changedExplainBean = GsonUtil.fromJson(SynChangedExplainBean.class, (String) data);
                changedExplain(changedExplainBean);
            } else if ("action_code_tea_reading_pause_or_resume_to_stu".equals(action)) {
                //老师切换分组阅读的开始或者暂停状态；
                SynReadingStatusBean bean = GsonUtil.fromJson(SynReadingStatusBean.class, (String) data);
                StuReadingManager.getInstance().teaReadingStatus(bean);
            } else if ("code_tea_send_quick_write_progress_to_stu".equals(action)) {
                //更新快写的提交进度
                QuickWriteSubmitProgressBean bean = GsonUtil.fromJson(QuickWriteSubmitProgressBean.class, (String) data);
                if (bean != null) {
                    QuickWriteStuManger.getInstance().updateSubmitProgress(bean);
                }
            } else if ("agora_dis_connect_action".equals(action)) {
                // Losing the voice connection ends the sync screen.
                finish();
            } else if ("action_code_tea_speed_player".equals(action)) {
                //老师发来的设置ppt播放速度的通知
                setPlayerSpeed((String) data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 处理结束同步相关的消息
     */
    private void handleFinishSyn(String action, Object data) {
        // Each of the four cases calls finish(); finish() does not return early, so onMsgEvent
        // still goes on to its gate check.
        if ("action_socket_teacher_stop_syn".equals(action)) {
            HLog.d(TAG, "老师主动结束同步 taskId: " + mTaskId);
            ToastUtils.showShort("课件同步结束!");
            finish();
        } else if (action.equals("teacher_outline_action") || action.equals("update_student_noconnection_status")) {
            HLog.d(TAG, "教师端下线 结束同步 或者 学生自己掉线结束同步 taskId: " + mTaskId + " action: " + action);
            ToastUtils.showShort("结束课件同步!");
            finish();
        } else if ("action_code_teacher_start_syn_activity".equals(action)) {
            //如果接收到开启同步的消息，则先退出
            HLog.d(TAG, "接收到同步消息，则先退出 taskId: " + mTaskId);
            finish();
            // Forwards the same payload under a restart action, so another receiver can open a new
            // sync screen after this one closes.
            ContextMessage.sendMsg("action_code_stu_restart_syn_activity", data);
        } else if (action.equals("teacher_online_action")) {
            HLog.d(TAG, "SynStuPlayerActivity 非PPT页面学生端同步收到老师上线通知  taskId: " + mTaskId);
            finish();
        }
    }

    /**
     * Type 2 adds a text barrage item and type 0 an image item, matching the type codes of the
     * status listener; other types and failed parses are ignored.
     */
    private void handleLeavingPopMsg(String data) {
        PopMsgBean bean = GsonUtil.fromJson(PopMsgBean.class, data);
        if (bean == null) {
            return;
        }
        if (bean.getType() == 2) {
            BarrageManager.getInstance().addItem(bean.getMsgContent());
        } else if (bean.getType() == 0) {
            BarrageManager.getInstance().addImgItem(bean.getMsgContent());
        }
    }

    /**
     * The speed is applied even on old systems; the toast only warns. Example: 1.5 on API 22 is
     * set on the player and shows the toast, while 1.0 shows nothing.
     */
    private void setPlayerSpeed(String data) {
        HLog.d("xhhyj", "收到的播放速度：" + data);
        SpeedBean bean = GsonUtil.fromJson(SpeedBean.class, data);
        if (bean != null && mPlayerController != null) {
            float speed = bean.getSpeed();
            mPlayerController.setSpeed(speed);
            if (speed > 1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                ToastUtils.showShort("系统版本过低，暂不支持倍速播放!");
            }
        }
    }

    private void changeQuickBackgroundColor(int type) {
        if (type == 0) {
            setBackgroundColor(Color.TRANSPARENT);
        } else if (type == 1) {
            setBackgroundColor(Color.WHITE);
        }
    }

    private void setBackgroundColor(int color) {
        // The background goes on the mask view rather than on the window.
        mask.setBackgroundColor(color);
    }

    /**
     * 老师端暂停或者开始了讲解
     */
    private void changedExplain(SynChangedExplainBean synChangedExplainBean) {
        // Status, student id and name go to ExplainStuManager as one call, so its broadcaster
        // check in onMsgEvent follows the teacher.
        if (synChangedExplainBean == null) {
            return;
        }
        int status = synChangedExplainBean.getExplainStatus();
        int stuId = synChangedExplainBean.getStuId();
        String stuName = synChangedExplainBean.getStuName();
        ExplainStuManager.getInstance().setStatus(status, stuId, stuName);
    }

    private void restoreAllStrokes(ChannelPageInfoBean channelPageInfoBean) {
        try {
            // Statuses 3 and 6 are the ones in which liveAndPlayerStatus pauses playback; in any
            // other status a full-page stroke set is dropped.
            if (mStatus == 3 || mStatus == 6) {
                if (isSynQuickWrite) {
                    QuickWriteStuManger.getInstance().restoreTotalStrokes(channelPageInfoBean.getS());
                } else {
                    ExplainStuManager.getInstance().restoreTotalStrokes(channelPageInfoBean.getS());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void restoreGeometryStrokes(SocketSendStrokeBean bean) {
        try {
            // Routed by isSynQuickWrite like the other stroke restores; errors are printed and the
            // strokes are dropped.
            if (isSynQuickWrite) {
                QuickWriteStuManger.getInstance().restoreGeometryStrokes(bean.getStrokes());
            } else {
                ExplainStuManager.getInstance().restoreGeometryStrokes(bean.getStrokes());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void restoreStrokes(List<Ma> mas, float senderScareSize) {
        try {
            if (isSynQuickWrite) {
                // The quick write path takes no sender scale; only the explain path applies
                // mSenderScareSize.
                QuickWriteStuManger.getInstance().restoreRealTimeStrokes(mas);
            } else {
                ExplainStuManager.getInstance().restoreRealTimeStrokes(mas, senderScareSize);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private QuickWriteStuManger.OnQuickHandWriteListener onQuickHandWriteListener = new QuickWriteStuManger.OnQuickHandWriteListener() {
        @Override
        public void onStatusChange(int status) {
            // Status 1 pauses the course player; any other status resumes it.
            if (status == 1) {
                mPlayerController.pausePlayer();
            } else {
                mPlayerController.resumePlayer();
            }
        }
    };

    private void setOnlinePersonProgress(SynPlayerBean synPlayerBean) {
        if (synPlayerBean == null) {
            return;
        }
        int totalNum = synPlayerBean.getTotalNum();
        mOnlineNum = synPlayerBean.getOnlineNum();
        // Online is capped at the total. Example: online 35 of 30 displays "30人" and hands 30 to
        // quick write.
        if (mOnlineNum > totalNum) {
            mOnlineNum = totalNum;
        }
        mOnlineNumTv.setText(mOnlineNum + "人");
        QuickWriteStuManger.getInstance().setOnlineNum(mOnlineNum);
    }

    private void receiveInfo(SynPlayerBean synPlayerBean) {
        if (synPlayerBean != null) {
            boolean isSingleToStu = synPlayerBean.isSingleToStu();
            boolean isShowQuickWrite = synPlayerBean.isShowQuickWrite();
            // Quick write state is restored first, so the stroke routing flag is correct before
            // any later stroke messages arrive.
            if (isShowQuickWrite) {
                QuickWriteStuManger.getInstance().restoreStatus(synPlayerBean, mTaskId, isSingleToStu);
                setSynQuickWrite(synPlayerBean.getQuickWriteStatus() == 2);
                QuickWriteStuManger.getInstance().setOnlineNum(mOnlineNum);
                changedQuickWriteStatus(true);
                // A transparent flag maps to background type 0 and otherwise to type 1 (white).
                changeQuickBackgroundColor(synPlayerBean.isQuickTransparent() ? 0 : 1);
            } else {
                setSynQuickWrite(false);
            }
            boolean isShowReading = synPlayerBean.isShowReading();
            if (isShowReading) {
                //显示分组阅读:老师已经发起就显示;全组转播就可以自动跳转查看进度,分组转播就显示查看进度;
                StuReadingManager.getInstance().restoreStatus(synPlayerBean, mTaskId, isSingleToStu);

            } else {
                //分组阅读未显示,就关闭;即使全班转播就是等于还没有开始;
                StuReadingManager.getInstance().close();
            }

            // Stored before liveAndPlayerStatus, which switches on this field rather than on a
            // parameter.
            mStatus = synPlayerBean.getStatus();
            int currentProgress = synPlayerBean.getCurrentProgress();
            HLog.d(TAG, "进度currentProgress: " + currentProgress + " mStatus: " + mStatus);
            liveAndPlayerStatus(synPlayerBean, currentProgress);
        }
    }

    private void liveAndPlayerStatus(SynPlayerBean synPlayerBean, int currentProgress) {
        // mDuration is valid here because these messages pass the gate only after
        // onPrepareComplete has set it.
        switch (mStatus) {
            case 3:
                unEnableLeavingView();
                pausePlayer(currentProgress);
                break;
            case 4:
            case 5:
                closeStatistics();
                enableLeavingView();
                // Example: with a duration of 60000 and a progress of 60000, the player pauses at
                // the end instead of restarting playback.
                if (currentProgress >= mDuration) {
                    pausePlayer(currentProgress);
                } else {
                    startPlayer(currentProgress);
                }
                break;
            case 6:
                unEnableLeavingView();
                pausePlayer(currentProgress);
                //学生广播设置
                String roomId = synPlayerBean.getRoomId();
                // Status 6 pauses the course and joins the student live chat in the room named by
                // the bean.
                LiveManager.getInstance().startStuLiveChat(roomId);
                break;
            case 7:
                resetVolume();
                enableLeavingView();
                if (currentProgress >= mDuration) {
                    pausePlayer(currentProgress);
                } else {
                    startPlayer(currentProgress);
                }
                HLog.d(TAG, "播放并且关闭广播 AgoraStuVoiceChatManager leaveChannel");
                // Status 7 resumes the course like statuses 4 and 5, but also leaves the live
                // channel and resets the volume wave.
                LiveManager.getInstance().leaveChannel(null);
                break;
            case 8:
                // Status 8 changes only the live role; playback and the leaving views are left as
                // they are.
                LiveManager.getInstance().setStuChangeRole(false);
                HLog.d(TAG, "暂时不关闭广播");
                break;
            case 9:
                ToastUtils.showShort("老师在准备中，请稍等");
                HLog.d(TAG, "暂停播放 SYNC_PLAYER_STATE_PAUSE ");
                unEnableLeavingView();
                pausePlayer(currentProgress);
                break;
            default:
                break;
        }
        // Status 1 is handled after the switch, which has no case for it; it shows the dashboard
        // with the total and online counts and updates the online text.
        if (mStatus == 1) {
            int studentTotal = synPlayerBean.getTotalNum();
            initSynCommonLayout(studentTotal, synPlayerBean.getOnlineNum());
            setOnlinePersonProgress(synPlayerBean);
        }
    }

    private void unEnableLeavingView() {
        // Hides the input layout as well as the button area; INVISIBLE keeps the area's space in
        // the layout.
        StuSendLeavingMsgManager.getInstance().hideLayout();
        if (mLeftLl != null) {
            mLeftLl.setVisibility(View.INVISIBLE);
        }
    }

    private void enableLeavingView() {
        if (mLeftLl != null) {
            mLeftLl.setVisibility(View.VISIBLE);
        }
    }

    private void pausePlayer(int progress) {
        mPlayerController.pausePlayer(progress);
    }

    private void startPlayer(int progress) {
        mPlayerController.startPlayer(progress);
    }

    /**
     * Read by the three stroke restore methods to choose between quick write and explain.
     */
    private void setSynQuickWrite(boolean isSynQuickWrite) {
        this.isSynQuickWrite = isSynQuickWrite;
    }

    /**
     * Public so the gate can be set from outside; this class sets it true in onPrepareComplete and
     * false in onMyDestroy.
     */
    public void setStartSyn(boolean startSyn) {
        isStartSyn = startSyn;
    }

    /**
     * 播放时，关闭仪表盘
     */
    private void closeStatistics() {
        // Detaches the dashboard but keeps the instance in mSynCommonLayout; removal errors are
        // printed and ignored.
        try {
            if (mSynCommonLayout != null) {
                ViewUtil.removeFromParent(mSynCommonLayout);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * 学生未演讲时的同步仪表盘
     */
    private void initSynCommonLayout(int max, int progress) {
        HLog.d(TAG, "初始化同步器 totalNum: " + max + " onlineNum: " + progress);
        // Created and attached once at a very high view level over the content; later calls only
        // update max (total) and progress (online).
        if (mSynCommonLayout == null) {
            mSynCommonLayout = new SynCommonLayout(this);
            mSynCommonLayout.setStuState();//学生状态
            ViewUtil.addView((ViewGroup) getContentView(), mSynCommonLayout, ViewUtil.ViewLevel.VERY_HIGH);
        }
        mSynCommonLayout.setMax(max);
        mSynCommonLayout.setProgress(progress);
    }

    @Override
    protected void onMyDestroy() {
        super.onMyDestroy();
        HLog.d(TAG, "onMyDestroy SynStuPlayerActivity 结束同步");
        //结束同步
        setStartSyn(false);
        try {
            AgoraStuVoiceChatManager.getInstance().addAudioVolumeListener(null);
            //同步状态统一处理--结束同步
            OnSyncStatusHelper.getInstance().doSyncStatus(false);
            KeyBoardUtils.closeKeyboard(this);
            if (mPlayerView != null) {
                mPlayerController.pausePlayer();
            }
            // Drops a fade that is still pending and cancels one that is running, so neither
            // touches the popup after destroy.
            XHApplication.mMainHandler.removeCallbacks(mRunnable);
            if (mMObjectAnimator != null) {
                mMObjectAnimator.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mOnLeavingMsgStatusListener = null;
        onQuickHandWriteListener = null;
        // The managers and configs below are singletons that outlive the activity, so their sync
        // state is cleared here to keep it from carrying into the next session.
        StudentClassRoomConfig.getInstance().clearSynConfig();
        StudentClassRoomConfig.getInstance().setStuSyncStatus(false);
        BarrageManager.getInstance().remove();
        PersonStatisticsHelper.getInstance().clearData();
        LiveManager.getInstance().leaveChannel(null);
        StuSendLeavingMsgManager.getInstance().clear();
        StuLeavingMsgListManager.getInstance().clear();
        //同步的资料被清空下
        QuickWriteStuManger.getInstance().clearAll();
        //同步讲解的数据，每次初始化同步的时候，清空函数，保证状态的准确性，防止页面手动切换他人不准确拿不到老师的讲解状态
        ExplainStuManager.getInstance().clear();

    }

    /**
     * Empty, so back does nothing; the screen closes only through finish() from messages, a voice
     * disconnect or the unzip failure dialog.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onUnZipCwpComplete(String dirPath) {
        HLog.d(TAG, "解压后的目录: " + dirPath);
        mPlayerController.initCourse(dirPath);
    }

    @Override
    public void onUnZipCwpProcess(int process) {

    }

    @Override
    public void onUnZipCwpError(String path, String error) {
        // Hides the progress dialog shown in initCourse before the failure dialog appears.
        CommonDialogHelper.getInstance().hideProgress();
        ToastUtils.showShort("解压失败!");
        HLog.d(TAG, "课件解压失败! path: " + path);
        showUnzipFailed();
    }

    @Override
    public void onProgressChange(int progress) {
        updatePlayerProgress(progress);
    }

    @Override
    public void onPlayComplete() {

    }

    /**
     * Shows progress only for an already unpacked course, because the unzip path showed it in
     * initCourse.
     */
    @Override
    public void onPrepareStart() {
        if (!isNeedUnZip) {
            CommonDialogHelper.getInstance().showProgress(false);
        }
    }

    /**
     * Order matters: setArea needs the prepared course size, mDuration must be set before statuses
     * compare against it, and isStartSyn is set last so messages are handled only after these
     * steps. setArea may still be reposting if the layout is unmeasured, so the scale fields can
     * lag behind.
     */
    @Override
    public void onPrepareComplete() {
        CommonDialogHelper.getInstance().hideProgress();
        setArea();
        mDuration = mPlayerController.getDuration();
        QuickWriteStuManger.getInstance().setBottomView(mPlayerView);
        Log.d(TAG, "解压完成: " + mDuration + " path: " + mPath);
        sendOnLineNotification();
        setStartSyn(true);
    }


}
