/*
 * Base activity for previewing a recorded audio file through the presenter's audio track player,
 * with a seek bar, a play/pause button, a back button and four speed buttons. initView reads task
 * and audio parameters from the intent's "bundle" extra, finds the views and registers itself as
 * the player's progress callback before it initialises the player. Player callbacks, seek-bar
 * drags and button clicks all read and write the same state: currentPreviewTime, isPreviewing,
 * mAudioTime and mCurrentSpeed. Subclasses decide what a play/pause click does through
 * startPreviewFromBtn and stopPreviewFromBtn. onDestroy calls releaseResources, which detaches the
 * callback and releases the player.
 */
package com.xh.record_sound.ui.impl.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.xh.business_module.customview.SynHeadBar;
import com.xh.comm.weiget.CommonSeekBar;
import com.xh.common.base.BaseActivity;
import com.xh.common.log.HLog;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.ViewHandler;
import com.xh.player.audio.IPlayerManager;
import com.xh.record_sound.R;
import com.xh.record_sound.presenter.impl.RecordSoundPresenter;
import com.xh.record_sound.ui.IRecordSoundView;
import com.xh.xhcore.common.http.strategy.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 板书同步录音预览Activity base
 */
public abstract class BaseRecordSoundActivity<V extends IRecordSoundView, T extends  RecordSoundPresenter<V>> extends BaseActivity<V,T>
        implements IPlayerManager.PlayProgressCallBack, View.OnClickListener {
    private static final String TAG = "BaseRecordSoundActivity";
    private TextView mTvTitle;
    /**
     * 底部预览与播放按钮
     */
    protected ImageView mBtnPreviewRelevanceAudio;
    /**
     * 播放器进度
     */
    protected TextView mTvPreviewTime;
    /**
     * 播放器全量时间
     */
    protected TextView mTvTotalTime;
    /**
     * Root layout of the screen, exposed to subclasses.
     */
    protected ConstraintLayout rootView;
    protected String mTaskMemo;
    protected String sourceId;
    /**
     * Read from the launch bundle in initView, defaulting to 0.
     */
    protected int mTaskStatus;

    protected String mTaskId;
    private ImageView mBackTv;
    protected String  mAudioPath;
    /**
     * Total duration, used as the seek bar maximum; when it is 0, startPreview fills it from the
     * player's duration.
     */
    protected int mAudioTime;
    protected CommonSeekBar mAudioProgressBar;
    private Drawable mDrawablePause;
    private Drawable mDrawablePreview;
    /**
     * Last known playback position, in the same units as the seek bar progress; set from the
     * bundle, player callbacks and seek-bar release, and reset to 0 on completion or release.
     */
    protected int currentPreviewTime;
    /**
     * True while audio is playing; it decides whether the preview button pauses or plays.
     */
    protected boolean isPreviewing;
    protected boolean hasInit = false;


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing here also saves the position, so playback stops when the screen leaves the
        // foreground and can resume from the same point.
        stopPreview();
    }

    protected void stopPreview() {
        // The position must be read before pausing, so that startPreview can seek back to it with
        // seekToProgress.
        currentPreviewTime = presenter.getAudioTrackPlayerManager().getCurrentPosition();
        presenter.pausePlayer();
        mBtnPreviewRelevanceAudio.setImageDrawable(mDrawablePreview);
        isPreviewing = false;
    }
    
    /**
     * Only resets the icon and the time label; it neither pauses the player nor changes
     * isPreviewing, because the seek-bar drag has already paused the player.
     */
    protected void stopPreviewNoSetProgress(){
        mBtnPreviewRelevanceAudio.setImageDrawable(mDrawablePreview);
        mTvPreviewTime.setText(presenter.getTimeString(currentPreviewTime));
    }
    private void setPreviewProgress(int currTime,int totalTime) {
        mTvPreviewTime.setText(presenter.getTimeString(currTime));
        mTvTotalTime.setText(presenter.getTimeString(totalTime));
    }

    @Override
    protected void onDestroy() {
        // Player resources are released before the superclass tears the activity down.
        releaseResources();
        super.onDestroy();
    }
    @Override
    public int getLayoutResId() {
        return R.layout.layout_syn_record_sound_dialog;
    }

    @Override
    public void initView() {
        hasInit=false;
        // getBundleExtra returns null when the extra is absent, so the caller must supply "bundle"
        // or the next line throws a NullPointerException.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        mTaskMemo = bundle.getString("taskMemo");
        mAudioPath = bundle.getString("AudioPath");
        // A missing "AudioTime" gives 0, which makes startPreview look up the real duration.
        mAudioTime = bundle.getInt("AudioTime");
        mTaskId = bundle.getString("taskId", "");
        mTaskStatus = bundle.getInt("taskStatus", 0);
        // Restores the playing flag, position and speed passed by the caller; the defaults are not
        // playing, 0 and 1.0.
        isPreviewing = bundle.getBoolean("isPlay", false);
        currentPreviewTime = bundle.getInt("currentProgress", 0);
        mCurrentSpeed = bundle.getFloat("currentSpeed", 1.0f);
        sourceId = bundle.getString("sourceId", "");
        presenter.setTaskId(mTaskId);
        findViews();
        setImageViewDrawable();
        setListener();
        mTvTitle.setText(mTaskMemo);
        // The labels start at 0 and the total, even when a non-zero position was restored.
        setPreviewProgress(0,mAudioTime);
        LogUtils.e("cb","最大播放进度是："+mAudioTime);
        mAudioProgressBar.setMax(mAudioTime);
        HLog.d(TAG, "initView: audioSourcePath"+mAudioPath);
        // The callback is registered before the player is initialised, so progress and completion
        // events reach this activity.
        presenter.getAudioTrackPlayerManager().setCallBack(this);
        presenter.getAudioTrackPlayerManager().initMediaPlayer(mAudioPath);

        // Runs after initMediaPlayer so that setSpeed reaches the player, and it also highlights
        // the matching speed button.
        setPlaySpeed(mCurrentSpeed);
        // Only the bar moves here; the player itself seeks to this position when startPreview
        // runs.
        mAudioProgressBar.setProgress(currentPreviewTime);

    }
    protected SynHeadBar synHeadBar;
    /**
     * 找到各个ui组件
     */
    private void findViews() {
        rootView = (ConstraintLayout) findViewById(R.id.root);
        mTvTitle = (TextView) findViewById(com.xh.business_module.R.id.tv_text_preview_audio);
        mBtnPreviewRelevanceAudio = (ImageView) findViewById(R.id.btn_preview_relevance_audio);
        mTvPreviewTime = findViewById(R.id.tv_preview_time_preview_relevance_audio);
        mTvTotalTime = findViewById(R.id.tv_total_time_preview_relevance_audio);
        mBackTv = (ImageView) findViewById(R.id.preview_audio_back_iv);
        mAudioProgressBar = (CommonSeekBar) findViewById(R.id.progressBar_preview_relevance_audio);
        synHeadBar = findViewById(R.id.synHeadBar);
        // 隐藏画笔
        synHeadBar.getHandWritingTool().setVisibility(View.GONE);
        synHeadBar.setLocked(true);
        // The list is reused and cleared if findViews runs again, so the buttons are not added
        // twice.
        if (mPlaySpeedBtnList == null) {
            mPlaySpeedBtnList = new ArrayList<>();
        } else {
            mPlaySpeedBtnList.clear();
        }

        // mPlaySpeedBtnIds and mSpeedFloatArray are parallel, so tv_play_speed_three is tagged
        // with 1.5f; setPlaySpeed reads this tag back.
        for (int i = 0; i < mPlaySpeedBtnIds.length; i++) {
            TextView tvSpeed = (TextView) findViewById(mPlaySpeedBtnIds[i]);
            tvSpeed.setTag(R.id.tag_play_audio_speed, mSpeedFloatArray[i]);
            tvSpeed.setOnClickListener(this);
            mPlaySpeedBtnList.add(tvSpeed);
        }
    }

    private void setImageViewDrawable() {
        // The pause icon is shown while playing and the preview icon while stopped.
        mDrawablePause = OneDrawableUnits.getInstance().createDrawable(R.drawable.audio_task_pause_relevance_audio_1);
        mDrawablePreview = OneDrawableUnits.getInstance().createDrawable(R.drawable.audio_task_preview_relevance_audio_1);
        mBtnPreviewRelevanceAudio.setImageDrawable(mDrawablePreview);
    }
    
    private void setListener() {
        mBtnPreviewRelevanceAudio.setOnClickListener(this);
        mBackTv.setOnClickListener(this);
        mAudioProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Pausing during the drag stops progress callbacks from moving the thumb under the
                // user's finger.
                presenter.getAudioTrackPlayerManager().pauseMediaPlayer();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // With a max of 120, a drop at 120 counts as completion, so the icon resets and
                // the position returns to 0; a drop at 50 resumes from 50 only if playback was
                // running.
                currentPreviewTime = seekBar.getProgress();
                if (currentPreviewTime==seekBar.getMax()){
                    stopPreviewNoSetProgress();
                    onCourseAudioPlayCompleted();
                } else {
                    if (isPreviewing) {
                        startPreview();
                    }else{
                        stopPreviewNoSetProgress();
                    }
                }
            }
        });
    }
    
    /**
     * Order matters: pause, rewind, detach the callback and then release, so no callback reaches a
     * released player; the UI and state reset runs even when the manager is null.
     */
    public void releaseResources() {
        if (presenter.getAudioTrackPlayerManager() != null) {
            presenter.getAudioTrackPlayerManager().pauseMediaPlayer();
            presenter.getAudioTrackPlayerManager().seekToProgress(0);
            presenter.getAudioTrackPlayerManager().setCallBack(null);
            presenter.getAudioTrackPlayerManager().releaseMediaPlayer();
            HLog.d(TAG,"同步音频释放资源");
        }
        mTvPreviewTime.setText(presenter.getTimeString(0));
        mTvTotalTime.setText(presenter.getTimeString(0));
        currentPreviewTime = 0;
        mAudioProgressBar.setProgress(0);
        isPreviewing = false;
    }
   @Override
    protected boolean isNeedHeadView() {
        // Declines the base head view, because the layout supplies its own SynHeadBar.
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_preview_relevance_audio) {

            // isPreviewing chooses the action, and subclasses decide what playing or pausing from
            // the button means.
            if (!isPreviewing) {
                //控制录音播放
                startPreviewFromBtn();
            } else {
                //控制录音暂停
                stopPreviewFromBtn();
            }


        } else if (id == R.id.preview_audio_back_iv) {
            // Routes to onBackPressed, which is empty here, so any closing behaviour must come
            // from a subclass override.
            onBackPressed();
        }else if (id == R.id.tv_play_speed_one) {
            // A click on the speed that is already active is ignored, so setSpeed is not called
            // again.
            if (mCurrentSpeed != mSpeedFloatArray[0]) {
                setPlaySpeed(mSpeedFloatArray[0]);
            }
        } else if (id == R.id.tv_play_speed_two) {
            if (mCurrentSpeed != mSpeedFloatArray[1]) {
                setPlaySpeed(mSpeedFloatArray[1]);
            }
        }else if (id == R.id.tv_play_speed_three) {
            if (mCurrentSpeed != mSpeedFloatArray[2]) {
                setPlaySpeed(mSpeedFloatArray[2]);
            }
        }else if (id == R.id.tv_play_speed_four) {
            if (mCurrentSpeed != mSpeedFloatArray[3]) {
                setPlaySpeed(mSpeedFloatArray[3]);
            }
        }
    }

    /**
     * 点击预览按钮时（播放与暂停）对应的逻辑
     */
    protected abstract void startPreviewFromBtn();
    protected abstract void stopPreviewFromBtn();


    /**
     * Seeks to the saved position before starting, so playback resumes where it was paused or
     * dropped on the seek bar.
     */
    protected void startPreview() {
        mBtnPreviewRelevanceAudio.setImageDrawable(mDrawablePause);
        presenter.getAudioTrackPlayerManager().seekToProgress(currentPreviewTime);
        presenter.startPlayer();
        // For example, a bundle without "AudioTime" leaves this at 0, so the first play reads the
        // player's duration and then updates the bar maximum and the labels.
        if (mAudioTime == 0) {
            mAudioTime = presenter.getAudioTrackPlayerManager().getDuration();
            mAudioProgressBar.setMax(mAudioTime);
            setPreviewProgress(0,mAudioTime);
        }
        isPreviewing = true;
    }

    @Override
    public void onMsgEvent(String tag, Object obj) {
        super.onMsgEvent(tag, obj);
    }

    //<----播放速度start
    private List<TextView> mPlaySpeedBtnList;
    private int[] mPlaySpeedBtnIds = {R.id.tv_play_speed_one, R.id.tv_play_speed_two, R.id.tv_play_speed_three, R.id.tv_play_speed_four};
    /**
     * Speeds indexed like mPlaySpeedBtnIds: 1.0, 1.25, 1.5 and 2.0.
     */
    private float[] mSpeedFloatArray = {1.0f, 1.25f, 1.5f, 2.0f};

    protected float mCurrentSpeed = 1.0f;

    /**
     * 设置播放速度
     */
    protected void setPlaySpeed(float playSpeed) {
        mCurrentSpeed = playSpeed;
        // Guards calls made before findViews has built the button list.
        if (mPlaySpeedBtnList != null) {
            for (TextView textView : mPlaySpeedBtnList) {
                // Exact float comparison works because each tag holds the same array value, so for
                // 1.25f only the second button is selected.
                textView.setSelected(playSpeed == (float) textView.getTag(R.id.tag_play_audio_speed));
            }
        }
        if (presenter.getAudioTrackPlayerManager() != null) {
            presenter.getAudioTrackPlayerManager().setSpeed(playSpeed);
        }


    }
    //播放器进度回调
    @Override
    public void onProgressChange(int progress) {
        {
            // The position and bar are updated right away, but the label is posted to the view's
            // queue.
            currentPreviewTime = progress;
            mAudioProgressBar.setProgress(progress);
            if (mTvPreviewTime != null) {
                mTvPreviewTime.post(() -> {
                    // Checked when the posted update runs, so an update queued before a pause does
                    // not overwrite the paused label.
                    if (isPreviewing) {
                        mTvPreviewTime.setText(presenter.getTimeString(currentPreviewTime));
                    }
                });
            }

        }
    }

    @Override
    public void onCourseAudioPlayCompleted() {
        HLog.d(TAG,"onPreviewComplete: 播放完成");
        // The labels and bar show the full duration, but currentPreviewTime goes to 0, so the next
        // startPreview plays from the beginning.
        ViewHandler.runOnMain(() -> {
            setPreviewProgress(mAudioTime, mAudioTime);
            mAudioProgressBar.setProgress(mAudioTime);
            mBtnPreviewRelevanceAudio.setImageDrawable(mDrawablePreview);
            isPreviewing = false;
            currentPreviewTime = 0;
        });

    }
    /**
     * Left empty, so the system back key and the back icon do nothing on this screen unless a
     * subclass overrides this method.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Network changes are ignored on this screen.
     */
    @Override
    protected void netWorkChange(boolean isConnect, int type) {

    }
}
