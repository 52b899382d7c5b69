/*
 * Runs the teacher side of a courseware screen-sharing session: it plays the courseware, sizes the
 * shared area, relays strokes and state to joined students, and lets the teacher change playback
 * speed or end the session. The presenter drives playback and session status and calls back into
 * this activity for layout, progress and online-count updates. initView must run first, because
 * findView supplies the player controller the presenter is initialised with. initSynInfo then
 * measures the content area and builds mSynchronousBean, which startPlayerSyn broadcasts and
 * sendExplainRecovery resends to a single student. Incoming messages are acted on only once the
 * presenter reports that sync has started.
 */
package com.xh.business_module.synplayer.tea.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.business_module.agoralivechat.AgoraTeaVoiceChatManager;
import com.xh.business_module.bean.ClassRoomTaskSyncRecovery;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.explain.tea.ExplainTeaManager;
import com.xh.business_module.leaveingmsg.tea.manager.LeavingMsgPopManager;
import com.xh.business_module.leaveingmsg.tea.ui.view.PopTeaLeavingMsgLayout;
import com.xh.business_module.log.HLog;
import com.xh.business_module.quickhandwrite.tea.manager.PreStartQuickWriteHelper;
import com.xh.business_module.quickhandwrite.tea.manager.QuickWriteTeaManger;
import com.xh.business_module.reading.common.bean.StuReadingBean;
import com.xh.business_module.reading.tea.manager.TeaReadingManager;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.socketmsg.SocketMessage;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synchronous.bean.ChannelStokesBean;
import com.xh.business_module.synchronous.bean.SocketSendStrokeBean;
import com.xh.business_module.synchronous.bean.SynStuFeedbackToTeaBean;
import com.xh.business_module.synchronous.bean.SynchronousBean;
import com.xh.business_module.synchronous.manager.SynChannelManager;
import com.xh.business_module.synplayer.common.bean.CloseQuickAnswerRequestEvent;
import com.xh.business_module.synplayer.common.bean.StartQuickAnswerRequestEvent;
import com.xh.business_module.synplayer.common.view.SynCommonLayout;
import com.xh.business_module.synplayer.common.view.VolumeWaveSurfaceView;
import com.xh.business_module.synplayer.tea.model.TeaSynPlayerModel;
import com.xh.business_module.synplayer.tea.presenter.ISynTeaPlayPresenter;
import com.xh.business_module.synplayer.tea.presenter.SynTeaPlayPresenter;
import com.xh.comm.bean.channel.Ma;
import com.xh.comm.utils.ScreenshotViewUtil;
import com.xh.comm.utils.Utils;
import com.xh.common.base.XHApplication;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.player.presenter.IPlayerController;
import com.xh.player.presenter.PlayerView;
import com.xh.tea.manager.RestoreStrokesManager;
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;
import com.zalnerex.provider.core.font.FontProvider;
import com.zalnerex.provider.core.font.FontType;

import frame.activity.FrameActivity;
import frame.utils.ViewUtil;
import frame.view.alpha.AlphaTextView;

import java.util.List;

/**
 * @description 课件同屏-老师
 */

public class SynTeaPlayerActivity extends FrameActivity implements ISynTeaPlayView, View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private final String TAG = SynTeaPlayerActivity.class.getSimpleName();
    /**
     * Public static so other code can read the teacher's fitted area size; both values are written
     * only by initSynchronousBean.
     */
    public static int mTeaRealWidth;
    public static int mTeaRealHeight;
    /**
     * Only assigned here, so initSynchronousBean always takes its aspect-fit branch for this type.
     */
    private int mSynchronousType = 11;
    private String path;
    private ISynTeaPlayPresenter mPresenter;
    private SynchronousBean mSynchronousBean;

    private IPlayerController mPlayerController;
    private PlayerView mPlayerView;
    private AlphaTextView mTvSyncing;
    private TextView mOnlineNumTv;
    private TextView mRateOneTv;
    private TextView mRateTwoTv;
    private TextView mRateThreeTv;
    private TextView mRateFourTv;
    private RelativeLayout mLlSynContent;
    private RelativeLayout mProgressLl;
    private SeekBar mSeekBar;
    private TextView mCurrentPlayTimeTv;
    private TextView mTotalTimeTv;
    private SynCommonLayout mSynCommonLayout;
    private FrameLayout mFrameLayout;
    /**
     * Last playback rate picked by the teacher; late joiners are sent it only when it is above
     * 1.0.
     */
    private float speed = 1.0f;
    private String mTaskId;
    private String mSourceId;
    /**
     * Gates the tap-to-toggle of the progress bar; setProgressVisibility is what turns it on.
     */
    private boolean isProgressLayoutShow = false;
    /**
     * Scale reported by the last transfer-stroke message and reused for later channel stroke
     * lists; until one arrives it is the float default 0.
     */
    private float mSenderScareSize;
    private PopTeaLeavingMsgLayout mPopTeaLeavingMsgLayout;
    private VolumeWaveSurfaceView mVolumeWaveSurfaceView;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Events rejected by Utils.filterEvent are dropped before any view sees them.
        if (Utils.filterEvent(ev)) return false;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.syn_player_activity;
    }

    @Override
    public void initView() {
        super.initView();
        //保持屏幕常亮
        getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // Must come before presenter init, since mPlayerController is assigned inside findView.
        findView();
        Intent intent = getIntent();
        mTaskId = intent.getStringExtra("taskId");
        mSourceId = intent.getStringExtra("sourceId");
        path = intent.getStringExtra("path");
        HLog.d(TAG, "进入课件同步场景 课件路径: " + path);
        mPresenter = new SynTeaPlayPresenter(this);
        // The presenter reads the same intent, then is bound to the player controller from
        // findView.
        mPresenter.getIntent(intent);
        mPresenter.init(mPlayerController);
        LeavingMsgPopManager.getInstance().init(mPopTeaLeavingMsgLayout, mTaskId);
        PreStartQuickWriteHelper.getInstance().setOnPreStartQuickWriteListener(mOnPreStartQuickWriteListener);
        // The course is loaded only when a path extra was passed.
        if (!TextUtils.isEmpty(path)) {
            mPresenter.initCourse();
        }
        addVolumeListener();
    }

    private void restoreGeometryStrokes(SocketSendStrokeBean socketSendStrokeBean) {
        try {
            // Any exception while restoring is printed and ignored so one bad stroke batch cannot
            // end the session.
            ExplainTeaManager.getInstance().restoreGeometryStrokes(socketSendStrokeBean.getStrokes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void restoreStrokes(List<Ma> lists, float mSenderScareSize) {
        try {
            ExplainTeaManager.getInstance().restoreRealTimeStrokes(lists, mSenderScareSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMsgEvent(String action, Object object) {
        // Everything below is skipped until the presenter exists and reports that sync has
        // started.
        super.onMsgEvent(action, object);
        try {
            if (mPresenter == null || !mPresenter.isStartSyn()) {
                return;
            }
            if ("agora_dis_connect_action".equals(action)) { //老师网络断开，结束同屏
                // Losing the voice-channel connection ends the session through the same model call
                // as the exit dialog.
                TeaSynPlayerModel.getInstance().setStopSynStatus(mTaskId, mPresenter.getWordGroupId());
            } else if ("action_socket_tea_send_geometry_stokes".equals(action)) { //老师收到学生画的讲解图形画笔
                HLog.d(TAG, "老师接收到学生的讲解图形笔记");
                restoreGeometryStrokes((SocketSendStrokeBean) object);
            } else if ("action_socket_syn_teacher_transfer_hand_writing_stroke".equals(action)) { //接收到学生讲解笔记 转换
                HLog.d(TAG, "接收到学生讲解笔记 转换");
                ChannelStokesBean channelStokesBean = ((ChannelStokesBean) object);
                boolean isMaterial = channelStokesBean.isSynMaterial();
                // Kept so the following action_syn_channel_action lists are restored at the
                // sender's scale.
                mSenderScareSize = channelStokesBean.getSenderScareSize();
                RestoreStrokesManager.getInstance().restoreReceivedStokes(channelStokesBean.getMas(), isMaterial);
            } else if ("action_syn_channel_action".equals(action)) {
                restoreStrokes((List<Ma>) object, mSenderScareSize);
            }

            // A second, separate chain; each action string appears in only one of the two chains.
            // A null action throws at this equals call and is absorbed by the catch at the end.
            if (action.equals("handwriting_callback_data_action")) {//获取涂鸦画笔数据并发送给所有同屏学生
                // Wraps the teacher's own stroke list with the scale that initSynchronousBean
                // stored as the self scale size.
                ChannelStokesBean channelStokesBean = new ChannelStokesBean("", (List<Ma>) object, ClassRoomConfig.getInstance().getSelfScareSize());
                SynChannelManager.getInstance().sendRealTimeAction(channelStokesBean);
            } else if ("action_socket_student_syn_feedback_to_teacher".equals(action)) { //学生应答进入同屏课件模式
                sendAllInfoToSingleStu((SynStuFeedbackToTeaBean) object);
            } else if (action.equals("action_socket_stu_get_sync_task_action")) {  //课堂恢复
                ClassRoomTaskSyncRecovery recovery = (ClassRoomTaskSyncRecovery) object;
                // Recovery requests from another classroom are ignored.
                if (ClassRoomConfig.getInstance().getClassRoomId().equals(recovery.getClassRoomId())) {
                    sendExplainRecovery(recovery);
                }
            } else if (action.equals("action_code_stu_send_leaving_msg_to_tea")) {  // 接收到同屏学生发送留言消息
                HLog.d(TAG, "接收留言消息:" + ((String) object));
                mPresenter.handleStuLeavingMsg((String) object);
            } else if ("action_code_stu_submit_quick_write_answer".equals(action)) { // 学生提交快答
                QuickWriteTeaManger.getInstance().addSubmitNum();
            } else if ("action_code_stu_send_reading_level_to_tea".equals(action)) {  // 学生发送读题水平
                HLog.d(TAG, "接收学生消息:StuReadingBean: " + ((String) object));
                StuReadingBean stuReadingBean = GsonUtil.fromJson(StuReadingBean.class, (String) object);
                // Unparseable reading data is dropped without counting.
                if (stuReadingBean == null) return;
                TeaReadingManager.getInstance().addStuReadingNum(stuReadingBean);
            } else if ("StartQuickAnswerRequestEvent".equals(action)) {  // 开始快答
                HLog.d(TAG, "开快答，screen shot");
                // Playback is paused first, then the player view is captured and handed to the
                // event's observer.
                mPresenter.prePausePlayer();
                StartQuickAnswerRequestEvent event = ((StartQuickAnswerRequestEvent) object);
                event.setTaskId(mTaskId);
                ScreenshotViewUtil.getInstance().saveViewBitmap(mPlayerView, event.getObserver());
            } else if ("CloseQuickAnswerRequestEvent".equals(action)) {  // 结束快答
                // Only tags the close event with the task id; it triggers nothing else here.
                CloseQuickAnswerRequestEvent event = ((CloseQuickAnswerRequestEvent) object);
                event.setTaskId(mTaskId);
            } else if ("stu_quick_write_submit_success".equals(action)) {
                boolean isShowMask = (boolean) object;
                // true gives a transparent background, false a white one.
                mFrameLayout.setBackgroundColor(isShowMask ? Color.TRANSPARENT : Color.WHITE);
            }
        } catch (Exception e) {
            // Wrong payload types fail at their casts and end up here, so a bad message is logged
            // and skipped.
            e.printStackTrace();
        }
    }

    private void sendAllInfoToSingleStu(SynStuFeedbackToTeaBean synStuFeedbackToTeaBean) {
        // A student who reports joining is brought up to date: session state and explain status
        // always, quick write and reading only while shown, speed only when above 1.0.
        int stuId = synStuFeedbackToTeaBean.getStuId();
        mPresenter.sendSingleStuState(stuId);
        if (mPresenter.isQuickWriteShow()) {
            QuickWriteTeaManger.getInstance().sendSynQuickWriteToStu(stuId);
        }
        ExplainTeaManager.getInstance().sendExplainStatusToStu(stuId);
        if (mPresenter.isShowReading()) {
            TeaReadingManager.getInstance().sendSynInfoToSingleStu(stuId);
        }
        if (speed > 1.0f) {
            mPresenter.sendSpeedToStu(speed, synStuFeedbackToTeaBean.getStuId());
        }
    }

    @Override
    protected void netWorkChange(boolean isConnect, int type) {
        // Any loss of network ends the activity; reconnect events do nothing.
        if (!isConnect) {
            HLog.d(TAG, "没有网络，直接退出课件同步!");
            finish();
        }
    }

    /***
     * 开始课件同步
     */
    public void startPlayerSyn(String groupId) {
        // Needs initSynInfo to have built mSynchronousBean first; the group id is stamped onto
        // that shared bean before it goes to every student.
        SocketMessage mSocketMessage = new SocketMessage();
        mSynchronousBean.setWordsGroupId(groupId);
        mSocketMessage.setDataBean(mSynchronousBean);
        mSocketMessage.setMessageType(ISocketCode.CODE_TEACHER_START_SYN_ACTIVITY);
        mSocketMessage.setMessageCreateByWwz();
        HLog.d(TAG, "发送的消息：" + mSocketMessage);
        StartServiceHelper.getInstance().sendMsgTeacherToAll(mSocketMessage);
    }

    public void initSynCommonLayout() {
        // Shows the waiting overlay in status 1, during which updateOnlineNum feeds it
        // online/total counts.
        HLog.d(TAG, "设置当前进度: " + mPresenter.getCurrentProgress());
        mSeekBar.setProgress(mPresenter.getCurrentProgress());
        mSynCommonLayout = new SynCommonLayout(this);
        mSynCommonLayout.setOnStartViewClickListener(() -> {
            // The start click detaches and clears the overlay, moves to status 5, sends the
            // explain state and starts playback at the stored progress.
            mSynCommonLayout.setOnStartViewClickListener(null);
            ViewUtil.removeFromParent(mSynCommonLayout);
            mSynCommonLayout = null;
            mPresenter.setStatus(5);
            mPresenter.sendExplainState();
            // mPlayerView is nulled in onMyDestroy, so a late click must not start the player.
            if (mPlayerView != null) {
                mPlayerController.startPlayer(mPresenter.getCurrentProgress());
            }
        });
        mPresenter.setStatus(1);
        ViewUtil.addView((ViewGroup) getContentView(), mSynCommonLayout, ViewUtil.ViewLevel.VERY_HIGH);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void findView() {
        mRateOneTv = findViewById(R.id.play_rate_one_tv);
        // Rate one starts highlighted, matching the initial speed of 1.0.
        mRateOneTv.setTextColor(getResources().getColor(R.color.color_22A565));
        mRateTwoTv = findViewById(R.id.play_rate_two_tv);
        mRateThreeTv = findViewById(R.id.play_rate_three_tv);
        mRateFourTv = findViewById(R.id.play_rate_four_tv);

        mRateOneTv.setTypeface(FontProvider.getTypeface(FontType.DIN_BOLD));
        mRateTwoTv.setTypeface(FontProvider.getTypeface(FontType.DIN_BOLD));
        mRateThreeTv.setTypeface(FontProvider.getTypeface(FontType.DIN_BOLD));
        mRateFourTv.setTypeface(FontProvider.getTypeface(FontType.DIN_BOLD));

        mRateOneTv.setOnClickListener(this);
        mRateTwoTv.setOnClickListener(this);
        mRateThreeTv.setOnClickListener(this);
        mRateFourTv.setOnClickListener(this);

        mVolumeWaveSurfaceView = findViewById(R.id.volume_wave_view);
        mOnlineNumTv = findViewById(R.id.online_num_tv);
        mTvSyncing = findViewById(R.id.syn_exit_tv);
        mLlSynContent = findViewById(R.id.syn_player_rl);
        mTvSyncing.setOnClickListener(this);
        mPlayerView = findViewById(R.id.syn_player_view);
        mPlayerController = mPlayerView.getPlayerController();
        // Scrolling inside the player is turned off for the shared view.
        mPlayerController.setScrollEnable(false);
        mProgressLl = findViewById(R.id.progress_ll);
        // Starts INVISIBLE; setProgressVisibility later switches it to VISIBLE or GONE.
        mProgressLl.setVisibility(View.INVISIBLE);
        mSeekBar = findViewById(R.id.seek_bar);
        mCurrentPlayTimeTv = findViewById(R.id.current_time_tv);
        mTotalTimeTv = findViewById(R.id.total_time_tv);
        mSeekBar.setOnSeekBarChangeListener(this);
        mFrameLayout = findViewById(R.id.frame_layout);
        mPopTeaLeavingMsgLayout = findViewById(R.id.pop_leaving_msg_ll);
        initTouchListener();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initTouchListener() {
        // Every touch that reaches this layout is consumed; only ACTION_DOWN toggles the bar, and
        // only after setProgressVisibility enabled it. Any state other than GONE, including the
        // initial INVISIBLE, switches to GONE.
        mFrameLayout.setOnTouchListener((view, motionEvent) -> {
            HLog.d(TAG, " mFrameLayout  setOnTouchListener");
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {//点到这个布局，切换进度条的显示
                if (isProgressLayoutShow) {
                    if (mProgressLl.getVisibility() == View.GONE) {
                        mProgressLl.setVisibility(View.VISIBLE);
                    } else {
                        mProgressLl.setVisibility(View.GONE);
                    }
                }
            }
            return true;
        });

        // Touches landing on the progress bar area are consumed here so they do not reach views
        // beneath it.
        mProgressLl.setOnTouchListener((view, motionEvent) -> true);
    }

    public void initSynInfo() {
        initSynchronousBean();
    }

    /**
     * Sets the flag read by the tap toggle as well as the current visibility.
     */
    public void setProgressVisibility(boolean isShow) {
        this.isProgressLayoutShow = isShow;
        mProgressLl.setVisibility(isProgressLayoutShow ? View.VISIBLE : View.GONE);
    }

    private void addVolumeListener() {
        // The wave is pre-drawn at a flat level before live volume reports start arriving from the
        // voice manager.
        resetVolume();
        AgoraTeaVoiceChatManager.getInstance().addAudioVolumeListener(volumeInfo -> {
            mVolumeWaveSurfaceView.drawVolume(volumeInfo);
        });
    }

    public void resetVolume() {
        // Posted to the view's queue so drawing waits until the view is attached; it feeds the
        // fixed level 4 twenty times.
        mVolumeWaveSurfaceView.post(() -> {
            HLog.d(TAG, "初始化声音: " + mVolumeWaveSurfaceView);
            for (int i = 0; i < 20; i++) {
                mVolumeWaveSurfaceView.drawVolume(4);
            }
        });
    }

    /**
     * Left empty; the time label changes only through updateProgress from the presenter.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Dragging pauses playback; onStopTrackingTouch resumes at the released position.
        mPlayerController.pausePlayer();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mPlayerController.startPlayer(seekBar.getProgress());
    }

    /**
     * The seek bar maximum is the duration, so updateProgress values share its unit.
     */
    public void initProgressMax(int mDuration, String totalTime) {
        mSeekBar.setMax(mDuration);
        mTotalTimeTv.setText(totalTime);
    }

    public void updateProgress(int progress, String time) {
        mCurrentPlayTimeTv.setText(time);
        mSeekBar.setProgress(progress);
    }

    public void finishSyn() {
        finish();
    }

    public void setPopLeavingMsgLayoutStatus(boolean visible) {
        // INVISIBLE keeps the popup's space in the layout when hidden.
        mPopTeaLeavingMsgLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setVisibility(boolean isShow) {
        mTvSyncing.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void updateOnlineNum(int onlineNum, int totalNum) {
        mOnlineNumTv.setText(onlineNum + "人");
        // Status 1 is the waiting overlay set in initSynCommonLayout; its counters are touched
        // only then, while mSynCommonLayout is non-null.
        if (mPresenter.getStatus() == 1) {
            mSynCommonLayout.setMax(totalNum);
            mSynCommonLayout.setProgress(onlineNum);
        }
    }

    /**
     * Back is swallowed; the session is left only through the exit button dialog or a finishing
     * path.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The geometry view is cancelled on pause only while reading is shown.
        if (mPresenter.isShowReading()) {
            ExplainTeaManager.getInstance().cancelGeometryView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume broadcasts a message asking the preview-record activity to finish.
        ContextMessage.sendMsg("finish_teapreviewrecordactivity", "");
    }

    @Override
    protected void onMyDestroy() {
        super.onMyDestroy();
        // Listeners registered on singletons are cleared here so those singletons stop calling
        // into this activity.
        mOnPreStartQuickWriteListener = null;
        AgoraTeaVoiceChatManager.getInstance().addAudioVolumeListener(null);
        PreStartQuickWriteHelper.getInstance().setOnPreStartQuickWriteListener(null);
        mPresenter.onDestroy();
        mPlayerController = null;
        mPlayerView = null;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The exit button is debounced by QuickClickCheckHelper before the confirm dialog opens.
        if (id == R.id.syn_exit_tv) {
            if (!QuickClickCheckHelper.getInstance().interceptQuickClickEvent())
                stopSyn();
        } else if (id == R.id.play_rate_one_tv) {
            // Each rate button highlights itself and passes its rate: 1.0, 1.25, 1.5 or 2.0.
            setSeed(R.color.color_22A565, R.color.color_ffffff, R.color.color_ffffff, R.color.color_ffffff, 1.0f);
        } else if (id == R.id.play_rate_two_tv) {
            setSeed(R.color.color_ffffff, R.color.color_22A565, R.color.color_ffffff, R.color.color_ffffff, 1.25f);
        } else if (id == R.id.play_rate_three_tv) {
            setSeed(R.color.color_ffffff, R.color.color_ffffff, R.color.color_22A565, R.color.color_ffffff, 1.5f);
        } else if (id == R.id.play_rate_four_tv) {
            setSeed(R.color.color_ffffff, R.color.color_ffffff, R.color.color_ffffff, R.color.color_22A565, 2.0f);
        }
    }

    private void setSeed(@ColorRes int one, @ColorRes int two, @ColorRes int three, @ColorRes int fore, float speed) {
        // Stored first so students who join later receive the rate via sendAllInfoToSingleStu.
        this.speed = speed;
        // Below Android M only a warning toast appears; the rate is still applied and broadcast.
        if (speed > 1.0f && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            ToastUtils.showShort("系统版本过低，暂不支持倍速播放!");
        }
        mRateOneTv.setTextColor(getResources().getColor(one));
        mRateTwoTv.setTextColor(getResources().getColor(two));
        mRateThreeTv.setTextColor(getResources().getColor(three));
        mRateFourTv.setTextColor(getResources().getColor(fore));
        mPlayerController.setSpeed(speed);
        mPresenter.sendSpeedToAll(speed);
    }

    private void initSynchronousBean() {
        int originalWidth = mLlSynContent.getWidth();
        int originalHeight = mLlSynContent.getHeight();
        // Before layout the size is zero, so this retries itself every 100 ms on the main handler
        // until measured.
        if (originalWidth == 0 || originalHeight == 0) {
            // 布局尚未完成测量，稍后重试
            XHApplication.mMainHandler.postDelayed(() -> initSynchronousBean(), 100);
            return;
        }
        // The adaptation ratio is the scale used only on the non-fitted branch.
        float scaleSize = TextViewAdaptationUtil.getAdaptationRadio();
        if (mSynchronousType == 10
                || mSynchronousType == 2
                || mSynchronousType == 5
                || mSynchronousType == 4
                || mSynchronousType == 6
                || mSynchronousType == 11) {
            int[] widthAndHeight = mPlayerController.getCourseWidthHeight();
            HLog.d("setArea", "课件的宽高 courseWidthHeight[0]: " + widthAndHeight[0] + " 高courseWidthHeight[1]: " + widthAndHeight[1]);
            float  widthRadio = originalWidth * 1.0f / widthAndHeight[0];
            float heightRadio = originalHeight * 1.0f / widthAndHeight[1];
            // Takes the smaller ratio so the course fits whole. Example: content 1920x1080, course
            // 1280x960 gives ratios 1.5 and 1.125, scale 1.125, area 1440x1080.
            scaleSize = widthRadio > heightRadio ? heightRadio : widthRadio;
            mTeaRealWidth = (int) (widthAndHeight[0] * scaleSize);
            mTeaRealHeight = (int) (widthAndHeight[1] * scaleSize);
            HLog.d("setArea", "mTeaRealWidth： " + mTeaRealWidth + " mTeaRealHeight： " + mTeaRealHeight + " scaleSize：  " + scaleSize);
        } else {
            mTeaRealWidth = originalWidth;
            mTeaRealHeight = originalHeight;
        }
        ViewGroup.LayoutParams layoutParams = mLlSynContent.getLayoutParams();
        layoutParams.height = mTeaRealHeight;
        layoutParams.width = mTeaRealWidth;
        HLog.d("yjj", " setArea 老师原来高=" + originalHeight + " 原来宽=" + originalWidth);
        HLog.d("yjj", "setArea 老师现在高=" + mTeaRealHeight + " 现在宽=" + mTeaRealWidth);
        mLlSynContent.setLayoutParams(layoutParams);
        // The shared scale is reset to 1.0 while the teacher's own scale becomes the fitted value
        // used for outgoing strokes.
        ClassRoomConfig.getInstance().setScareSize(1.0f);
        ClassRoomConfig.getInstance().setSelfScareSize(scaleSize);
        // Only builds the bean; broadcasting happens later in startPlayerSyn.
        sendStartSyn(scaleSize);
    }

    private void stopSyn() {
        CommonDialogHelper.getInstance()
                .setTitle("")
                .setMsgContent("确定要关闭同屏吗?")
                .setFirstButtonText("取消")
                .setSecButtonText("确定")
                .setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {
                    @Override
                    public void firstButtonClick() {

                    }

                    @Override
                    public void secButtonClick() {
                        // Confirming only records the stop through the model; this dialog does not
                        // finish the activity itself.
                        TeaSynPlayerModel.getInstance().setStopSynStatus(mTaskId, mPresenter.getWordGroupId());
                    }
                })
                .show();
    }

    private void sendStartSyn(float finalScaleSize) {
        // Replaces any earlier bean with one carrying the fitted area, scale, desktop, task and
        // source ids.
        mSynchronousBean = new SynchronousBean(mSynchronousType, path);
        mSynchronousBean.setDesktopId(ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition());
        mSynchronousBean.setTaskId(mTaskId);
        mSynchronousBean.setTeaAreaWidth(mTeaRealWidth);
        mSynchronousBean.setTeaAreaHeight(mTeaRealHeight);
        mSynchronousBean.setTeaScaleSize(finalScaleSize);
        mSynchronousBean.setSourceId(mSourceId);
    }

    private void sendExplainRecovery(ClassRoomTaskSyncRecovery recovery) {
        // Recovery requests that arrive before the bean is built are ignored.
        if (mSynchronousBean == null) {
            return;
        }
        SocketMessage mSocketMessage = new SocketMessage();
        // The flag is set on the shared bean and is not cleared here, so later sends of the same
        // bean carry it too; this copy goes only to the requesting student.
        mSynchronousBean.setRecoveryMode(true);
        mSocketMessage.setDataBean(mSynchronousBean);
        mSocketMessage.setMessageType(ISocketCode.CODE_TEACHER_START_SYN_ACTIVITY);
        mSocketMessage.setMessageCreateByWwz();
        HLog.d(TAG, "发送的消息：" + mSocketMessage);
        StartServiceHelper.getInstance().sendSocketMsgTeacherToStudent(mSocketMessage, recovery.getStudentId());
    }

    /**
     * Fired before quick write starts: pauses playback and hands the player view to the presenter
     * for a screenshot. Unregistered in onMyDestroy.
     */
    private PreStartQuickWriteHelper.OnPreStartQuickWriteListener mOnPreStartQuickWriteListener = new PreStartQuickWriteHelper.OnPreStartQuickWriteListener() {
        @Override
        public void onPreStart() {
            mPresenter.prePausePlayer();
            mPresenter.startScreenShot(mPlayerView);
        }
    };
}
