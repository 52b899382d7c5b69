/*
 * Plays a courseware or audio/video resource in a preview screen with play/pause, seeking and four
 * speed choices. initView reads the intent, and findView picks the controller: an
 * ExoPlayerController drawing onto a texture view when taskType is 1, otherwise the PlayerView's
 * own controller. initCourse then either hands the path straight to the controller or downloads
 * and unzips the courseware first. The controller reports back through onPrepareComplete,
 * onProgressChange and onPlayComplete, which size the content area, fill the seek bar and keep the
 * play/pause icon in step. The playing field is shared state read by the toggle, seek and
 * lifecycle methods. On destroy, the preview's start and end uptime are sent by message when a
 * taskId was given.
 */
package com.xh.stusynplayer.stu.ui;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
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
import com.xh.business_module.dbhelper.ResourceInfoDaoHelper;
import com.xh.business_module.exoplayer.ExoPlayerController;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.comm.manager.CloudBeanBatchDownloadManager;
import com.xh.comm.utils.SimpleCommonUtils;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.TimeUtil;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.ViewHandler;
import com.xh.player.base.IPlayerPrepareListener;
import com.xh.player.base.IPlayerProgressChangeListener;
import com.xh.player.presenter.IPlayerController;
import com.xh.player.presenter.PlayerView;
import com.xh.business_module.cwpplayer.StuCwpUnzipUntil;
import com.xh.stusynplayer_module.R;
import com.zalnerex.provider.core.font.FontProvider;
import com.zalnerex.provider.core.font.FontType;

import frame.activity.FrameActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 预览viewpage- 预览播放
 */
public class StuPreviewRecordActivity extends FrameActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, IPlayerPrepareListener, IPlayerProgressChangeListener, StuCwpUnzipUntil.OnUnZipCwpListener {
    private final String TAG = StuPreviewRecordActivity.class.getSimpleName();

    private IPlayerController mPlayerController;
    private PlayerView mPlayerView;
    private ImageView mPauseOrStartIv;
    private long preViewStartTime;
    private long preViewEndTime;
    /**
     * True while the user wants playback running. togglePauseOrResume flips it, pausePlayer and
     * onPlayComplete clear it, and onStopTrackingTouch and onResume read it.
     */
    private boolean playing = false;
    private boolean isNeedUnZip;

    private SeekBar mSeekBar;
    private TextView mCurrentPlayTimeTv;
    private TextView mTotalTimeTv;
    private TextView mRateOneTv;
    private TextView mRateTwoTv;
    private TextView mRateThreeTv;
    private TextView mRateFourTv;
    private RelativeLayout mRlContent;
    private RelativeLayout mProgressLl;
    /**
     * Taken from the taskType extra, defaulting to 3; only the value 1 selects video mode.
     */
    private int mResourceType;
    private PlayerTextureView playerTextureView;//视频播放 view
    private String sourceId; //资源 id
    private String taskId; //任务id
    /**
     * Set once onPrepareComplete runs; until then, taps on the content frame do not toggle the
     * control bar.
     */
    private boolean isProgressLayoutShow = false; //播放控制布局是否展示

    @Override
    public int getLayoutResId() {
        return R.layout.stu_preview_record_activity_layout;
    }

    @Override
    public void initView() {
        super.initView();
        //保持屏幕支持
        this.getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

        Intent intent = getIntent();
        taskId = intent.getStringExtra("taskId");
        mResourceType = intent.getIntExtra("taskType", 3);
        String mPath = intent.getStringExtra("path");
        sourceId = intent.getStringExtra("sourceId");
        boolean fromMaterials = intent.getBooleanExtra("fromMaterials", false);
        // findView must run before initCourse because it creates mPlayerController, which
        // initCourse uses straight away.
        findView();
        HLog.d(TAG, "StuPreviewRecordActivity 开启 taskId: " + taskId + " sourceId: " + sourceId + " mPath: " + mPath + " fromMaterials: " + fromMaterials + " mResourceType: " + mResourceType);
        // Without a path, no course is handed to the controller.
        if (!TextUtils.isEmpty(mPath)) {
            initCourse(mPath);
        }
        // Start of the preview window on the uptime clock, paired with preViewEndTime in
        // onMyDestroy.
        preViewStartTime = SystemClock.uptimeMillis();
    }

    /**
     * 课件初始化
     *
     * @param zipUrl
     */
    private void initCourse(String zipUrl) {
        // The callbacks are registered before the course is loaded so that prepare and progress
        // events reach this activity.
        mPlayerController.setPptAllWaysFullScreen(true);
        mPlayerController.setPlayerPrepareCallBack(this);
        mPlayerController.setPlayerProgressChangeCallBack(this);
        // Video resources are played directly from the given path; other resources go through
        // download and unzip first.
        if (videoPlayerMode()) {
            onUnZipCwpComplete(zipUrl);
        } else {
            final String finalZipUrl = zipUrl;
            // Takes the text between the last slash and the last dot as the folder name. For
            // example, a/b/lesson01.zip gives lesson01, so the local path becomes the download
            // directory plus lesson01.
            String name = zipUrl.substring(zipUrl.lastIndexOf("/") + 1, zipUrl.lastIndexOf("."));
            HLog.d(TAG, "***zipUrl:" + zipUrl + "    name:" + name);
            zipUrl = FilePathUtil.getDownLoadPath() + name;
            HLog.d(TAG, "---本地路径是: " + zipUrl);
            // A fresh manager is made on each call, and each of its three outcomes calls clear()
            // on it.
            final CloudBeanBatchDownloadManager cloudBeanBatchDownloadManager = new CloudBeanBatchDownloadManager();
            final String finalZipPath = zipUrl;
            cloudBeanBatchDownloadManager.unzipCwpFile(finalZipUrl, new CloudBeanBatchDownloadManager.IBatchDownloadCallback() {
                @Override
                public void onDownloadSuccess(Map<String, String> urlLocalPathMap) {
                    HLog.d("CloudBeanBatchDownloadManager", "onDownloadSuccess");
                    // The url-to-local-path map is handed to the controller before the course is
                    // initialised with the local folder.
                    if (urlLocalPathMap != null) {
                        if (mPlayerController != null) {
                            mPlayerController.setVideoUrlPathMap(urlLocalPathMap);
                        }
                    }
                    onUnZipCwpComplete(finalZipPath);
                    cloudBeanBatchDownloadManager.clear();
                }

                @Override
                public void onDownloadFailed(int code, String msg) {
                    HLog.d("CloudBeanBatchDownloadManager", "onDownloadFailed code:" + code + ",msg:" + msg);
                    ToastUtils.showLong("加载失败，code:" + code + ",msg:" + msg);
                    cloudBeanBatchDownloadManager.clear();
                    showUnzipFailed();
                }

                @Override
                public void onUnZipFailed(int code, String msg) {
                    HLog.d("CloudBeanBatchDownloadManager", "StuPreviewRecordActivity onUnZipFailed code:" + code + ",msg:" + msg);
                    cloudBeanBatchDownloadManager.clear();
                    // On an unzip failure, the stored resource record for sourceId is also
                    // deleted; a download failure does not do this.
                    ResourceInfoDaoHelper.getInstance().deleteResourceById(sourceId);
                    showUnzipFailed();
                }
            });
        }
    }


    /**
     * Shows a one-button dialog whose only action closes the activity. It is used by the download,
     * unzip and play failure callbacks.
     */
    private void showUnzipFailed() {
        CommonDialogHelper.getInstance().setMsgContent("课件解压失败!")
                .setFirstButtonText("退出")
                .setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {
                    @Override
                    public void firstButtonClick() {
                        StuPreviewRecordActivity.this.finish();
                    }

                    @Override
                    public void secButtonClick() {

                    }
                }).showSingleDialog(false);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.play_back_iv) {
            finish();
        } else if (id == R.id.pause_start_iv) {
            togglePauseOrResume();
        } else if (id == R.id.play_rate_one_tv) {
            // Each speed button highlights its own label and turns the other three white, then
            // applies 1.0, 1.25, 1.5 or 2 times speed.
            setSeed(R.color.comm_btn_menu_text_color, R.color.color_ffffff, R.color.color_ffffff, R.color.color_ffffff, 1.0f);
        } else if (id == R.id.play_rate_two_tv) {
            setSeed(R.color.color_ffffff, R.color.comm_btn_menu_text_color, R.color.color_ffffff, R.color.color_ffffff, 1.25f);
        } else if (id == R.id.play_rate_three_tv) {
            setSeed(R.color.color_ffffff, R.color.color_ffffff, R.color.comm_btn_menu_text_color, R.color.color_ffffff, 1.5f);
        } else if (id == R.id.play_rate_four_tv) {
            setSeed(R.color.color_ffffff, R.color.color_ffffff, R.color.color_ffffff, R.color.comm_btn_menu_text_color, 2f);
        }
    }

    /**
     * 音视频资源判断  为 true 为  音视频资源
     *
     * @return
     */
    private boolean videoPlayerMode() {
        // Only resource type 1 counts as audio/video; every other value, including the default 3,
        // takes the courseware path.
        if (1 == mResourceType) {
            return true;
        }
        return false;
    }

    /**
     * 控制暂停开始两个按钮的切换
     */
    private void togglePauseOrResume() {
        // Rapid repeat taps are dropped before the flag changes, so a double tap cannot flip
        // playing twice.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        // playing ^= true flips the flag and tests the new value. If it was false, it becomes true
        // and playback resumes; if it was true, it becomes false and pausePlayer runs, which sets
        // it false again.
        if (playing ^= true) {
            resumePlayer();
        } else {
            pausePlayer();
        }
    }

    /**
     * Speed and label colours change together, so the highlighted label matches the speed set on
     * the controller.
     */
    private void setSeed(int one, int two, int three, int four, float seed) {
        mRateOneTv.setTextColor(getResources().getColor(one));
        mRateTwoTv.setTextColor(getResources().getColor(two));
        mRateThreeTv.setTextColor(getResources().getColor(three));
        mRateFourTv.setTextColor(getResources().getColor(four));
        mPlayerController.setSpeed(seed);
    }

    /**
     * 初始化view
     */
    private void findView() {
        mRateOneTv = (TextView) findViewById(R.id.play_rate_one_tv);
        mRateOneTv.setTextColor(getResources().getColor(R.color.comm_btn_menu_text_color)); //初始选中 1 倍速
        mRateTwoTv = (TextView) findViewById(R.id.play_rate_two_tv);
        mRateThreeTv = (TextView) findViewById(R.id.play_rate_three_tv);
        mRateFourTv = (TextView) findViewById(R.id.play_rate_four_tv);

        mRateOneTv.setTypeface(FontProvider.getTypeface(FontType.DIN_BOLD));//特殊字体
        mRateTwoTv.setTypeface(FontProvider.getTypeface(FontType.DIN_BOLD));
        mRateThreeTv.setTypeface(FontProvider.getTypeface(FontType.DIN_BOLD));
        mRateFourTv.setTypeface(FontProvider.getTypeface(FontType.DIN_BOLD));
        mRateOneTv.setOnClickListener(this);
        mRateTwoTv.setOnClickListener(this);
        mRateThreeTv.setOnClickListener(this);
        mRateFourTv.setOnClickListener(this);
        mRlContent = findViewById(R.id.player_rl);

        ImageView backImageView = findViewById(R.id.play_back_iv);

        backImageView.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.drawable.player_back_icon));

        backImageView.setOnClickListener(this);
        mPauseOrStartIv = (ImageView) findViewById(R.id.pause_start_iv);
        mPauseOrStartIv.setOnClickListener(this);
        mPlayerView = (PlayerView) findViewById(R.id.syn_player_view);

        // This choice decides the rendering path for the whole screen: courseware draws in
        // PlayerView, while video mode hides PlayerView and shows the texture view instead.
        if (!videoPlayerMode()) {
            mPlayerController = mPlayerView.getPlayerController();
        } else {
            mPlayerController = new ExoPlayerController(this);
            playerTextureView = findViewById(R.id.player_texture_view);
            playerTextureView.setVisibility(View.VISIBLE);
            mPlayerView.setVisibility(View.GONE);
            // The Exo controller gets a Surface only once the texture is available, so video
            // frames have nowhere to draw before this callback.
            playerTextureView.setSurfaceTextureListener(new BaseSurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    ((ExoPlayerController) mPlayerController).setSurface(new Surface(surface));
                }
            });
        }
        // The screen starts with the play icon and an invisible control bar; onPrepareComplete
        // reveals the bar.
        mPauseOrStartIv.setImageResource(R.drawable.player_play_icon);
        mProgressLl = findViewById(R.id.progress_ll);
        mProgressLl.setVisibility(View.INVISIBLE);
        mSeekBar = (SeekBar) findViewById(R.id.seek_bar);
        mCurrentPlayTimeTv = (TextView) findViewById(R.id.current_time_tv);
        mTotalTimeTv = (TextView) findViewById(R.id.total_time_tv);
        mSeekBar.setOnSeekBarChangeListener(this);
        //监听用于区域点击 控制进度条展示隐藏
        initTouchListener();
    }

    /**
     * 设置点击事件 实现进度条展示 与隐藏
     * <p>
     * 中间区域点击 控制进度条显示与否  底部和左上角不进行处理， 确保下面触摸事件并不影响到 播放暂停等操作区域 而触发 进度展示
     */
    private void initTouchListener() {
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frame_layout);
        // Consumes every touch on the content frame. Once loading has finished, each ACTION_DOWN
        // toggles the control bar: GONE becomes VISIBLE, and any other state becomes GONE.
        frameLayout.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                if (isProgressLayoutShow) {  //播放器该模块已加载完毕才可点击
                    if (mProgressLl.getVisibility() == View.GONE) {
                        mProgressLl.setVisibility(View.VISIBLE);
                    } else {
                        mProgressLl.setVisibility(View.GONE);
                    }
                }
            }
            return true;
        });
        //屏蔽底部点击事件
        mProgressLl.setOnTouchListener((view, motionEvent) -> {
            return true;
        });
    }

    @Override
    public void onMsgEvent(String topic, Object object) {
        super.onMsgEvent(topic, object);
        // A teacher starting a synchronous session ends the preview.
        if ("action_code_teacher_start_syn_activity".equals(topic)) { //直播进行
            HLog.d(TAG, "预览时，收到同步消息，退出预览！");
            finish();
        }
    }

    public void showQuitDialog() {
        CommonDialogHelper.getInstance().setMsgContent(getResources().getString(R.string.micro_class_invalid_not_play)).
                setFirstButtonText(getResources().getString(R.string.confirm_and_quit)).
                setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {
                    @Override
                    public void firstButtonClick() {
                        finish();
                    }

                    @Override
                    public void secButtonClick() {

                    }
                }).showSingleDialog(false);
        // Pauses the controller directly, so playing and the play/pause icon are left unchanged
        // here.
        mPlayerController.pausePlayer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback resumes only if the playing flag is still true when the screen returns.
        if (mPlayerView != null && playing) {
            resumePlayer();
        }
        if (!TextUtils.isEmpty(taskId)) {
            OnQuickChoiceEventHelper.getInstance().doCheckStatisticStuShow(this, 10, taskId);
        }
    }

    /**
     * Does not set playing; a caller that needs the flag set does it itself, as
     * togglePauseOrResume does.
     */
    private void resumePlayer() {
        mPauseOrStartIv.setImageResource(R.drawable.player_pause_icon);
        mPlayerController.resumePlayer();
    }

    /**
     * Clears playing along with pausing, so later seeks and onResume treat playback as stopped.
     */
    private void pausePlayer() {
        playing = false;
        mPauseOrStartIv.setImageResource(R.drawable.player_play_icon);
        mPlayerController.pausePlayer();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // A try wraps the pause so that an exception from the controller does not stop onPause
        // from going on to clear the statistics.
        try {
            if (mPlayerView != null) {
                pausePlayer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        OnQuickChoiceEventHelper.getInstance().doClearStatistic();

    }

    @Override
    protected void onMyDestroy() {
        super.onMyDestroy();
        if (!TextUtils.isEmpty(taskId)) {
            // Both times come from SystemClock.uptimeMillis, so their difference is the preview
            // length excluding deep sleep.
            preViewEndTime = SystemClock.uptimeMillis();
            Map<String, Object> map = new HashMap<>();
            map.put("previewStartTime", preViewStartTime);
            map.put("preViewEndTime", preViewEndTime);
            map.put("taskId", taskId);
            ContextMessage.sendMsg("action_stu_report_preview_time", map);
        }
        // Only the Exo controller made in findView is released here; the PlayerView's controller
        // is not released by this method.
        if (videoPlayerMode()) {
            ((ExoPlayerController) mPlayerController).release();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Playback is paused while the thumb is dragged; onStopTrackingTouch decides what happens
        // next.
        mPlayerController.pausePlayer();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The seek target is the bar's progress. The playing flag decides whether playback starts
        // from there or stays paused there, with the icon set to match.
        if (playing) {
            mPauseOrStartIv.setImageResource(R.drawable.player_pause_icon);
            mPlayerController.startPlayer(seekBar.getProgress());
        } else {
            mPauseOrStartIv.setImageResource(R.drawable.player_play_icon);
            mPlayerController.pausePlayer(seekBar.getProgress());
        }

    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onUnZipCwpProcess(int process) {
    }

    @Override
    public void onUnZipCwpComplete(String unZipPath) {
        // Also the direct entry for video mode, where unZipPath is simply the original path from
        // the intent.
        HLog.d(TAG, "解压后的目录: " + unZipPath);
        mPlayerController.initCourse(unZipPath);
    }

    @Override
    public void onUnZipCwpError(String zipPath, String unZipPath) {
        CommonDialogHelper.getInstance().hideProgress();
        HLog.d(TAG, "解压失败path： " + zipPath + " unzipPath： " + unZipPath);
        ToastUtils.showShort("课件解压失败！");
        showUnzipFailed();
    }

    @Override
    public void onPlayError(int code, String msg) {
        ToastUtils.showShort("视频播放失败！");
        showUnzipFailed();
    }

    @Override
    public void onPrepareStart() {
        // Shows the progress dialog while preparing unless isNeedUnZip is set; onPrepareComplete
        // hides it.
        if (!isNeedUnZip) {
            CommonDialogHelper.getInstance().showProgress(false);
        }
    }

    @Override
    public void onPrepareComplete() {
        // From here on, taps on the content frame may toggle the control bar.
        isProgressLayoutShow = true;
        CommonDialogHelper.getInstance().hideProgress();
        // The content area is resized before the bar and the duration are shown.
        initPlayerViewWidthAndHeight();
        mProgressLl.setVisibility(View.VISIBLE);
        int totalTime = mPlayerController.getDuration();
        // A fixed volume of 6.0 is applied to the controller; the log line reports the same value.
        mPlayerController.setVolume(6.0f);
        float volume = 6.0f;
        HLog.d(TAG, "放大系数 ： " + volume);

        Log.d(TAG, "完成: " + totalTime);
        // The seek bar uses whatever units getDuration returns, and onProgressChange writes
        // positions in those same units.
        mSeekBar.setMax(totalTime);
        mTotalTimeTv.setText(TimeUtil.getGapTime(totalTime));
        // Preparation ends paused, with playing false and the play icon shown, so the user starts
        // playback by tapping.
        pausePlayer();
    }

    /**
     * 计算 学生端 数据  统一在 数据显示前 执行
     */
    private void initPlayerViewWidthAndHeight() {
        // Scales the course size to fit the screen while keeping its aspect ratio, then sizes
        // mRlContent to the result. For example, a 1920x1200 screen and a 1280x720 course give
        // scales 1.5 and 1.667. The smaller, 1.5, yields 1920x1080, which fills the width and
        // leaves space above and below.
        int mActivityRealHeight = SimpleCommonUtils.getRealHeight();
        int mActivityRealWidth = SimpleCommonUtils.getRealWidth();
        //        courseWidthHeight[0]--宽  courseWidthHeight[1]--高
        int[] courseWidthHeight = mPlayerController.getCourseWidthHeight();
        HLog.d(TAG, "stuPreview 课件的宽高 courseWidthHeight[0]: " + courseWidthHeight[0] + " 高courseWidthHeight[1]: " + courseWidthHeight[1]);

//       1) 由课件获取当前比例 2）由活动界面拿到整体显示快宽高数据
        float widthScale = mActivityRealWidth * 1.0f / courseWidthHeight[0];
        float heightScale = mActivityRealHeight * 1.0f / courseWidthHeight[1];
        float scaleSize = Math.min(widthScale, heightScale);

        // Casting to int truncates, so each side may come out up to one pixel short.
        int mstuRealWidth = (int) (courseWidthHeight[0] * scaleSize);
        int mstuRealHeight = (int) (courseWidthHeight[1] * scaleSize);
        HLog.d(TAG, "stuPreview mstuRealWidth： " + mstuRealWidth + " mstuRealHeight： " + mstuRealHeight + " scaleSize：  " + scaleSize);
        ViewGroup.LayoutParams layoutParams = mRlContent.getLayoutParams();
        // If the view has no params yet, new wrap-content ones are made and then overwritten with
        // the computed size.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.height = mstuRealHeight;
        layoutParams.width = mstuRealWidth;

        HLog.d(TAG, "stuPreview setArea 学生原来高=" + mActivityRealHeight + " 原来宽=" + mActivityRealWidth);
        HLog.d(TAG, "stuPreview setArea 学生现在高=" + mstuRealHeight + " 现在宽=" + mstuRealWidth);
        mRlContent.setLayoutParams(layoutParams);
    }

    @Override
    public void onProgressChange(int currentProgress) {
        // The time label and the seek bar both follow the controller's reported position.
        mCurrentPlayTimeTv.setText(TimeUtil.getGapTime(currentProgress));
        mSeekBar.setProgress(currentProgress);
    }

    @Override
    public void onPlayComplete() {
        // Posted to the main thread because it changes a view. Clearing playing means the next
        // toggle resumes playback.
        ViewHandler.runOnMain(new Runnable() {
            @Override
            public void run() {
                playing = false;
                mPauseOrStartIv.setImageResource(R.drawable.player_play_icon);
            }
        });
    }
}
