/*
 * Opens a downloaded courseware package and plays it with speed, pause and seek controls;
 * subclasses supply only the failure screen. initView reads taskId, path and sourceId from the
 * launching Intent, binds the views (which also fetches mPlayerController from the PlayerView),
 * then hands the path to CloudBeanBatchDownloadManager. Its success callback passes the rename map
 * to the controller and calls onUnZipCwpComplete, which asks the controller to load the extracted
 * folder. The controller then reports back through onPrepareComplete, onProgressChange and
 * onPlayComplete. The playing flag is shared by the play button, the lifecycle methods, the seek
 * bar and the completion callback, and decides which state each restores.
 */
package com.xh.business_module.cwpplayer;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.business_module.dbhelper.ResourceInfoDaoHelper;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.comm.manager.CloudBeanBatchDownloadManager;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.TimeUtil;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.ViewHandler;
import com.xh.player.base.IPlayerPrepareListener;
import com.xh.player.base.IPlayerProgressChangeListener;
import com.xh.player.presenter.IPlayerController;
import com.xh.player.presenter.PlayerView;
import com.zalnerex.provider.core.font.FontProvider;
import com.zalnerex.provider.core.font.FontType;

import frame.activity.FrameActivity;

import java.util.Map;

/**
* @Desc : 通用 播放器页面
*/
public abstract class CommonCwpPlayerActivity extends FrameActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, IPlayerPrepareListener, IPlayerProgressChangeListener, StuCwpUnzipUntil.OnUnZipCwpListener {

    protected final String TAG = CommonCwpPlayerActivity.class.getSimpleName();

    protected PlayerView mPlayerView;
    protected SeekBar mSeekBar;
    protected TextView mCurrentPlayTimeTv;
    protected TextView mTotalTimeTv;
    protected RelativeLayout mProgressLl;
    protected TextView mRateOneTv;
    protected TextView mRateTwoTv;
    protected TextView mRateThreeTv;
    protected TextView mRateFourTv;

    protected IPlayerController mPlayerController;
    protected ImageView mPauseOrStartIv;
    /**
     * True only while the user wants playback; pausePlayer and onPlayComplete clear it, and only
     * togglePauseOrResume sets it.
     */
    protected boolean playing = false;
    /**
     * Stays false until onPrepareComplete, so taps on the root layout cannot show the progress bar
     * before the course is ready.
     */
    protected boolean isProgressLayoutShow = false;

    protected String taskId;
    protected String sourceId;
    /**
     * colors[0] marks the selected speed button and colors[1] the others; both are color resource
     * ids, resolved in setSeed.
     */
    protected int[] colors = new int[]{R.color.comm_btn_menu_text_color, R.color.color_ffffff};

    @Override
    public int getLayoutResId() {
        return R.layout.cwp_player_actitity_layout;
    }

    @Override
    public void initView() {
        super.initView();
        this.getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        Intent intent = getIntent();
        taskId = intent.getStringExtra("taskId");
        String mPath = intent.getStringExtra("path");
        sourceId = intent.getStringExtra("sourceId");
        boolean isFromMaterials = intent.getBooleanExtra("fromMaterials", false);
        // findView must run before initCourse, because it is what assigns mPlayerController.
        findView();
        HLog.d(TAG, "CommonCwpPlayerActivity 开启 taskId: " + taskId + " sourceId: " + sourceId + " mPath: " + mPath+" fromMaterials: "+isFromMaterials);
        if (!TextUtils.isEmpty(mPath)) {
            initCourse(mPath);
        }
    }



    /**
     * Registers this activity for prepare and progress callbacks before any loading starts, so
     * onPrepareComplete cannot be missed.
     */
    public void initCourse( final String mPath) {
        mPlayerController.setPptAllWaysFullScreen(true);
        mPlayerController.setPlayerPrepareCallBack(this);
        mPlayerController.setPlayerProgressChangeCallBack(this);
        String zipUrl = mPath;
        // The name lies between the last '/' and the last '.', so "a/b/lesson.zip" gives "lesson";
        // the path must have a '.' after its last '/', or substring throws.
        String name = zipUrl.substring(zipUrl.lastIndexOf("/") + 1, zipUrl.lastIndexOf("."));
        HLog.d(TAG, "***zipUrl:" + zipUrl + "    name:" + name);
        //获取本地路径
        String unzipPath = FilePathUtil.getDownLoadPath() + name;
        HLog.d(TAG, "---本地路径是: " + unzipPath);

        CloudBeanBatchDownloadManager cloudBeanBatchDownloadManager=new CloudBeanBatchDownloadManager();
        cloudBeanBatchDownloadManager.unzipCwpFile(mPath, new CloudBeanBatchDownloadManager.IBatchDownloadCallback() {
            @Override
            public void onDownloadSuccess(Map<String, String> renameMap) {
                HLog.d("CloudBeanBatchDownloadManager","onDownloadSuccess");
                // The rename map is set before onUnZipCwpComplete calls initCourse, so it is
                // already in place when the course loads.
                if (renameMap != null && mPlayerController != null ) {
                    mPlayerController.setVideoUrlPathMap(renameMap);
                }
                onUnZipCwpComplete(unzipPath);
                cloudBeanBatchDownloadManager.clear();
            }

            @Override
            public void onDownloadFailed(int code, String msg) {
                HLog.d("CloudBeanBatchDownloadManager","onDownloadFailed code:"+code+",msg:"+msg);
                ToastUtils.showLong("加载失败，code:"+code+",msg:"+msg);
                cloudBeanBatchDownloadManager.clear();
                showUnzipFailed();
            }

            @Override
            public void onUnZipFailed(int code, String msg) {
                HLog.d("CloudBeanBatchDownloadManager","StuPreviewRecordActivity onUnZipFailed code:"+code+",msg:"+msg);
                cloudBeanBatchDownloadManager.clear();
                // Only an unzip failure drops the stored resource record for sourceId; a download
                // failure keeps it.
                ResourceInfoDaoHelper.getInstance().deleteResourceById(sourceId);
                showUnzipFailed();
            }
        });
    }

    public abstract void showUnzipFailed();


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.play_back_iv) {
            finish();
        } else if (v.getId() == R.id.pause_start_iv) {
            togglePauseOrResume();
        } else if (v.getId() == R.id.play_rate_one_tv) {
            // Each branch highlights the tapped button and sets its rate: the first gives 1x, the
            // second 1.25x, the third 1.5x and the fourth 2x.
            setSeed(colors[0], colors[1], colors[1], colors[1], 1f);
        } else if (v.getId() == R.id.play_rate_two_tv) {
            setSeed(colors[1], colors[0], colors[1], colors[1], 1.25f);
        } else if (v.getId() == R.id.play_rate_three_tv) {
            setSeed(colors[1], colors[1], colors[0], colors[1], 1.5f);
        } else if (v.getId() == R.id.play_rate_four_tv) {
            setSeed(colors[1], colors[1], colors[1], colors[0], 2f);
        }
    }

    private void togglePauseOrResume() {
        // A tap that QuickClickCheckHelper treats as too quick is ignored and leaves playing
        // unchanged.
        if (!QuickClickCheckHelper.getInstance().interceptQuickClickEvent()){
            // playing is flipped before the call, because resumePlayer itself does not set it.
            playing = !playing;
            if (playing) {
                resumePlayer();
            } else {
                pausePlayer();
            }
        }
    }

    /**
     * Takes color resource ids, not color values, and needs mPlayerController to be set by
     * findView first.
     */
    public void setSeed(int rateOneColorId, int rateTwoColorId, int rateThreeColorId, int rateFourColorId, float seed) {
        mRateOneTv.setTextColor(getResources().getColor(rateOneColorId));
        mRateTwoTv.setTextColor(getResources().getColor(rateTwoColorId));
        mRateThreeTv.setTextColor(getResources().getColor(rateThreeColorId));
        mRateFourTv.setTextColor(getResources().getColor(rateFourColorId));

        mPlayerController.setSpeed(seed);
    }

    private void findView() {

        mRateOneTv = findViewById(R.id.play_rate_one_tv);
        // The first rate button starts highlighted, which matches onClick's colors for 1x.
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

        ImageView ivBack = findViewById(R.id.play_back_iv);
        Drawable drawableBg = OneDrawableUnits.getInstance().createDrawable(R.drawable.player_back_icon);
        ivBack.setImageDrawable(drawableBg);
        ivBack.setOnClickListener(this);

        mPauseOrStartIv = findViewById(R.id.pause_start_iv);
        mPauseOrStartIv.setOnClickListener(this);

        mPlayerView = findViewById(R.id.syn_player_view);
        mPlayerController = mPlayerView.getPlayerController();
        // 设置播放、暂停按钮
        mPauseOrStartIv.setImageResource(R.drawable.player_play_icon);
        mProgressLl = findViewById(R.id.progress_ll);
        // Hidden until onPrepareComplete shows it; the root touch handler toggles between VISIBLE
        // and GONE only after that.
        mProgressLl.setVisibility(View.INVISIBLE);
        mSeekBar = findViewById(R.id.seek_bar);
        mCurrentPlayTimeTv = findViewById(R.id.current_time_tv);
        mTotalTimeTv = findViewById(R.id.total_time_tv);

        mSeekBar.setOnSeekBarChangeListener(this);
        initTouchListener();
    }

    private void initTouchListener() {
        FrameLayout rootLayout = findViewById(R.id.frame_layout);
        // Each touch-down on the root toggles the progress bar once preparation is done; returning
        // true consumes the whole gesture.
        rootLayout.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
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
        // The progress bar consumes its own touches, so a tap on it never reaches the root handler
        // and never hides it.
        mProgressLl.setOnTouchListener((v, event) -> true);
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (mPlayerView != null && playing) {
            resumePlayer();
        }
    }

    /**
     * Changes only the button icon and the controller; callers keep playing in step themselves.
     */
    protected void resumePlayer() {
        mPauseOrStartIv.setImageResource(R.drawable.player_pause_icon);
        mPlayerController.resumePlayer();
    }

    private void pausePlayer() {
        // Clears playing, so a lifecycle pause or the end of preparation leaves the button showing
        // play.
        playing = false;
        mPauseOrStartIv.setImageResource(R.drawable.player_play_icon);
        mPlayerController.pausePlayer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // super.onPause runs first; any exception from pausing is printed and swallowed so the
        // lifecycle call still completes.
        try {
            if (mPlayerView != null) {
                pausePlayer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onMyDestroy() {
        super.onMyDestroy();
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Pauses only the controller and leaves playing alone, so onStopTrackingTouch can restore
        // the state from before the drag.
        mPlayerController.pausePlayer();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // After a drag, playback resumes from the chosen position if it was playing, otherwise it
        // stays paused at that position.
        if (playing) {
            mPauseOrStartIv.setImageResource(R.drawable.player_pause_icon);
            mPlayerController.startPlayer(seekBar.getProgress());
        } else {
            mPauseOrStartIv.setImageResource(R.drawable.player_play_icon);
            mPlayerController.pausePlayer(seekBar.getProgress());
        }
    }

    @Override
    public void onUnZipCwpProcess(int pos) {

    }

    @Override
    public void onUnZipCwpComplete(String unzipPath) {
        HLog.d(TAG, "解压后的目录: " + unzipPath);
        // The controller loads the extracted folder; when it is ready it calls onPrepareComplete,
        // registered in initCourse.
        mPlayerController.initCourse(unzipPath);
    }

    @Override
    public void onUnZipCwpError(String path, String unzipPath) {
        // Hides the progress dialog and warns the user before the subclass shows its failure
        // screen.
        CommonDialogHelper.getInstance().hideProgress();
        HLog.d(TAG, "解压失败path： " + path + " unzipPath： " + unzipPath);
        ToastUtils.showShort("课件解压失败！");
        showUnzipFailed();
    }

    @Override
    public void onPrepareComplete() {
        // From here on, root taps may toggle the progress bar.
        isProgressLayoutShow = true;
        CommonDialogHelper.getInstance().hideProgress();
        mProgressLl.setVisibility(View.VISIBLE);
        int duration = mPlayerController.getDuration();
        mPlayerController.setVolume(6.0f);
        HLog.d(TAG, "放大系数 ： 6.0");
        Log.d(TAG, "完成: " + duration);
        // The seek bar's range is the duration, in the same units as the progress values later
        // passed to onProgressChange.
        mSeekBar.setMax(duration);
        mTotalTimeTv.setText(TimeUtil.getGapTime(duration));
        // Preparation always ends paused; playback begins only when the user taps play.
        pausePlayer();
    }

    @Override
    public void onPrepareStart() {

    }

    @Override
    public void onProgressChange(int progress) {
        mCurrentPlayTimeTv.setText(TimeUtil.getGapTime(progress));
        // onProgressChanged does nothing, so this programmatic setProgress is not sent back to the
        // player as a seek.
        mSeekBar.setProgress(progress);
    }

    @Override
    public void onPlayComplete() {
        // Posted to the main thread because it updates the play button.
        ViewHandler.runOnMain(new Runnable() {
            @Override
            public void run() {
                playing = false;
                mPauseOrStartIv.setImageResource(R.drawable.player_play_icon);
            }
        });
    }
}
