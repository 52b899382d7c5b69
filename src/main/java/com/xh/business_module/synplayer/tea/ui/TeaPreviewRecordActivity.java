/*
 * Previews a recorded courseware package: the intent supplies the archive path, task id and source
 * id, and the archive is unpacked into the download directory unless a marker file shows an
 * earlier unpack finished. The unpacked directory goes to the player controller, whose prepare,
 * progress and completion callbacks then drive the seek bar, the time labels and the pause/play
 * icon. The playing flag is shared by the click handler, the lifecycle methods, the seek bar
 * listener and the completion callback, and it decides whether playback restarts. findView must
 * run before initCourse, because it obtains the controller from the player view.
 */
package com.xh.business_module.synplayer.tea.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.xh.business_module.R;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.log.HLog;
import com.xh.business_module.log.ZhLog;
import com.xh.business_module.sockethelper.TeacherWebSocketHelper;
import com.xh.business_module.synplayer.common.utils.CwpUnzipUntil;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.ToastUtils;
import com.xh.player.base.IPlayerPrepareListener;
import com.xh.player.base.IPlayerProgressChangeListener;
import com.xh.player.presenter.IPlayerController;
import com.xh.player.presenter.PlayerView;
import com.xh.xhcore.common.util.DensityUtil;
import com.xh.xhcore.common.util.XHActivityUtil;
import com.xh.xhcore.common.util.XHSPUtil;
import com.zalnerex.provider.core.font.FontProvider;
import com.zalnerex.provider.core.font.FontType;

import frame.activity.FrameActivity;
import frame.view.alpha.AlphaLinearLayout;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * 老师录屏预览界面
 *
 */
@Route(path = "/business/TeaPreviewRecordActivity")
public class TeaPreviewRecordActivity extends FrameActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, CwpUnzipUntil.OnUnZipCwpListener, IPlayerPrepareListener, IPlayerProgressChangeListener {
    private final String TAG = TeaPreviewRecordActivity.class.getSimpleName();
    private AlphaLinearLayout mSameScreenRl;
    //中间播放器容器
    private PlayerView mPlayerView;
    private RelativeLayout mLlSynContent;
    private String mPath;
    private TextView mRateOneTv;
    private TextView mRateTwoTv;
    private TextView mRateThreeTv;
    private TextView mRateFourTv;
    private ImageView mPauseOrStartIv;
    /**
     * User-intended playback state: flipped by the pause/start button, forced false on completion
     * and when a saved position is restored, and read by onResume and onStopTrackingTouch.
     */
    private boolean playing = false;
    private RelativeLayout mProgressLl;
    private SeekBar mSeekBar;
    private TextView mCurrentPlayTimeTv;
    private TextView mTotalTimeTv;
    private String mSourceId;
    private String mTaskId;
    //是否解压
    private boolean isNeedUnZip = false;
    private IPlayerController mPlayerController;
    /**
     * Built lazily on the first getGapTime call, so its pattern is fixed by the first value
     * formatted.
     */
    private SimpleDateFormat simpleDateFormat;
    /**
     * Stays false until onPrepareComplete, so taps on the display area do nothing before the
     * course is ready.
     */
    private boolean isProgressLayoutShow = false;

    @Override
    public int getLayoutResId() {
        return R.layout.tea_preview_record_activity_layout;
    }

    @Override
    public void initView() {
        super.initView();
        //保持屏幕常亮
        getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        Intent intent = getIntent();
        mTaskId = intent.getStringExtra("taskId");
        mPath = intent.getStringExtra("path");
        mSourceId = intent.getStringExtra("sourceId");
        boolean fromPrepareDeskTop = intent.getBooleanExtra("fromPrepareDeskTop", false);
        HLog.d(TAG, "课件路径: path: " + mPath);
        findView();
        // When the screen is opened from the prepare desktop, the same-screen entry is hidden, so
        // its click branch can never be reached.
        if (fromPrepareDeskTop) mSameScreenRl.setVisibility(View.GONE);
        // With an empty path the course is never initialised, so no prepare callback arrives and
        // the progress layout stays invisible.
        if (!TextUtils.isEmpty(mPath)) initCourse(mPath);
    }

    /**
     * 初始化课件
     *
     * @param zipUrl
     */
    private void initCourse(String zipUrl) {
        // Callbacks are registered before initCourse so that the prepare and progress events of
        // this course reach this activity.
        mPlayerController.setPptAllWaysFullScreen(true);
        mPlayerController.setPlayerPrepareCallBack(this);
        mPlayerController.setPlayerProgressChangeCallBack(this);
        // The name is the text between the last '/' and the last '.', e.g. "/sdcard/a/lesson1.zip"
        // gives "lesson1", which also names the local directory and the marker file.
        String name = zipUrl.substring(zipUrl.lastIndexOf("/") + 1, zipUrl.lastIndexOf("."));
        HLog.d(TAG, "***zipUrl:" + zipUrl + "    name:" + name);
        String localDirPath = FilePathUtil.getDownLoadPath() + name;
        HLog.d(TAG, "---本地路径是: " + localDirPath);
        //判断是否需要解压
        File file = new File(localDirPath, name + ".valid");
        if (file.exists()) {
            isNeedUnZip = false;
            //直接使用已有的
            mPlayerController.initCourse(localDirPath);
        } else {
            isNeedUnZip = true;
            //做解压操作
            CommonDialogHelper.getInstance().showProgress(false);
            CwpUnzipUntil.unzipCwpFile(zipUrl, localDirPath, file, this);
        }
    }

    /**
     * 解压失败对话框
     */
    private void showUnzipFailed() {
        // Single-button dialog: its only button finishes the activity, and the second-button
        // callback is left empty.
        CommonDialogHelper.getInstance().setMsgContent("课件解压失败!").setFirstButtonText("退出").setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {
            @Override
            public void firstButtonClick() {
                //退出当前界面
                finish();
            }

            @Override
            public void secButtonClick() {

            }
        }).showSingleDialog(false);
    }

    /**
     * 转换时间显示格式
     */
    public String getGapTime(int milliseconds) {
        // The pattern depends only on the first value seen, normally the total duration from
        // onPrepareComplete. For example, 4,000,000 ms gives "HH:mm:ss" ("01:06:40"), and later
        // progress of 65,000 ms then shows "00:01:05". For a course under 3,600,000 ms, the same
        // 65,000 ms shows "01:05".
        if (simpleDateFormat == null) {
            if (milliseconds >= 60 * 60 * 1000) {
                simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
            } else {
                simpleDateFormat = new SimpleDateFormat("mm:ss");
            }
            //按时长格式化，不受本地时区偏移影响
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        }
        // The int is boxed and formatted as milliseconds since the epoch; with GMT set, the result
        // reads as an elapsed duration.
        return simpleDateFormat.format(milliseconds);
    }

    @Override
    public void onMsgEvent(String tag, Object obj) {
        super.onMsgEvent(tag, obj);
        // Another component can close this screen by posting this tag.
        if ("finish_teapreviewrecordactivity".equals(tag)) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each rate button turns itself green, turns the other three white, and passes its speed
        // to the controller.
        if (id == R.id.play_rate_one_tv) {
            setSeed(R.color.color_22A565, R.color.color_ffffff, R.color.color_ffffff, R.color.color_ffffff, 1.0f);
        } else if (id == R.id.play_rate_two_tv) {
            setSeed(R.color.color_ffffff, R.color.color_22A565, R.color.color_ffffff, R.color.color_ffffff, 1.25f);
        } else if (id == R.id.play_rate_three_tv) {
            setSeed(R.color.color_ffffff, R.color.color_ffffff, R.color.color_22A565, R.color.color_ffffff, 1.5f);
        } else if (id == R.id.play_rate_four_tv) {
            setSeed(R.color.color_ffffff, R.color.color_ffffff, R.color.color_ffffff, R.color.color_22A565, 2.0f);
        } else if (id == R.id.play_back_iv) {
            finish();
        } else if (id == R.id.pause_start_iv) {
            // The flag is toggled first, then the player follows the new state.
            playing = !playing;
            if (playing) {
                resumePlayer();
            } else {
                pausePlayer();
            }
        } else if (id == R.id.same_screen_dialog_top_rl) {
            //无网状态消息提示
            if (getHasNoNetWorkStatus()) {
                return;
            }
            // The same-screen jump also requires the box to be connected through the teacher
            // WebSocket helper.
            if (!TeacherWebSocketHelper.getInstance().getBoxConnectStatus()) {
                ZhLog.log("盒子还没有连接上");
                return;
            }
            jump2SynActivity();
        }
    }

    /**
     * 设置倍速及倍速按钮文字颜色
     */
    private void setSeed(@ColorRes int a, @ColorRes int b, @ColorRes int c, @ColorRes int d, float p) {
        mRateOneTv.setTextColor(getResources().getColor(a));
        mRateTwoTv.setTextColor(getResources().getColor(b));
        mRateThreeTv.setTextColor(getResources().getColor(c));
        mRateFourTv.setTextColor(getResources().getColor(d));

        // The speed is sent to the controller on every API level; on levels below 23 the toast
        // only warns about speeds above 1.0.
        mPlayerController.setSpeed(p);

        //增加提示
        if (p > 1.0f) {
            if (Build.VERSION.SDK_INT < 23) {
                ToastUtils.showShort("系统版本过低，暂不支持倍速播放!");
            }
        }
    }

    /**
     * 1.0 1.25 1.5 2.0四种倍速选择
     */
    private void findView() {
        mRateOneTv = findViewById(R.id.play_rate_one_tv);
        // The 1.0x button starts highlighted before any rate has been chosen.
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
        ImageView playbackIv = findViewById(R.id.play_back_iv);
        playbackIv.setOnClickListener(this);
        playbackIv.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.drawable.player_back_icon));
        ProgressBar unzipPb = findViewById(R.id.unzip_progress_bar);
        unzipPb.setVisibility(View.GONE);
        mPauseOrStartIv = findViewById(R.id.pause_start_iv);
        mPauseOrStartIv.setOnClickListener(this);
        mSameScreenRl = findViewById(R.id.same_screen_dialog_top_rl);
        mSameScreenRl.setOnClickListener(this);
        mLlSynContent = findViewById(R.id.syn_player_rl);
        mPlayerView = findViewById(R.id.syn_player_view);
        // Every player operation in this class goes through this controller.
        mPlayerController = mPlayerView.getPlayerController();
        mProgressLl = findViewById(R.id.progress_ll);
        // INVISIBLE still reserves layout space; onPrepareComplete reveals it, and later taps
        // switch it between VISIBLE and GONE.
        mProgressLl.setVisibility(View.INVISIBLE);
        mSeekBar = findViewById(R.id.seek_bar);
        mCurrentPlayTimeTv = findViewById(R.id.current_time_tv);
        mTotalTimeTv = findViewById(R.id.total_time_tv);
        mSeekBar.setOnSeekBarChangeListener(this);
        initTouchListener();
    }

    /**
     * 初始化触摸监听
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initTouchListener() {
        //中间显示区域触摸监听
        FrameLayout frameLayout = findViewById(R.id.frame_layout);
        // Once prepared, each ACTION_DOWN toggles the progress layout. Because it was made VISIBLE
        // at prepare, the first tap hides it. Returning true consumes every touch on this area.
        frameLayout.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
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
        //进度条区域触摸监听
        mProgressLl.setOnTouchListener((v, event) -> true);
    }

    /**
     * 跳转到同屏界面
     */
    private void jump2SynActivity() {
        Intent intent = new Intent();
        intent.putExtra("path", mPath);
        intent.putExtra("sourceId", mSourceId);
        intent.putExtra("taskId", mTaskId);
        // The progress is in player milliseconds, because the seek bar max is set to the course
        // duration.
        intent.putExtra("progress", mSeekBar.getProgress());
        XHActivityUtil.startActivity(this, SynTeaPlayerActivity.class, intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //恢复，继续播放
        if (mPlayerView != null && playing) {
            resumePlayer();
        }
    }

    /**
     * 继续播放课件
     */
    private void resumePlayer() {
        mPauseOrStartIv.setImageResource(R.drawable.player_pause_icon);
        mPlayerController.resumePlayer();
    }

    /**
     * 暂停课件
     */
    private void pausePlayer(Integer... progress) {
        mPauseOrStartIv.setImageResource(R.drawable.player_play__icon);
        if (progress.length > 0) {
            HLog.d(TAG, " 暂停进度: " + progress[0]);
            mPlayerController.pausePlayer(progress[0]);
        } else {
            mPlayerController.pausePlayer();
        }
    }

    /**
     * 展示当前课件进度Tip提示
     */
    private void showCurrentProgressTip() {
        // Posted to the seek bar's queue so that its width and height are known when the popup is
        // placed.
        mSeekBar.post(() -> {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.drawable.ic_last_play_progress);
            PopupWindow popupWindow = new PopupWindow(this);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setContentView(imageView);
            popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            // An unspecified measure gives the icon its natural size, which is needed to centre it
            // and lift it.
            popupWindow.getContentView().measure(0, 0);
            int popupHeight = popupWindow.getContentView().getMeasuredHeight();
            int popupWidth = popupWindow.getContentView().getMeasuredWidth();
            popupWindow.setOutsideTouchable(true);
            int progressWidth = (int) (mSeekBar.getWidth() - DensityUtil.dp2px(mSeekBar.getPaddingLeft() + mSeekBar.getPaddingRight()));
            // The track width is the bar width minus its paddings (each passed through
            // DensityUtil.dp2px). For example, a 900 px track at progress 30000 of max 120000 with
            // a 40 px popup gives 225 − 20 = 205, plus the converted left padding, which centres
            // the icon over the thumb.
            int xx = (int) ((progressWidth * 1.0f * mSeekBar.getProgress()) / mSeekBar.getMax()) - popupWidth / 2 + DensityUtil.dp2px(mSeekBar.getPaddingLeft());
            // showAsDropDown anchors below the bar, so a negative offset of popup height plus bar
            // height places the icon just above it.
            popupWindow.showAsDropDown(mSeekBar, xx, -(popupHeight + mSeekBar.getHeight()));
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            //暂停课件播放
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
        //暂停课件
        mPlayerController.pausePlayer();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // After a drag, the player is restarted at or parked on the chosen position, matching the
        // playing flag and updating the icon to suit.
        if (playing) {
            mPauseOrStartIv.setImageResource(R.drawable.player_pause_icon);
            mPlayerController.startPlayer(seekBar.getProgress());
        } else {
            mPauseOrStartIv.setImageResource(R.drawable.player_play__icon);
            mPlayerController.pausePlayer(seekBar.getProgress());
        }
    }

    @Override
    public void onUnZipCwpComplete(String newUrl) {
        HLog.d(TAG, "解压后的目录: " + newUrl);
        //开始初始化课件
        mPlayerController.initCourse(newUrl);
    }

    @Override
    public void onUnZipCwpError(String url, String errorMsg) {
        // On failure, the dialog is hidden, a toast is shown, and then a dialog offers only to
        // exit.
        CommonDialogHelper.getInstance().hideProgress();
        ToastUtils.showShort("课件解压失败！");
        showUnzipFailed();
    }

    @Override
    public void onUnZipCwpProcess(int progress) {

    }

    @Override
    public void onPrepareStart() {
        // During an unzip the dialog is already showing from initCourse, so it is shown here only
        // for an already unpacked course.
        if (!isNeedUnZip)
            CommonDialogHelper.getInstance().showProgress(false);

    }

    @Override
    public void onPrepareComplete() {
        // From here on, taps on the display area may toggle the progress layout.
        isProgressLayoutShow = true;
        CommonDialogHelper.getInstance().hideProgress();
        mProgressLl.setVisibility(View.VISIBLE);
        int duration = mPlayerController.getDuration();
        Log.d(TAG, "完成: " + duration);
        // Seek bar units become player milliseconds, matching the progress passed to
        // onProgressChange and startPlayer.
        mSeekBar.setMax(duration);
        mTotalTimeTv.setText(getGapTime(duration));
        //准备完成后，将课件暂停在指定的位置
        if (XHSPUtil.getInt(mTaskId) == 0) {
            pausePlayer();
        } else {
            playing = false;
            pausePlayer(XHSPUtil.getInt(mTaskId));
            //在SeekBar上的上次播放位置显示提示图标
            showCurrentProgressTip();
        }
    }

    @Override
    public void onProgressChange(int progress) {
        // Both the label and the bar follow the player, using the milliseconds set up in
        // onPrepareComplete.
        mCurrentPlayTimeTv.setText(getGapTime(progress));
        mSeekBar.setProgress(progress);
    }

    @Override
    public void onPlayComplete() {
        // Clearing the flag means the next pause/start tap resumes playback and onResume does not
        // restart it.
        playing = false;
        mPauseOrStartIv.setImageResource(R.drawable.player_play__icon);
    }
}
