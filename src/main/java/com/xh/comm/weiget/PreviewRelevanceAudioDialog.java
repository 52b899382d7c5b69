/*
 * Shows a full-screen dialog that plays one audio file with a play/pause button, a draggable
 * progress bar, elapsed and total time labels and four speed buttons. showPreviewAudioDialog packs
 * the title, file path, total time and task id into arguments, which onCreateView reads before
 * initView builds the views and creates the AudioPlayerManager. Playback position lives in
 * currentPreviewTime and isPreviewing, shared by the player progress callbacks, the seek bar
 * listener and the play/pause click handler. Pausing or leaving the screen stores the position,
 * and startPreview seeks back to it. onDestroyView and onDismiss release the player.
 */
package com.xh.comm.weiget;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.xh.business_module.R;
import com.xh.business_module.arouter.OnQuickChoiceEventHelper;
import com.xh.business_module.division_class.PrePareToolAction;
import com.xh.comm.AudioPlayerManager;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.base.BaseDialogFragment;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.DateUtils;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.SpecialBarFontUtils;
import com.xh.common.util.ViewHandler;
import com.xh.player.audio.IPlayerManager;
import com.xh.stu.manager.CheckTaskMaterialManager;
import com.xh.tea.manager.MediaPlayerManager;
import com.xh.xhcore.common.http.strategy.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class PreviewRelevanceAudioDialog extends BaseDialogFragment implements IPlayerManager.PlayProgressCallBack, MediaPlayerManager.PreviewObserver, View.OnClickListener {
    /**
     * 预览关联音频dialog
     */
    private static final String TAG = "PreviewRelevanceAudioDialog";
    private TextView mTvTitle;
    private ImageView mBtnPreviewRelevanceAudio;
    private TextView mTvPreviewTime;
    private TextView mTvTotalTime;
    private String mTaskMemo;
    private CommonSeekBar mAudioProgressBar;
    /**
     * True from startPreview until a pause, drag, error or completion; it decides whether the
     * button plays or pauses and whether progress callbacks update the elapsed-time label.
     */
    private boolean isPreviewing;

    /**
     * Pause icon shown while playing; mDrawablePreview is the play icon shown otherwise.
     */
    private Drawable mDrawablePause;
    private Drawable mDrawablePreview;
    /**
     * 当前播放音频时间位置
     */
    private int currentPreviewTime;
    /**
     * Local path handed to the player in initView.
     */
    private String mAudioPath;
    /**
     * 当前音频的总时长
     */
    private int mAudioTime;
    private AudioPlayerManager mAudioTrackPlayerManager;
    private ImageView mBackTv;
    /**
     * 播放倍速
     */
    private float mCurrentSpeed;//当前倍速
    private List<TextView> mPlaySpeedBtnList;//按钮控件列表
    //倍速的按钮控件和button的值
    private int[] mPlaySpeedBtnIds = {
            R.id.tv_play_speed_one, R.id.tv_play_speed_two,
            R.id.tv_play_speed_three, R.id.tv_play_speed_four
    };
    /**
     * Speeds in the same order as mPlaySpeedBtnIds: the button at index i plays at the speed at
     * index i, so the two arrays must stay the same length.
     */
    private float[] mSpeedFloatArray = {
            1.0F, 1.25F, 1.5F, 2.0F
    };

    /**
     * Task id used for show statistics, the student material check and the task-switch event; it
     * is "" when the argument is missing.
     */
    private String mTaskId;

    /**
     * Any dialog already registered under the tag is removed first, so at most one instance is
     * shown. Both transactions use commitAllowingStateLoss so they can run after the activity has
     * saved state, and any exception is only printed.
     */
    public static void showPreviewAudioDialog(String taskMemo, String downloadFilePath, int totalTime, String taskId) {
        try {
            FragmentManager fragmentManager = AppManager.getAppManager().currentActivity().getSupportFragmentManager();
            Fragment fragmentByTag = fragmentManager.findFragmentByTag("PreviewRelevanceAudioDialog");
            if (fragmentByTag != null) {
                fragmentManager.beginTransaction().remove(fragmentByTag).commitAllowingStateLoss();
            }
            PreviewRelevanceAudioDialog dialog = new PreviewRelevanceAudioDialog();
            Bundle bundle = new Bundle();
            bundle.putString("taskMemo", taskMemo);
            bundle.putString("AudioPath", downloadFilePath);
            bundle.putInt("AudioTime", totalTime);
            bundle.putString("taskId", taskId);
            dialog.setArguments(bundle);
            fragmentManager.beginTransaction().add(dialog, "PreviewRelevanceAudioDialog").commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when no dialog with this tag is attached to the current activity.
     */
    public static PreviewRelevanceAudioDialog getPreviewAudioDialog() {
        FragmentManager fragmentManager = AppManager.getAppManager().currentActivity().getSupportFragmentManager();
        return (PreviewRelevanceAudioDialog) fragmentManager.findFragmentByTag("PreviewRelevanceAudioDialog");
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        if (window != null) {
            SpecialBarFontUtils.setStatusBarDarkIcon(window, true);
        }
        // A position equal to the bar max means playback had reached the end, so the completed
        // state is shown and the show statistics are not reported.
        if (currentPreviewTime == mAudioProgressBar.getMax()) {
            onCourseAudioPlayCompleted();
            return;
        }

        // Teachers and students report the show through different statistics calls; onPause clears
        // them again.
        if (RoleJudgmentHelper.getInstance().isTeacherClient()) {
            OnQuickChoiceEventHelper.getInstance().doCheckStatisticTeaShow(mTaskId);
        } else {
            OnQuickChoiceEventHelper.getInstance().doCheckStatisticStuShow((BaseActivity) getActivity(), 4, mTaskId);
        }
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.image_folder_dialog_fragment;
    }

    @Override
    public void onPause() {
        super.onPause();
        stopPreview();
        OnQuickChoiceEventHelper.getInstance().doClearStatistic();
    }

    private void stopPreview() {
        // The position is read before pausing so that startPreview can later seek back to where
        // playback stopped.
        currentPreviewTime = mAudioTrackPlayerManager.getCurrentPosition();
        mAudioTrackPlayerManager.pauseMediaPlayer();
        mBtnPreviewRelevanceAudio.setImageDrawable(mDrawablePreview);
        isPreviewing = false;
    }

    /**
     * Progress callback that keeps currentPreviewTime and the bar in step with the player. The
     * label change is posted to the view's thread and skipped while paused, so the drag handler
     * can set the label itself.
     */
    @Override
    public void onPreviewDataChanged(String previewAudioPath, int readyPreviewTime, float preProgress) {
        currentPreviewTime = readyPreviewTime;
        LogUtils.e("cb", "当前播放进度是：" + readyPreviewTime);
        mAudioProgressBar.setProgress(readyPreviewTime);
        if (mTvPreviewTime != null) {
            mTvPreviewTime.post(() -> {
                if (isPreviewing) {
                    mTvPreviewTime.setText(getTimeString(currentPreviewTime));
                }
            });
        }
    }

    @Override
    public void onPreviewComplete(String previewAudioPath) {
        HLog.d(TAG, "onPreviewComplete: 播放完成");
        //预览完成,时间位置设置到最后
        setPreviewProgress(mAudioTime, mAudioTime);
        mAudioProgressBar.setProgress(mAudioTime);
        mBtnPreviewRelevanceAudio.setImageDrawable(mDrawablePreview);
        isPreviewing = false;
        currentPreviewTime = 0;
    }

    @Override
    public void onStopByError(String previewAudioPath) {
        stopPreview();
    }

    private void setPreviewProgress(int currPreProgress, int totalPreProgress) {
        mTvPreviewTime.setText(getTimeString(currPreProgress));
        mTvTotalTime.setText(getTimeString(totalPreProgress));
    }

    private String getTimeString(int time) {
        return DateUtils.second2Time(time);
    }

    @Override
    public void onDestroyView() {
        releaseResources();
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mTaskMemo = arguments.getString("taskMemo");
            mAudioPath = arguments.getString("AudioPath");
            mAudioTime = arguments.getInt("AudioTime");
            // The "" default keeps mTaskId non-null whenever arguments exist. Only students with a
            // task id trigger the material check.
            mTaskId = arguments.getString("taskId", "");
        }
        if (RoleJudgmentHelper.getInstance().isStudentClient() && !TextUtils.isEmpty(mTaskId)) {
            CheckTaskMaterialManager.checkMaterial(mTaskId);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getRootViewLayout() {
        return R.layout.layout_preview_relevance_audio_dialog;
    }

    @Override
    protected void initView() {
        // findViews must run before setImageViewDrawable and setListener because both use the
        // views it looks up.
        setDialogParam();
        findViews();
        setImageViewDrawable();
        setListener();


        // The bar max is mAudioTime. When the caller passes 0, startPreview fills it in from the
        // player duration and updates the bar max there.
        setPreviewProgress(0, mAudioTime);
        LogUtils.e("cb", "最大播放进度是：" + mAudioTime);
        mAudioProgressBar.setMax(mAudioTime);

        HLog.d(TAG, "initView: audioSourcePath" + mAudioPath);
        mAudioTrackPlayerManager = new AudioPlayerManager();
        mAudioTrackPlayerManager.setCallBack(this);
        // The player reports its progress and completion back to this dialog through the callback
        // set above.
        mAudioTrackPlayerManager.initMediaPlayer(mAudioPath);

        // This runs after the player exists, so the 1.0x speed reaches the player and not only the
        // button state; setPlaySpeed skips the player while it is null.
        setPlaySpeed(mSpeedFloatArray[0]);

        mAudioProgressBar.setCanTouch(true);
    }

    public void setDialogParam() {
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Transparent window with no dimming, so only the layout itself is visible.
            window.setDimAmount(0.0f);
        }
    }

    private void findViews() {
        mTvTitle = mRootView.findViewById(R.id.tv_text_preview_audio);
        mBtnPreviewRelevanceAudio = mRootView.findViewById(R.id.btn_preview_relevance_audio);
        mTvPreviewTime = mRootView.findViewById(R.id.tv_preview_time_preview_relevance_audio);
        mTvTotalTime = mRootView.findViewById(R.id.tv_total_time_preview_relevance_audio);
        mBackTv = mRootView.findViewById(R.id.preview_audio_back_iv);
        mAudioProgressBar = mRootView.findViewById(R.id.progressBar_preview_relevance_audio);
        // The list is cleared when it already exists, so a rebuilt view does not collect the speed
        // buttons twice.
        if (mPlaySpeedBtnList == null) {
            mPlaySpeedBtnList = new ArrayList<>();
        } else {
            mPlaySpeedBtnList.clear();
        }
        //设置倍速视图
        for (int i = 0; i < mPlaySpeedBtnIds.length; i++) {
            TextView btn = mRootView.findViewById(mPlaySpeedBtnIds[i]);
            // Each button carries its speed as a tag, which setPlaySpeed compares to mark the
            // selected button.
            btn.setTag(R.id.tag_play_audio_speed, mSpeedFloatArray[i]);
            btn.setOnClickListener(this);
            mPlaySpeedBtnList.add(btn);
        }

        mTvTitle.setText(mTaskMemo);
    }


    private void setImageViewDrawable() {
        mDrawablePause = OneDrawableUnits.getInstance()
                .createDrawable(R.drawable.audio_task_pause_relevance_audio_1);
        mDrawablePreview = OneDrawableUnits.getInstance()
                .createDrawable(R.drawable.audio_task_preview_relevance_audio_1);
        mBtnPreviewRelevanceAudio.setImageDrawable(mDrawablePreview);
    }

    private void setListener() {
        mBtnPreviewRelevanceAudio.setOnClickListener(this);
        mBackTv.setOnClickListener(this);
        mAudioProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            private boolean wasPreviewingBeforeDrag;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Touching the bar pauses playback and clears isPreviewing; whether it was playing
                // is kept so the drop can resume it.
                wasPreviewingBeforeDrag = isPreviewing;
                stopPreview();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                currentPreviewTime = seekBar.getProgress();
                // Dropping the thumb at the very end counts as finished playback: the dialog shows
                // the completed state and does not seek.
                if (currentPreviewTime == seekBar.getMax()) {
                    stopPreview();
                    onCourseAudioPlayCompleted();
                    return;
                }
                // Playback resumes only if it was running before the drag began.
                if (wasPreviewingBeforeDrag) {
                    startPreview();
                } else {
                    // If it was paused before the drag, it stays paused. The label is set here
                    // because progress callbacks skip it while isPreviewing is false.
                    mAudioTrackPlayerManager.pauseMediaPlayer();
                    mBtnPreviewRelevanceAudio.setImageDrawable(mDrawablePreview);
                    mTvPreviewTime.setText(getTimeString(currentPreviewTime));
                }
            }
        });
    }

    /**
     * Called from both onDestroyView and onDismiss: it pauses if playing, then stops and releases
     * the player.
     */
    public void releaseResources() {
        if (isPreviewing) {
            mAudioTrackPlayerManager.pauseMediaPlayer();
        }
        mAudioTrackPlayerManager.stop();
        mAudioTrackPlayerManager.releaseMediaPlayer();
        isPreviewing = false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_preview_relevance_audio) {
            if (!isPreviewing) {
                startPreview();
            } else {
                stopPreview();
            }
        } else if (id == R.id.preview_audio_back_iv) {
            dismissAllowingStateLoss();
        } else if (id == R.id.tv_play_speed_one) {
            // A tap on the speed that is already active changes nothing.
            if (mCurrentSpeed != mSpeedFloatArray[0]) {
                setPlaySpeed(mSpeedFloatArray[0]);
            }
        } else if (id == R.id.tv_play_speed_two) {
            if (mCurrentSpeed != mSpeedFloatArray[1]) {
                setPlaySpeed(mSpeedFloatArray[1]);
            }
        } else if (id == R.id.tv_play_speed_three) {
            if (mCurrentSpeed != mSpeedFloatArray[2]) {
                setPlaySpeed(mSpeedFloatArray[2]);
            }
        } else if (id == R.id.tv_play_speed_four) {
            if (mCurrentSpeed != mSpeedFloatArray[3]) {
                setPlaySpeed(mSpeedFloatArray[3]);
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // After release, the player, labels, bar and position are reset to zero, so a reused
        // instance starts from the beginning.
        releaseResources();
        if (mAudioTrackPlayerManager != null) {
            mAudioTrackPlayerManager.pauseMediaPlayer();
            mAudioTrackPlayerManager.seekToProgress(0);
        }
        mTvPreviewTime.setText(getTimeString(0));
        mTvTotalTime.setText(getTimeString(0));
        currentPreviewTime = 0;
        mAudioProgressBar.setProgress(0);
        isPreviewing = false;
        super.onDismiss(dialog);
    }

    private void startPreview() {
        mBtnPreviewRelevanceAudio.setImageDrawable(mDrawablePause);
        // A stored position past the player's duration restarts from 0; for example, 90 against a
        // duration of 60 becomes 0.
        currentPreviewTime = currentPreviewTime > mAudioTrackPlayerManager.getDuration() ? 0 : currentPreviewTime;
        mAudioTrackPlayerManager.seekToProgress(currentPreviewTime);
        mAudioTrackPlayerManager.startMediaPlayer();
        // A total time of 0 from the caller is replaced by the player's duration once playback
        // starts. The total label and bar max are updated so the end-of-audio checks compare
        // against a real length.
        if (mAudioTime == 0) {
            mAudioTime = mAudioTrackPlayerManager.getDuration();
            setPreviewProgress(0, mAudioTime);
            mAudioProgressBar.setMax(mAudioTime);
        }
        isPreviewing = true;
    }

    @Override
    public void onMsgEvent(String messageEvent, Object msg) {
        super.onMsgEvent(messageEvent, msg);
        // Tapping to watch a new task closes this preview.
        if ("action_stu_click_watch_new_task_button".equals(messageEvent)) {
            dismissAllowingStateLoss();
        }
        //教具类跳转
        if ("prepare_tool_class_syn".equals(messageEvent)) {
            PrePareToolAction.PrePareToolTaskModule module = (PrePareToolAction.PrePareToolTaskModule) msg;
            String tempTaskId = module.getTaskId();
            HLog.e("cb", "任务跳转了啊，dismiss吧___tempTaskId:" + tempTaskId + "__mTaskId:" + mTaskId);
            // A teaching-tool jump to a different task closes the dialog, but a jump to this same
            // task keeps it open.
            if (tempTaskId != null && !mTaskId.equals(tempTaskId)) {
                dismiss();
            }
        }
    }

    private void setPlaySpeed(float speed) {
        mCurrentSpeed = speed;
        if (mPlaySpeedBtnList != null) {
            for (TextView tv : mPlaySpeedBtnList) {
                // The exact float comparison works because the tags hold the same constants taken
                // from mSpeedFloatArray.
                tv.setSelected(speed == (float) tv.getTag(R.id.tag_play_audio_speed));
            }
        }
        if (mAudioTrackPlayerManager != null) {
            mAudioTrackPlayerManager.setSpeed(speed);
        }
    }

    @Override
    public void onProgressChange(int readyPreviewTime) {
        currentPreviewTime = readyPreviewTime;
        LogUtils.e("cb", "当前播放进度是：" + readyPreviewTime);
        mAudioProgressBar.setProgress(readyPreviewTime);
        if (mTvPreviewTime != null) {
            mTvPreviewTime.post(() -> {
                if (isPreviewing) {
                    mTvPreviewTime.setText(getTimeString(currentPreviewTime));
                }
            });
        }
    }

    @Override
    public void onCourseAudioPlayCompleted() {
        HLog.d(TAG, "onPreviewComplete: 播放完成");
        ViewHandler.runOnMain(() -> {
            //预览完成,时间位置设置到最后
            setPreviewProgress(mAudioTime, mAudioTime);
            mAudioProgressBar.setProgress(mAudioTime);
            mBtnPreviewRelevanceAudio.setImageDrawable(mDrawablePreview);
            isPreviewing = false;
            currentPreviewTime = 0;
        });
    }

    @Override
    protected int getDialogHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getDialogWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected boolean isNeedHeadView() {
        return false;
    }

    /**
     * Network changes get no reaction here.
     */
    @Override
    protected void netWorkChange(boolean havaNewWork, int newWorkType) {

    }
}
