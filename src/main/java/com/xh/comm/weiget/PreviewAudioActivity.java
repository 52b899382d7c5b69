/*
 * Plays one audio clip, given by path, duration, title and task id in the launching intent, with a
 * play/pause button, a draggable progress bar and four speed buttons. initView reads the extras,
 * binds the views, then creates the player and points it at the clip. The player reports progress
 * and completion back through the callback methods. currentPreviewTime is the shared playback
 * position: stopPreview and the drag listener save it, and startPreview seeks to it before
 * playing. During class, for one-to-one or automatic lessons, leaving the screen is blocked, and a
 * task-switch message from the teacher side closes the screen.
 */
package com.xh.comm.weiget;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.desktophelper.UpClassStateHelper;
import com.xh.business_module.division_class.PrePareToolAction;
import com.xh.comm.AudioPlayerManager;
import com.xh.common.base.AppManager;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.DateUtils;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.ViewHandler;
import com.xh.player.audio.IPlayerManager;
import com.xh.xhcore.common.http.strategy.LogUtils;

import frame.activity.FrameActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 预览关联音频
 */
public class PreviewAudioActivity extends FrameActivity implements View.OnClickListener,
        IPlayerManager.PlayProgressCallBack {
    private final String TAG = "PreviewAudioActivity";
    /**
     * True while leaving is blocked; set in findView, checked by the back key and the back button,
     * and cleared by releaseResources.
     */
    private boolean canNotBack;
    private String mTaskId;
    private String mTaskMemo;
    private String mAudioPath;
    /**
     * Clip length, used both as the seek bar max and as the total-time label; 0 means the intent
     * gave none, and startPreview then fills it in from the player.
     */
    private int mAudioTime;
    private Drawable mDrawablePause;
    private Drawable mDrawablePreview;
    private TextView mTvTitle, mTvPreviewTime, mTvTotalTime;
    private ImageView mBtnPreviewRelevanceAudio, mBackTv;
    private boolean isPreviewing;
    /**
     * Last known playback position, in the same units as the seek bar progress; startPreview seeks
     * here, and completion resets it to 0 so the next play starts from the beginning.
     */
    private int currentPreviewTime;
    private CommonSeekBar mAudioProgressBar;
    private AudioPlayerManager mAudioTrackPlayerManager;
    private List<TextView> mPlaySpeedBtnList;
    private float mCurrentSpeed;
    /**
     * Parallel to mSpeedFloatArray: the button at index i selects the speed at index i, and
     * findView pairs them by index.
     */
    private int[] mPlaySpeedBtnIds = {
            R.id.tv_play_speed_one, R.id.tv_play_speed_two,
            R.id.tv_play_speed_three, R.id.tv_play_speed_four,
    };
    //各播放速度按钮对应的播放速度
    private float[] mSpeedFloatArray = {
            1.00f, 1.25f, 1.50f, 2.00f,
    };

    @Override
    public int getLayoutResId() {
        return R.layout.layout_preview_relevance_audio_dialog;
    }

    @Override
    public void initView() {
        // Both findView and setImageViewDrawable must run before setListener and
        // setPreviewProgress, which use the views they assign.
        super.initView();
        Intent intent = getIntent();
        if (intent != null) {
            mTaskMemo = intent.getStringExtra("taskMemo");
            mAudioPath = intent.getStringExtra("AudioPath");
            mAudioTime = intent.getIntExtra("AudioTime", 0);
            //任务id,如果教师切换了任务
            mTaskId = intent.getStringExtra("taskId");
        }
        findView();
        setImageViewDrawable();
        //关联监听
        setListener();
        // If the intent gave no duration, both labels and the bar max start at 0 until playback
        // first starts.
        setPreviewProgress(0, mAudioTime);
        mAudioProgressBar.setMax(mAudioTime);
        mAudioTrackPlayerManager = new AudioPlayerManager();
        mAudioTrackPlayerManager.setCallBack(this);
        //设置播放资源
        mAudioTrackPlayerManager.initMediaPlayer(mAudioPath);
        //将播放速度调成正常速度
        setPlaySpeed(mSpeedFloatArray[0]);

        mAudioProgressBar.setCanTouch(true);
        //如果上次执行到音频的结尾
        if (currentPreviewTime == mAudioProgressBar.getMax()) {
            onCourseAudioPlayCompleted();
        }
    }

    private void setListener() {
        mBtnPreviewRelevanceAudio.setOnClickListener(this);
        mBackTv.setOnClickListener(this);

        mAudioProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Remembers whether audio was playing when the drag began, because stopPreview clears
            // isPreviewing.
            private boolean wasPreviewingBeforeDrag;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Touching the bar pauses playback and records the position; whether it was
                // playing is kept so the drop can resume it.
                wasPreviewingBeforeDrag = isPreviewing;
                stopPreview();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The thumb's position replaces whatever position stopPreview read from the player
                // at drag start.
                currentPreviewTime = seekBar.getProgress();
                if (currentPreviewTime == seekBar.getMax()) {
                    //拖拽到结尾的话，直接刷新UI
                    stopPreview();
                    onCourseAudioPlayCompleted();
                    return;
                }
                if (wasPreviewingBeforeDrag) {
                    startPreview();
                } else {
                    //如果不是播放状态，但是拖拽时需要改变播放进度
                    mAudioTrackPlayerManager.pauseMediaPlayer();
                    mBtnPreviewRelevanceAudio.setImageDrawable(mDrawablePreview);
                    mTvPreviewTime.setText(getTimeString(currentPreviewTime));
                }
            }
        });
    }

    //开启预览音频
    private void startPreview() {
        mBtnPreviewRelevanceAudio.setImageDrawable(mDrawablePause);
        //进度超出音频时长时从头开始播放
        currentPreviewTime = currentPreviewTime > (mAudioTrackPlayerManager.getDuration()) ?
                0 : currentPreviewTime;
        mAudioTrackPlayerManager.seekToProgress(currentPreviewTime);
        //开启播放
        mAudioTrackPlayerManager.startMediaPlayer();
        // When no duration was passed in, it is taken from the player after playback starts, and
        // the total time label and the seek bar max are refreshed.
        if (mAudioTime == 0) {
            //初始化配置信息时获取不到音频时长，制定默认值
            mAudioTime = mAudioTrackPlayerManager.getDuration();
            setPreviewProgress(0, mAudioTime);
            mAudioProgressBar.setMax(mAudioTime);
        }
        isPreviewing = true;
    }

    private void setPlaySpeed(float playSpeed) {
        mCurrentSpeed = playSpeed;
        if (mPlaySpeedBtnList != null) {
            for (TextView textView : mPlaySpeedBtnList) {
                // Each button's tag holds the same array constant that callers pass in, so exact
                // float equality marks just the matching button as selected.
                textView.setSelected(
                        playSpeed == (float) textView.getTag(R.id.tag_play_audio_speed));
            }
        }
        if (mAudioTrackPlayerManager != null) {
            //设置播放速度
            mAudioTrackPlayerManager.setSpeed(playSpeed);
        }
    }

    //设置预览按钮的前景图片
    private void setImageViewDrawable() {
        //获得暂停预览按钮的图片
        mDrawablePause = OneDrawableUnits.getInstance()
                .createDrawable(R.drawable.audio_task_pause_relevance_audio_1);
        //获得开始预览按钮的图片
        mDrawablePreview = OneDrawableUnits.getInstance()
                .createDrawable(R.drawable.audio_task_preview_relevance_audio_1);
        mBtnPreviewRelevanceAudio.setImageDrawable(mDrawablePreview);
    }

    //设置预览的当前时间以及总时间
    private void setPreviewProgress(int currTime, int totalTime) {
        mTvPreviewTime.setText(getTimeString(currTime));
        mTvTotalTime.setText(getTimeString(totalTime));
    }

    //获取具体时间
    private String getTimeString(int time) {
        return DateUtils.second2Time(time);
    }

    //找到控件，设置常态
    private void findView() {
        //上课中且为正式一对一或自动课时，屏蔽返回键
        StudentClassRoomConfig studentClassRoomConfig = StudentClassRoomConfig.getInstance();
        // Leaving is blocked only during class, and only if the classroom config reports a formal
        // one-to-one lesson or an automatic lesson.
        canNotBack = UpClassStateHelper.isUpClass()
                && (studentClassRoomConfig.isFormalToOne()
                || studentClassRoomConfig.isAutoClass());
        if (canNotBack) {
            //如果屏蔽返回键，需要同步教师端
            ContextMessage.sendMsg("action_socket_student_syn_feedback_to_teacher", null);
        }
        mTvTitle = findViewById(R.id.tv_text_preview_audio);
        mBtnPreviewRelevanceAudio = findViewById(R.id.btn_preview_relevance_audio);
        mTvPreviewTime = findViewById(R.id.tv_preview_time_preview_relevance_audio);
        mTvTotalTime = findViewById(R.id.tv_total_time_preview_relevance_audio);
        mBackTv = findViewById(R.id.preview_audio_back_iv);
        // Hides the on-screen back button whenever leaving is blocked.
        mBackTv.setVisibility(canNotBack ? View.GONE : View.VISIBLE);
        mAudioProgressBar = findViewById(R.id.progressBar_preview_relevance_audio);
        //音频播放速度
        if (mPlaySpeedBtnList == null) {
            mPlaySpeedBtnList = new ArrayList<>();
        } else {
            mPlaySpeedBtnList.clear();
        }
        //获取播放速度相应控件
        for (int i = 0; i < mPlaySpeedBtnIds.length; i++) {
            TextView textView = findViewById(mPlaySpeedBtnIds[i]);
            // Stores the speed on the button, where setPlaySpeed reads it back to decide which
            // button looks selected.
            textView.setTag(R.id.tag_play_audio_speed, mSpeedFloatArray[i]);
            textView.setOnClickListener(this);
            mPlaySpeedBtnList.add(textView);
        }

        mTvTitle.setText(mTaskMemo);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing also saves the current position, so coming back and pressing play resumes from
        // the same spot.
        stopPreview();
    }

    @Override
    public void onBackPressed() {
        // A true result swallows the back key, so the screen stays open.
        if (getOnCancelEnable()) {
            return;
        }
        super.onBackPressed();
    }

    protected boolean getOnCancelEnable() {
        return canNotBack;
    }

    //暂停预览音频
    private void stopPreview() {
        // Reads the position before pausing, so that startPreview can later seek back to it.
        currentPreviewTime = mAudioTrackPlayerManager.getCurrentPosition();
        mAudioTrackPlayerManager.pauseMediaPlayer();
        mBtnPreviewRelevanceAudio.setImageDrawable(mDrawablePreview);
        isPreviewing = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback is stopped and released first; the player reference is kept, and the labels,
        // bar and position are then set back to zero.
        releaseResources();
        if (mAudioTrackPlayerManager != null) {
            //暂停
            mAudioTrackPlayerManager.pauseMediaPlayer();
            //进度置0
            mAudioTrackPlayerManager.seekToProgress(0);
        }
        mTvPreviewTime.setText(getTimeString(0));
        mTvTotalTime.setText(getTimeString(0));
        currentPreviewTime = 0;
        mAudioProgressBar.setProgress(currentPreviewTime);
        isPreviewing = false;
    }

    /**
     * 释放资源
     */
    public void releaseResources() {
        if (isPreviewing) {
            mAudioTrackPlayerManager.pauseMediaPlayer();
        }
        // Pauses first only if playing, then stops and releases the player; after this the screen
        // no longer blocks leaving.
        mAudioTrackPlayerManager.stop();
        mAudioTrackPlayerManager.releaseMediaPlayer();
        isPreviewing = false;
        canNotBack = false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_preview_relevance_audio) {
            // The one button toggles between play and pause based on isPreviewing.
            if (!isPreviewing) {
                startPreview();
            } else {
                stopPreview();
            }
        } else if (id == R.id.preview_audio_back_iv) {
            //如果屏蔽返回键，就直接return，而不关闭页面
            if (canNotBack) {
                return;
            }
            finish();

        } else if (id == R.id.tv_play_speed_one) {
            // 1.00x
            if (mCurrentSpeed != mSpeedFloatArray[0]) {
                setPlaySpeed(mSpeedFloatArray[0]);
            }
        } else if (id == R.id.tv_play_speed_two) {
            // 1.25x
            if (mCurrentSpeed != mSpeedFloatArray[1]) {
                setPlaySpeed(mSpeedFloatArray[1]);
            }
        } else if (id == R.id.tv_play_speed_three) {
            // 1.50x
            if (mCurrentSpeed != mSpeedFloatArray[2]) {
                setPlaySpeed(mSpeedFloatArray[2]);
            }
        } else if (id == R.id.tv_play_speed_four) {
            // 2.00x
            if (mCurrentSpeed != mSpeedFloatArray[3]) {
                setPlaySpeed(mSpeedFloatArray[3]);
            }
        }
    }

    @Override
    public void onProgressChange(int progress) {
        // Updates the shared position on each progress report, so a later pause or seek uses the
        // newest value.
        currentPreviewTime = progress;
        LogUtils.e("cb", "当前播放进度是：" + progress);
        mAudioProgressBar.setProgress(progress);
        if (mTvPreviewTime != null) {
            // The label change is posted to the view's message queue and applied only while
            // isPreviewing, so a report that arrives just before a pause does not overwrite the
            // time shown after a drag.
            mTvPreviewTime.post(() -> {
                //如果当前不是暂停状态。则修改流逝时间
                if (isPreviewing) {
                    mTvPreviewTime.setText(getTimeString(currentPreviewTime));
                }
            });
        }
    }

    @Override
    public void onCourseAudioPlayCompleted() {
        HLog.d(TAG, "onPreviewComplete: 播放完成");
        // Runs on the main thread because it is reached both from player callbacks and directly
        // from initView and the drag listener.
        ViewHandler.runOnMain(() -> {
            //设置预览时间为音频结尾
            setPreviewProgress(mAudioTime, mAudioTime);
            //设置进度条占比
            mAudioProgressBar.setProgress(mAudioTime);
            //恢复为开始预览按钮
            mBtnPreviewRelevanceAudio.setImageDrawable(mDrawablePreview);
            isPreviewing = false;
            currentPreviewTime = 0;
        });
    }

    @Override
    public void onMsgEvent(String action, Object data) {
        super.onMsgEvent(action, data);
        // A stop-preview message pauses playback the same way the pause button does and keeps the
        // position.
        if ("action_stu_stop_audio_preview".equals(action)) {
            stopPreview();
        }
        if ("prepare_tool_class_syn".equals(action)) {
            PrePareToolAction.PrePareToolTaskModule taskModule = (PrePareToolAction.PrePareToolTaskModule) data;
            String tempTaskId = taskModule.getTaskId();
            HLog.e(TAG, "任务跳转了啊，finish吧___tempTaskId:" + tempTaskId + "__mTaskId:" + mTaskId);
            // Data for this action is cast to the task module type. The screen is closed only when
            // the incoming task id is non-null and differs from the id this screen was opened
            // with.
            if (tempTaskId != null && !mTaskId.equals(tempTaskId)) {
                AppManager.getAppManager().finishOnlyDeskTopActivity(true);
            }
        }

    }
}
