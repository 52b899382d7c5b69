/*
 * Plays a courseware archive whose path arrives in the intent, with play/pause, four speed buttons
 * and a seek bar. initView reads the extras, findView binds the views and takes the player
 * controller from the player view, and initCourse either unpacks the archive first or loads the
 * already unpacked folder. The unzip and player callbacks then drive the UI: the progress dialog,
 * the seek bar range, the time labels and the play icon. The playing, isNeedUnZip and
 * isProgressLayoutShow fields carry state between these callbacks and the touch, lifecycle and
 * seek handlers. A teacher-start message closes the page and forwards its payload under a student
 * restart code.
 */
package com.xh.business_module.synplayer.stu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.ColorRes;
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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.xh.business_module.R;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.log.HLog;
import com.xh.business_module.synchronous.bean.SynchronousBean;
import com.xh.business_module.synplayer.common.utils.CwpUnzipUntil;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.ToastUtils;
import com.xh.player.base.IPlayerPrepareListener;
import com.xh.player.base.IPlayerProgressChangeListener;
import com.xh.player.presenter.IPlayerController;
import com.xh.player.presenter.PlayerView;
import com.zalnerex.provider.core.font.FontProvider;
import com.zalnerex.provider.core.font.FontType;

import frame.activity.FrameActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * 学生预览记录页面
 */
@Route(path = "/business/StuPreviewRecordActivity")
public class StuPreviewRecordActivity extends FrameActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        IPlayerPrepareListener, IPlayerProgressChangeListener, CwpUnzipUntil.OnUnZipCwpListener {

    private final String TAG = StuPreviewRecordActivity.class.getSimpleName();

    private PlayerView mPlayerView;
    /**
     * Flipped by the play/pause button and cleared by onPlayComplete; onResume and
     * onStopTrackingTouch read it to decide whether to resume or stay paused.
     */
    private boolean playing = false; //播放状态，默认暂停
    private SeekBar mSeekBar;
    private TextView mCurrentPlayTimeTv;
    private TextView mTotalTimeTv;
    private ImageView mPauseOrStartIv;
    private IPlayerController mPlayerController;
    private TextView mRateOneTv;
    private TextView mRateTwoTv;
    private TextView mRateThreeTv;
    private TextView mRateFourTv;
    private RelativeLayout mProgressLl;
    /**
     * Created lazily by getGapTime, so the first value formatted fixes the pattern used for every
     * later time.
     */
    private SimpleDateFormat simpleDateFormat;
    private String mPath;
    /**
     * True when initCourse started an unzip, which already opened the progress dialog, so
     * onPrepareStart must not open it again.
     */
    private boolean isNeedUnZip;
    /**
     * Stays false until onPrepareComplete, so taps on the screen cannot toggle the progress bar
     * before the course is ready.
     */
    private boolean isProgressLayoutShow = false;

    @Override
    public int getLayoutResId() {
        return R.layout.stu_preview_record_activity_layout;
    }

    @Override
    public void initView() {
        super.initView();

        //屏幕常亮
        getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

        Intent intent = getIntent();
        String taskId = intent.getStringExtra("taskId"); //任务ID
        mPath = intent.getStringExtra("path");  //课件路径

        // Must run before initCourse, which relies on mPlayerController obtained here.
        findView();

        String sourceId = intent.getStringExtra("sourceId"); //资源ID
        HLog.d(TAG, "taskId: " + taskId + " sourceId: " + sourceId + " mPath: " + mPath);
        // 播放cwp格式文件
        if (!TextUtils.isEmpty(mPath)) {
            //初始化课件
            initCourse(mPath);
        }
    }

    /**
     * 初始化课件
     */
    private void initCourse(String zipPath) {
        //ppt全屏
        mPlayerController.setPptAllWaysFullScreen(true);
        //设置准备回调
        mPlayerController.setPlayerPrepareCallBack(this);
        //设置进度回调
        mPlayerController.setPlayerProgressChangeCallBack(this);
        //从路径中取出课件名
        String name = zipPath.substring(zipPath.lastIndexOf("/") + 1, zipPath.lastIndexOf("."));
        HLog.d(TAG, "***zipUrl:" + zipPath + "    name:" + name);
        // The course name is the text between the last slash and the last dot, e.g.
        // ".../lesson1.cwp" gives "lesson1", and the target folder is the download path plus that
        // name; the path must have a dot after its last slash or substring throws.
        String targetPath = FilePathUtil.getDownLoadPath() + name;
        HLog.d(TAG, "---本地路径是: " + targetPath);
        // The marker file "<name>.valid" inside the target folder shows an earlier unzip finished,
        // so its presence skips unpacking.
        File localFile = new File(targetPath, name + ".valid");
        if (!localFile.exists()) {
            isNeedUnZip = true;
            CommonDialogHelper.getInstance().showProgress(false);
            // The result comes back on this activity through onUnZipCwpComplete or
            // onUnZipCwpError; the progress dialog stays up until one of them hides it.
            CwpUnzipUntil.unzipCwpFile(zipPath, targetPath, localFile, this);
        } else {
            isNeedUnZip = false;
            mPlayerController.initCourse(targetPath);
        }
    }

    /**
     * 解压失败的弹窗
     */
    private void showUnzipFailed() {
        // Single-button dialog whose only action closes the page; the second-button callback is
        // required by the interface but does nothing.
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
     * Formats a millisecond count as clock time: if the first call gets 3,600,000 ms or more the
     * pattern is HH:mm:ss, else mm:ss. For example 125000 gives "02:05" and 3725000 gives
     * "01:02:05". onPrepareComplete passes the total duration, so progress labels share its
     * pattern.
     */
    public String getGapTime(int duration) {
        if (simpleDateFormat == null) {
            if (duration >= 1000 * 60 * 60) {
                //>= 1小时
                simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
            } else {
                simpleDateFormat = new SimpleDateFormat("mm:ss");
            }
            // 时长按毫秒数格式化，不受本地时区偏移影响
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        }
        // format accepts a Number as milliseconds since the epoch; with the GMT zone set above, 0
        // prints as "00:00".
        return simpleDateFormat.format(duration);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.play_back_iv) {
            finish();
        } else if (id == R.id.pause_start_iv) {
            // The flag is toggled first, and its new value picks resume or pause.
            playing = !playing;
            if (playing) {
                resumePlayer();
            } else {
                pausePlayer();
            }
        } else if (id == R.id.play_rate_one_tv) {
            // Each speed button turns itself green and the other three white; the rates are 1.0,
            // 1.25, 1.5 and 2.0.
            setSeed(R.color.color_22A565, R.color.color_ffffff, R.color.color_ffffff, R.color.color_ffffff, 1.0f);
        } else if (id == R.id.play_rate_two_tv) {
            setSeed(R.color.color_ffffff, R.color.color_22A565, R.color.color_ffffff, R.color.color_ffffff, 1.25f);
        } else if (id == R.id.play_rate_three_tv) {
            setSeed(R.color.color_ffffff, R.color.color_ffffff, R.color.color_22A565, R.color.color_ffffff, 1.5f);
        } else if (id == R.id.play_rate_four_tv) {
            setSeed(R.color.color_ffffff, R.color.color_ffffff, R.color.color_ffffff, R.color.color_22A565, 2.0f);
        }
    }

    private void setSeed(@ColorRes int oneColor, @ColorRes int twoColor, @ColorRes int threeColor, @ColorRes int fourColor, float speed) {
        mRateOneTv.setTextColor(getResources().getColor(oneColor));
        mRateTwoTv.setTextColor(getResources().getColor(twoColor));
        mRateThreeTv.setTextColor(getResources().getColor(threeColor));
        mRateFourTv.setTextColor(getResources().getColor(fourColor));
        mPlayerController.setSpeed(speed);
        // The speed is still handed to the controller on any version; below API 23 (M) a toast for
        // rates above 1.0 is the only added step.
        if ((speed > 1.0f) && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //sdk版本过低，暂不可以支持
            ToastUtils.showShort("系统版本过低，暂不支持倍速播放!");
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void findView() {
        mRateOneTv = (TextView) findViewById(R.id.play_rate_one_tv);
        // The 1.0 button starts green, marking it as the selected rate.
        mRateOneTv.setTextColor(getResources().getColor(R.color.color_22A565));
        mRateTwoTv = (TextView) findViewById(R.id.play_rate_two_tv);
        mRateThreeTv = (TextView) findViewById(R.id.play_rate_three_tv);
        mRateFourTv = (TextView) findViewById(R.id.play_rate_four_tv);
        mRateOneTv.setTypeface(FontProvider.getTypeface(FontType.DIN_BOLD));
        mRateTwoTv.setTypeface(FontProvider.getTypeface(FontType.DIN_BOLD));
        mRateThreeTv.setTypeface(FontProvider.getTypeface(FontType.DIN_BOLD));
        mRateFourTv.setTypeface(FontProvider.getTypeface(FontType.DIN_BOLD));
        mRateOneTv.setOnClickListener(this);
        mRateTwoTv.setOnClickListener(this);
        mRateThreeTv.setOnClickListener(this);
        mRateFourTv.setOnClickListener(this);
        ImageView backIv = (ImageView) findViewById(R.id.play_back_iv);
        backIv.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.drawable.player_back_icon));
        backIv.setOnClickListener(this);
        mPauseOrStartIv = (ImageView) findViewById(R.id.pause_start_iv);
        mPauseOrStartIv.setOnClickListener(this);
        mPlayerView = (PlayerView) findViewById(R.id.syn_player_view);
        // Every player call in this class goes through this controller, so nothing may use it
        // before findView runs.
        mPlayerController = mPlayerView.getPlayerController();
        mPauseOrStartIv.setImageResource(R.drawable.player_play__icon);
        mProgressLl = (RelativeLayout) findViewById(R.id.progress_ll);
        // Kept hidden until onPrepareComplete shows it.
        mProgressLl.setVisibility(View.INVISIBLE);
        mSeekBar = (SeekBar) findViewById(R.id.seek_bar);
        mCurrentPlayTimeTv = (TextView) findViewById(R.id.current_time_tv);
        mTotalTimeTv = (TextView) findViewById(R.id.total_time_tv);
        mSeekBar.setOnSeekBarChangeListener(this);
        initTouchListener();
    }

    /**
     * 点击画面切换进度栏显示，进度栏区域拦截触摸
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initTouchListener() {
        // Taps on the player area toggle the progress bar once preparation is done, while the bar
        // itself swallows its own touches so they never reach the area behind it.
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frame_layout);
        frameLayout.setOnTouchListener((v, event) -> {
            // Only ACTION_DOWN toggles: GONE becomes VISIBLE, while VISIBLE or INVISIBLE become
            // GONE. Returning true consumes every event either way.
            if (event.getAction() == MotionEvent.ACTION_DOWN && isProgressLayoutShow) {
                if (mProgressLl.getVisibility() == View.GONE) {
                    mProgressLl.setVisibility(View.VISIBLE);
                } else {
                    mProgressLl.setVisibility(View.GONE);
                }
            }
            return true;
        });
        //灰色半透明部分不可点击
        mProgressLl.setOnTouchListener((v, event) -> true);
    }

    @Override
    public void onMsgEvent(String code, Object msg) {
        super.onMsgEvent(code, msg);
        if ("action_code_teacher_start_syn_activity".equals(code)) {
            finish();
            // The payload must be a SynchronousBean, or the cast throws; the page finishes and the
            // same bean is sent on under the student restart code.
            SynchronousBean synchronousBean = (SynchronousBean) msg;
            ContextMessage.sendMsg("action_code_stu_restart_syn_activity", synchronousBean);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check covers a resume that comes before findView ran; playback only restarts if
        // it was playing when onPause paused it.
        if (mPlayerView != null) {
            if (playing) {
                resumePlayer();
            }
        }
    }

    private void resumePlayer() {
        mPauseOrStartIv.setImageResource(R.drawable.player_pause_icon);
        mPlayerController.resumePlayer();
    }

    private void pausePlayer() {
        mPauseOrStartIv.setImageResource(R.drawable.player_play__icon);
        mPlayerController.pausePlayer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (mPlayerView != null) {
                // pausePlayer resets the icon but leaves playing unchanged, which is what lets
                // onResume restore playback.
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

    /**
     * Pauses during the drag without touching playing or the icon, so the release handler still
     * knows the earlier state.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // 用户开始拖动进度条
        mPlayerController.pausePlayer();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // 用户拖动进度条结束
        if (playing) {
            mPauseOrStartIv.setImageResource(R.drawable.player_pause_icon);
            // The progress is in milliseconds, the same unit as the seek bar max set from
            // getDuration, so it passes straight to the controller as the new position.
            mPlayerController.startPlayer(seekBar.getProgress());
        } else {
            mPauseOrStartIv.setImageResource(R.drawable.player_play__icon);
            mPlayerController.pausePlayer(seekBar.getProgress());
        }
    }

    @Override
    public void onUnZipCwpProcess(int progress) {

    }

    @Override
    public void onUnZipCwpComplete(String vaildPath) {
        //解压成功
        HLog.d(TAG, "解压后的目录: " + vaildPath);
        // The progress dialog opened in initCourse stays up; onPrepareComplete hides it, and
        // onPrepareStart skips reopening it because isNeedUnZip is true.
        mPlayerController.initCourse(vaildPath);
    }

    @Override
    public void onUnZipCwpError(String path, String msg) {
        // Hides the unzip progress first; the dialog that follows offers only exit.
        CommonDialogHelper.getInstance().hideProgress();
        ToastUtils.showShort("课件解压失败！");
        showUnzipFailed();
    }

    @Override
    public void onPrepareStart() {
        // Only the direct-load path needs the dialog here; the unzip path opened it already.
        if (!isNeedUnZip) {
            CommonDialogHelper.getInstance().showProgress(false);
        }
    }

    @Override
    public void onPrepareComplete() {
        // Enables tap toggling, shows the bar, sets the seek range to the duration in milliseconds
        // and labels it. Then it pauses, so the course starts paused, matching playing's default
        // of false.
        isProgressLayoutShow = true;
        CommonDialogHelper.getInstance().hideProgress();
        mProgressLl.setVisibility(View.VISIBLE);
        int duration = mPlayerController.getDuration();
        Log.d(TAG, "完成: "+duration);
        mSeekBar.setMax(duration);
        mTotalTimeTv.setText(getGapTime(duration));
        pausePlayer();
    }

    @Override
    public void onProgressChange(int currentTime) {
        // currentTime is in milliseconds, formatted with the pattern fixed by the first getGapTime
        // call.
        mCurrentPlayTimeTv.setText(getGapTime(currentTime));
        mSeekBar.setProgress(currentTime);
    }

    @Override
    public void onPlayComplete() {
        // Resets the flag and icon so the next button tap starts playback again.
        playing = false;
        mPauseOrStartIv.setImageResource(R.drawable.player_play__icon);
    }
}
