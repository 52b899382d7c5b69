/*
 * Runs the student side of a synchronized lesson, playing the resource the teacher shares. It
 * reads a SynchronousBean from the launch intent and picks a player: the course-ware PlayerView
 * for ".cwp" paths, or an ExoPlayer drawing onto a TextureView for anything else. It builds the
 * presenter with that controller, and the presenter calls back through the ISynStuPlayerView
 * methods to size the area, fill the seek bar and open or close the sync gate. Messages arrive
 * through onMsgEvent, and most teacher control messages are dropped until setStartSyn(true) has
 * been called. Teardown is guarded by the isClear and isDestroy flags so that the release work
 * runs at most once.
 */
package com.xh.stusynplayer.stu.ui;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.xh.android.exoplayer2.ui.BaseSurfaceTextureListener;
import com.xh.android.exoplayer2.ui.PlayerTextureView;
import com.xh.business_module.arouter.OnQuickChoiceEventHelper;
import com.xh.business_module.askanswer.StuPlayerStatusHelper;
import com.xh.business_module.askanswer.StuScreenNumHelper;
import com.xh.business_module.bean.ToolsSyncBean;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.customview.StuUnlockHelper;
import com.xh.business_module.customview.SynHeadBar;
import com.xh.business_module.db.ResourceInfo;
import com.xh.business_module.dbhelper.ResourceInfoDaoHelper;
import com.xh.business_module.division_class.PrePareToolAction;
import com.xh.business_module.division_class.PrePareToolManager;
import com.xh.business_module.exoplayer.ExoPlayerController;
import com.xh.business_module.helper.SynPermissionHelper;
import com.xh.business_module.helper.SynRecoverHelper;
import com.xh.business_module.interfaces.IBlackboard;
import com.xh.business_module.synchronous.bean.SynchronousBean;
import com.xh.business_module.synchronous.synplayer.bean.SynPlayerBean;
import com.xh.business_module.synchronous.synplayer.helper.StuSyncPlayerStatusHelper;
import com.xh.comm.utils.ScreenshotViewUtil;
import com.xh.comm.utils.SimpleCommonUtils;
import com.xh.common.base.XHApplication;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.helper.PrepareTaskDownloadHelper;
import com.xh.common.log.HLog;
import com.xh.common.log.LLog;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.TimeUtil;
import com.xh.common.util.ViewHandler;
import com.xh.communits.OnSyncStatusHelper;
import com.xh.player.presenter.IPlayerController;
import com.xh.player.presenter.PlayerView;
import com.xh.stu.manager.DialogFragmentManager;
import com.xh.stusynplayer.stu.helper.StuPlayerHelper;
import com.xh.stusynplayer.stu.manager.SynstuplayerLeavingmsgManager;
import com.xh.stusynplayer.stu.manager.SynstuplayerWendaManager;
import com.xh.stusynplayer.stu.presenter.ISynStuPlayerPresenter;
import com.xh.stusynplayer.stu.presenter.SynStuPlayerPresenter;
import com.xh.stusynplayer_module.R;
import com.zalnerex.provider.core.font.FontProvider;
import com.zalnerex.provider.core.font.FontType;

import frame.activity.FrameActivity;
import frame.utils.KeyBoardUtils;

import java.util.Map;

/**
 * Acts as the presenter's view, the click and seek-bar listener for the local speed and progress
 * controls, and an IBlackboard whose containers are the full-screen frame layout and the head
 * bar's tool area.
 */
public class SynStuPlayerActivity extends FrameActivity implements ISynStuPlayerView,
        View.OnClickListener, IBlackboard, SeekBar.OnSeekBarChangeListener {
    private final String TAG = SynStuPlayerActivity.class.getSimpleName();
    private ISynStuPlayerPresenter mPresenter;

    private SynchronousBean synchronousBean;
    private PlayerTextureView playerTextureView;
    private PlayerView mPlayerView;
    private IPlayerController mPlayerController;
    /**
     * Gate checked in onMsgEvent: while false, every action except the four handled first is
     * logged and dropped.
     */
    private boolean isStartSyn = false;
    /**
     * Static, so the values set by setArea are visible to other code without an activity
     * reference; both hold the student scale divided by the teacher scale.
     */
    public static float mScaleSize;
    public static float mTextScaleSize;
    private String mTaskId;
    private String sourceId;
    /**
     * Tracks whether the UI treats playback as running; togglePauseOrResume flips it, and
     * playComplete and pausePlayer clear it.
     */
    private boolean playing = false;
    private ImageView mIvLock;

    @Override
    public int getLayoutResId() {
        return R.layout.syn_stu_player_activity;
    }

    @Override
    public void initView() {
        super.initView();
        // Marks the student as in sync and resets the leave-message status before any view or
        // presenter exists.
        StudentClassRoomConfig.getInstance().setStuSyncStatus(true);
        StuPlayerStatusHelper.getInstance().doChangedStatus(false);
        // Modifies the window attributes in place to keep the screen on while the player is shown.
        getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

        // Requires a "bundle" extra holding a "syn_basic_data" parcelable; without it this line
        // throws and the screen cannot start.
        synchronousBean = getIntent().getBundleExtra("bundle").getParcelable("syn_basic_data");
        mTaskId = synchronousBean.getTaskId();
        // 3: 课件资源(.cwp)，1: 其他资源
        mResourceType = synchronousBean.getPath().contains(".cwp") ? 3 : 1;

        HLog.d(TAG, "进入课件同步 synchronousBean : " + synchronousBean.toString());
        OnSyncStatusHelper.getInstance().doSyncStatus(true);
        // Posted to the main thread to close a pending "RemindSynchronousDialog" fragment.
        ViewHandler.runOnMain(() -> DialogFragmentManager.getInstance().removeFragmentDialog("RemindSynchronousDialog"));
        findView();
        // The presenter is created after findView so that mPlayerController already exists when it
        // is passed to init.
        mPresenter = new SynStuPlayerPresenter(this);
        mPresenter.init(synchronousBean, mPlayerController);
        PrePareToolManager.prepareSynStatus(mTaskId, true);
        HLog.d(TAG, "init this:" + this + " taskId: " + mTaskId + " mResourceType: " + mResourceType);

        recoverHelper = new SynRecoverHelper(synchronousBean.getSynType(), mTaskId);
        // On recovery the presenter re-sends the online notification; recoverComplete is called
        // once teacher status arrives in onMsgEvent.
        recoverHelper.register(this, new SynRecoverHelper.Listener() {
            @Override
            public void onRecover(SynRecoverHelper helper) {
                HLog.d(TAG,"发送上线   recoverHelper.register ");
                mPresenter.sendOnLineNotification();
            }
        });

        SynRecoverHelper.setSynTaskId(mTaskId);
        SynRecoverHelper.isPreEnterSync = false;

        // The lock callbacks only touch UI while mPauseOrStartIv is non-null, and destroy_2 nulls
        // it. Unlock shows the progress row again and resets the rate to 1.0x with the first label
        // highlighted.
        StuUnlockHelper.listenLockEvent(synHeadBar, frameLayout, new StuUnlockHelper.Listener() {
            @Override
            public void onLock() {
                playing = true;
                if (mPauseOrStartIv != null) {
                    mPauseOrStartIv.setImageResource(R.drawable.player_play_icon);
                    mProgressLl.setVisibility(View.GONE);
                }
            }

            @Override
            public void onUnLock(StuUnlockHelper helper) {
                playing = false;
                if (mPauseOrStartIv != null) {
                    mPauseOrStartIv.setImageResource(R.drawable.player_play_icon);
                    mProgressLl.setVisibility(View.VISIBLE);
                    setSeed(colors[0], colors[1], colors[1], colors[1], 1.0f);
                }
            }
        });


        new SynPermissionHelper().listener(this);
    }

    private RelativeLayout mLlContent;
    private RelativeLayout mLlSynContent;

    private SynHeadBar synHeadBar;
    private View synchronousHead;
    private FrameLayout frameLayout;
    private View mask;
    private RelativeLayout mProgressLl;
    private TextView mRateOneTv;
    private TextView mRateTwoTv;
    private TextView mRateThreeTv;
    private TextView mRateFourTv;
    private SeekBar mSeekBar;
    private TextView mCurrentPlayTimeTv;
    private TextView mTotalTimeTv;
    private ImageView mPauseOrStartIv;
    /**
     * 3 for course-ware (.cwp) and 1 otherwise; it decides both the controller type and which view
     * getPlayerView returns.
     */
    private int mResourceType;

    private SynRecoverHelper recoverHelper;

    private void findView() {
        mLlContent = findViewById(R.id.syn_player_rl);
        mLlSynContent = findViewById(R.id.rl_syn_student_content);
        mPlayerView = findViewById(R.id.syn_player_view);
        // One view kept under two fields: synHeadBar for its tool container and listener wiring,
        // synchronousHead for visibility changes.
        synchronousHead = synHeadBar = findViewById(R.id.synHeadBar);
        mIvLock = findViewById(R.id.ivLock);
        mIvLock.setSelected(true);

        if (mResourceType == 3) {
            mPlayerController = mPlayerView.getPlayerController();
        } else {
            //非课件资源使用 ExoPlayer 播放
            mPlayerController = new ExoPlayerController(this);
            playerTextureView = findViewById(R.id.player_texture_view);
            playerTextureView.setWillNotDraw(false);
            playerTextureView.setVisibility(View.VISIBLE);
            mPlayerView.setVisibility(View.GONE);
            // The ExoPlayer controller gets its output Surface only once the texture becomes
            // available, so it has no surface before that callback.
            playerTextureView.setSurfaceTextureListener(new BaseSurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    ((ExoPlayerController)mPlayerController).setSurface(new Surface(surface));
                }
            });
        }



        frameLayout = findViewById(R.id.frame_layout);
        mask = findViewById(R.id.mask);
        // Consumes every touch so nothing beneath the frame layout receives input.
        frameLayout.setOnTouchListener((v, event) -> {
            return true;
        });

        mProgressLl = findViewById(R.id.progress_ll);
        // The speed and progress row exists only in the new auto-class mode; setProgressView
        // applies the same condition.
        mProgressLl.setVisibility(StudentClassRoomConfig.getInstance().isNewAutoClass() ? View.VISIBLE : View.GONE);
        mRateOneTv = findViewById(R.id.play_rate_one_tv);
        // The first rate label starts highlighted to match the default 1.0x speed.
        mRateOneTv.setTextColor(getResources().getColor(R.color.comm_btn_menu_text_color));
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

        mSeekBar = findViewById(R.id.seek_bar);
        mCurrentPlayTimeTv = findViewById(R.id.current_time_tv);
        mTotalTimeTv = findViewById(R.id.total_time_tv);
        mSeekBar.setOnSeekBarChangeListener(this);

        mPauseOrStartIv = findViewById(R.id.pause_start_iv);
        mPauseOrStartIv.setOnClickListener(this);
        mPauseOrStartIv.setImageResource(R.drawable.player_play_icon);
        // The play/pause button starts hidden; its icon is still updated by the lock, toggle and
        // completion paths.
        mPauseOrStartIv.setVisibility(View.GONE);
    }

    /**
     * Index 0 is the highlight color for the selected rate label, and index 1 is the color for the
     * rest.
     */
    private int[] colors = {R.color.comm_btn_menu_text_color, R.color.color_ffffff};

    @Override
    public void setSpeed(float speed) {

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Repeated taps that come too close together are dropped before any dispatch.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        if (i == R.id.pause_start_iv) {
            togglePauseOrResume();
        } else if (i == R.id.play_rate_one_tv) {
            setSeed(colors[0], colors[1], colors[1], colors[1], 1.0f);
        } else if (i == R.id.play_rate_two_tv) {
            setSeed(colors[1], colors[0], colors[1], colors[1], 1.25f);
        } else if (i == R.id.play_rate_three_tv) {
            setSeed(colors[1], colors[1], colors[0], colors[1], 1.5f);
        } else if (i == R.id.play_rate_four_tv) {
            setSeed(colors[1], colors[1], colors[1], colors[0], 2.0f);
        }
    }

    /**
     * 切换播放状态
     */
    private void togglePauseOrResume() {
        // The flag is flipped first, so its new value picks the action: false→true resumes and
        // true→false pauses.
        playing = !playing;
        if (playing) {
            resumePlayer();
        } else {
            pausePlayer();
        }
    }

    /**
     * 暂停播放器
     */
    private void pausePlayer() {
        // Clears the flag itself so the method stays consistent when called without the toggle.
        playing = false;
        mPauseOrStartIv.setImageResource(R.drawable.player_play_icon);
        mPlayerController.pausePlayer();
    }

    /**
     * 恢复播放
     */
    private void resumePlayer() {
        mPauseOrStartIv.setImageResource(R.drawable.player_pause_icon);
        mPlayerController.resumePlayer();
    }


    /**
     * 设置播放的倍数
     */
    private void setSeed(int color1, int color2, int color3, int color4, float spee) {
        mRateOneTv.setTextColor(getResources().getColor(color1));
        mRateTwoTv.setTextColor(getResources().getColor(color2));
        mRateThreeTv.setTextColor(getResources().getColor(color3));
        mRateFourTv.setTextColor(getResources().getColor(color4));
        if (mPlayerController != null) {
            mPlayerController.setSpeed(spee);
        }
    }

    @Override
    public void onMsgEvent(String pAction, Object pData) {
        // The four actions handled first are processed whatever the sync state; the rest need
        // isStartSyn. Any exception, such as a ClassCastException from an unexpected pData type,
        // is caught and printed.
        super.onMsgEvent(pAction, pData);
        try {
            // A course switch closes the gate and replaces the bean and ids, then starts a
            // download check; the later download-complete message is matched against this
            // sourceId.
            if ("action_code_changed_course_teacher_start_syn_activity".equals(pAction)) {
                setStartSyn(false);
                synchronousBean = (SynchronousBean) pData;
                mTaskId = synchronousBean.getTaskId();
                sourceId = synchronousBean.getSourceId();
                LLog.d("xhhyj", "开始检查下载 mTaskId:" + mTaskId + ", sourceId:" + sourceId);
                PrepareTaskDownloadHelper.getInstance().checkDownLoad(mTaskId, sourceId);
            } else if ("action_new_syn_task".equals(pAction)) {
                HLog.d(TAG, "action:" + pAction + " this:" + this + "taskId:" + mTaskId);
                // onMyDestroy runs its full path here, because isClear is still false. Setting
                // isClear afterwards makes the lifecycle's own onMyDestroy return early instead of
                // repeating the teardown.
                onMyDestroy();
                isClear = true;
            } else if ("prepare_tool_class_syn".equals(pAction)) {
                HLog.d(TAG, "action:" + pAction + " this:" + this + "taskId:" + mTaskId);
                PrePareToolManager.classSynFinish(this, (PrePareToolAction.PrePareToolTaskModule) pData, mTaskId);
            } else if ("notifi_doanload_resource_success".equals(pAction)) {
                LLog.d("xhhyj", " 课件 收到下载完成广播  下载的 sourceId：  " + ((String) pData) + " 之前的 sourceId: " + sourceId);
                // The presenter reloads only when the finished download is the current sourceId
                // and the stored resource has type 3 and a non-empty path. A null lookup result
                // throws and is caught below.
                if (((String) pData).equals(sourceId)) {
                    ResourceInfo resource = ResourceInfoDaoHelper.getInstance().getResourceById(sourceId);
                    String downloadFilePath = resource.getDownloadFilePath();
                    if (!TextUtils.isEmpty(downloadFilePath) && resource.getType() == 3) {
                        //重新赋值路径, 从新装填
                        synchronousBean.setPath(downloadFilePath);
                        mPresenter.resetData(synchronousBean);
                    }
                }
            } else if (!isStartSyn) {
                HLog.d(TAG, "学生还未开始同步状态 isStartSyn: " + false + "  taskId: " + mTaskId);
                return;
            } else {
                if ("code_send_syn_play_show_explain".equals(pAction)) {
                    HLog.d(TAG, "接收到老师的控制状态: " + pData);
                    // Every teacher status message marks recovery complete before the status is
                    // parsed and applied.
                    recoverHelper.recoverComplete();
                    SynPlayerBean bean = GsonUtil.fromJson(SynPlayerBean.class, (String) pData);
                    mPresenter.receiveStatusInfo(bean);

                } else if ("action_changed_quick_write_status_for_activity".equals(pAction)) {
                    // pData must be a boxed Integer; the cast unboxes it.
                    changedQuickWriteStatus((int) pData);
                } else if ("action_code_tea_speed_player".equals(pAction)) {
                    mPresenter.setPlayerSpeed((String) pData);
                } else if ("stu_screenshoot_num".equals(pAction)) {
                    setQuestionAnswerNum(pData.toString());
                } else if ("stu_screen_shoot_num".equals(pAction)) {
                    setQuestionAnswerNum(pData.toString());
                } else if ("stu_start_screen_shot".equals(pAction)) {
                    if (SynstuplayerWendaManager.getInstance().getiSynstuplayerWendaManagerInterface() != null) {
                        // Captures only the synchronized content area, and only when a wenda
                        // interface is registered.
                        Bitmap bitmap = ScreenshotViewUtil.getInstance().saveViewToBitmap(mLlSynContent);
                        SynstuplayerWendaManager.getInstance().getiSynstuplayerWendaManagerInterface().screenShot(bitmap);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void unEnableLeavingView() {
        StuPlayerHelper.getInstance().hideLeavingmsgLayout();
        StuPlayerStatusHelper.getInstance().doChangedStatus(false);
    }

    @Override
    public void setVideoUrlPathMap(Map<String, String> videoUrlPathMap) {
        if (mPlayerController != null) {
            mPlayerController.setVideoUrlPathMap(videoUrlPathMap);
        }
    }

    @Override
    public void onBackPressed() {
        //屏蔽返回键
    }

    /**
     * 1 shows the head bar; 0 and 2 make it INVISIBLE so it keeps its layout space. Any other
     * value leaves it unchanged.
     */
    private void changedQuickWriteStatus(int pStatusInfo) {
        HLog.d(TAG, "接收到老师快写状态变化: " + pStatusInfo);
        if (pStatusInfo == 1) {
            synchronousHead.setVisibility(View.VISIBLE);
        } else if (pStatusInfo == 0 || pStatusInfo == 2) {
            synchronousHead.setVisibility(View.INVISIBLE);

        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    private void setQuestionAnswerNum(String num) {
        StuScreenNumHelper.getInstance().doChangedScreenNum(num);
    }

    @Override
    public void enableLeavingView() {
        StuPlayerStatusHelper.getInstance().doChangedStatus(true);
        synchronousHead.setVisibility(View.VISIBLE);
    }


    @Override
    public void setProgressView(boolean isShow) {
        if (StudentClassRoomConfig.getInstance().isNewAutoClass()) {
            mProgressLl.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setStartSyn(boolean isStart) {
        StuSyncPlayerStatusHelper.getInstance().doSyncPlayStatus(isStart);
        isStartSyn = isStart;
    }

    @Override
    public void finishSyn() {
        HLog.d(TAG, "退出课件同步");
        finish();
    }

    @Override
    public void setLeavingMsgStatus(boolean isPause, int taskIdHashCode) {
        HLog.d(TAG, " 留言状态: isEnable: " + isPause + " type: " + taskIdHashCode);
    }

    private boolean isClear;
    private boolean isDestroy;


    @Override
    protected void onMyDestroy() {
        super.onMyDestroy();
        HLog.d(TAG, "  onMyDestroy: this" + this + "isClear:" + isClear);
        if (isClear) {
            return;
        }
        StudentClassRoomConfig.getInstance().setStuSyncStatus(false);
        HLog.d(TAG, "onMyDestroy SynStuPlayerActivity 结束同步");
        if (!isReload) {
            destroy_2();
        }
        // Passes the same value 11 that setArea sends in its ToolsSyncBean.
        OnSyncStatusHelper.getInstance().doExitSyncWithDestroy(11);
    }

    /**
     * Runs once because of isDestroy. Nulling mPauseOrStartIv switches off the lock callbacks' UI
     * updates.
     */
    private void destroy_2() {
        if (isDestroy) {
            return;
        }
        HLog.d(TAG, "destroy 页面销毁");
        isDestroy = true;
        mPauseOrStartIv = null;
        if (SynstuplayerLeavingmsgManager.getInstance().getiSynstuplayerLeavingmsgManagerInterface() != null) {
            SynstuplayerLeavingmsgManager.getInstance().getiSynstuplayerLeavingmsgManagerInterface().setLeaveSynState(false);
        }

        // Keyboard, pause and presenter release sit in one try, so a failure there still lets the
        // controller and view be nulled below.
        try {
            KeyBoardUtils.closeKeyboard(this);
            if (getPlayerView() != null) {
                mPlayerController.pausePlayer();
            }
            if (mPresenter != null) {
                mPresenter.onDestroy();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        mPlayerController = null;
        mPlayerView = null;
    }

    /**
     * Returns the view that is actually visible: the course-ware PlayerView for type 3, the
     * texture view otherwise.
     */
    private View getPlayerView() {
        return mResourceType == 3 ? mPlayerView : playerTextureView;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Starts the show statistics for this task each time the screen resumes; onPause clears
        // them.
        OnQuickChoiceEventHelper.getInstance().doCheckStatisticStuShow(this, 10, mTaskId);
    }

    @Override
    protected void onPause() {
        super.onPause();

        OnQuickChoiceEventHelper.getInstance().doClearStatistic();
    }

    /**
     * 黑板放大容器，一直为FrameLayout
     */
    @Override
    public ViewGroup getBlackboardContainer() {
        return frameLayout;
    }

    /**
     * 黑板快写放大容器
     */
    @Override
    public ViewGroup getHandWritingToolContainer() {
        return synHeadBar.getToolContainer();
    }

    @Override
    public void setSeekBarInfo(int totalDuration) {
        mSeekBar.setMax(totalDuration);
        mTotalTimeTv.setText(TimeUtil.getGapTime(totalDuration));
    }

    @Override
    public void updatePlayerProgress(int currentPosition) {
        mCurrentPlayTimeTv.setText(TimeUtil.getGapTime(currentPosition));
        mSeekBar.setProgress(currentPosition);
    }

    @Override
    public void playComplete() {
        playing = false;
        mPauseOrStartIv.setImageResource(R.drawable.player_play_icon);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    /**
     * Playback pauses while the thumb is dragged, so positions reported during the drag do not
     * fight the user.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        HLog.d(TAG, "进度拖动前progress: " + seekBar.getProgress());
        if (mPlayerController != null) {
            mPlayerController.pausePlayer();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        mPlayerController.startPlayer(progress);
        HLog.d(TAG, "进度拖动后progress: " + progress);
    }

    @Override
    public void setArea() {
        int areaHeight = SimpleCommonUtils.getRealHeight();
        int areaWidth = SimpleCommonUtils.getRealWidth();
        if (areaHeight == 0 || areaWidth == 0) {
            XHApplication.mMainHandler.postDelayed(this::setArea, 100);
            return;
        }
        //老师缩放比
        float teaScaleSize = synchronousBean.getTeaScaleSize();
        int[] wh = mPlayerController.getCourseWidthHeight();
        // Fits the course inside the screen and keeps its aspect ratio. Screen 1920x1200 and
        // course 1600x900 give 1.2 and 1.333, so the minimum 1.2 makes 1920x1080.
        float scaleWidth = areaWidth * 1.0f / wh[0];
        float scaleHeight = areaHeight * 1.0f / wh[1];

        //学生最终缩放比
        float stuScaleSize = Math.min(scaleWidth, scaleHeight);

        //学生最终缩放宽高
        int mStuRealWidth = (int) (wh[0] * stuScaleSize);
        int mStuRealHeight = (int) (wh[1] * stuScaleSize);
        HLog.d("setArea", "mStuRealWidth： " + mStuRealWidth + " mStuRealHeight： " + mStuRealHeight +
                " scaleSize：  " + stuScaleSize);

        // Student-to-teacher ratio; a student scale of 1.2 and a teacher scale of 2.0 give 0.6 for
        // both static fields.
        mTextScaleSize = mScaleSize = stuScaleSize / teaScaleSize;
        StudentClassRoomConfig.getInstance().setStuSelfScareSize(stuScaleSize);
        HLog.d(TAG, "setArea stuScaleSize： " + stuScaleSize
                + " teaScaleSize： " + teaScaleSize + "  mScaleSize： " + mScaleSize);

        // Resizes whichever player view is active to the fitted size.
        ViewGroup.LayoutParams lp = getPlayerView().getLayoutParams();
        lp.height = mStuRealHeight;
        lp.width = mStuRealWidth;
        getPlayerView().setLayoutParams(lp);
        HLog.d(TAG, "setArea: 学生:老师的缩放比：" + mScaleSize + " mTextScaleSize=" + mTextScaleSize);
        HLog.d(TAG, "setArea: 最终学生的宽=" + mStuRealWidth + "，高=" + mStuRealHeight);
        StudentClassRoomConfig.getInstance().setScareSize(mScaleSize);
        // Only under isBaiFenYunApp, and only with a registered wenda interface, is the screenshot
        // count requested.
        if (RoleJudgmentHelper.getInstance().isBaiFenYunApp()) {
            if (SynstuplayerWendaManager.getInstance().getiSynstuplayerWendaManagerInterface() != null) {
                SynstuplayerWendaManager.getInstance().getiSynstuplayerWendaManagerInterface().stuGetScreenshootNum();
            }
        }
        // Reports the final student area and task id once sizing is done.
        OnSyncStatusHelper.getInstance().doEnterSyncWithRealInit(
                new ToolsSyncBean(mStuRealWidth, mStuRealHeight, 11, mTaskId));
    }
}
