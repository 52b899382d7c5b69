/*
 * Shows a ten-minute eye-rest countdown dialog that plays a looping-icon music track from the app
 * assets while the remaining time ticks down. initView reads the resume point, builds the media
 * player and timer, and subscribes to class-state changes. Once the player reports it is prepared,
 * onPrepared seeks, starts audio, starts the countdown and schedules the icon rotation. Dismissal
 * by timer finish, close button or class end all lead to onDestroy, where clear broadcasts the
 * closing messages, releases the player and timer, unregisters the listener and may request the
 * next scheme.
 */
package come.xh.eye.weiget;

import android.animation.ObjectAnimator;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.desktophelper.UpClassStateHelper;
import com.xh.comm.weiget.VolumeWaveLineLayout;
import com.xh.common.base.BaseDialogFragment;
import com.xh.common.base.XHApplication;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.Utils;
import com.xh.eye.R;
import com.xh.xhcore.common.http.strategy.LogUtils;
import com.zalnerex.provider.core.font.FontProvider;
import com.zalnerex.provider.core.font.FontType;

import come.xh.eye.manager.EyeChannelManager;

import java.io.IOException;

/**
 * 白风云护眼界面
 */
public class BFYEyeDialog extends BaseDialogFragment implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, View.OnClickListener {
    public static final String EYE_DIALOG = "BFYEyeDialog";
    /**
     * Full countdown length in milliseconds: 10 * 60 * 1000 = 600000.
     */
    private static final long BFY_TIME = 10 * 60 * 1000;
    private TextView eyeTimeTv;
    private MediaPlayer mediaPlayer;
    private CountDownTimer countDownTimer;
    /**
     * Milliseconds of the countdown already elapsed; seeded from arguments and updated on every
     * tick.
     */
    private long currentTime = 0;
    private ImageView musicIv;
    /**
     * Audio offset in milliseconds to seek to when playback starts; zero means start from the
     * beginning.
     */
    private int currentPosition = 0;
    protected ObjectAnimator mObjectAnimator;
    //护眼窗是否需要自己关闭 如果需要自己关闭 展示点击事件
    private boolean needActiveClose;
    /**
     * Set when the timer finishes or the close button is clicked; clear only sends the next-scheme
     * message when this is true.
     */
    private boolean needNext;
    private ImageView eyeCloseImg;
    private VolumeWaveLineLayout volumeWaveLineLayout;

    @Override
    protected int getRootViewLayout() {
        return R.layout.bfy_eye_fragment_dialog;
    }

    @Override
    protected int getDialogGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected boolean getOnCancelEnable() {
        return false;
    }

    @Override
    protected boolean getOnCancelTouchOutside() {
        return false;
    }

    @Override
    protected boolean isNeedHeadView() {
        return false;
    }

    @Override
    protected void initView() {
        if (this.getArguments() != null) {
            currentPosition = this.getArguments().getInt("currentPosition", 0);
            // The argument key here is "currentTimer", matching what newInstance writes, not the
            // field name.
            currentTime = this.getArguments().getLong("currentTimer", 0);
            needActiveClose = this.getArguments().getBoolean("needActiveClose", false);
        }
        eyeTimeTv = (TextView) generateFindViewById(R.id.eye_time_tv);
        eyeTimeTv.setTypeface(FontProvider.getTypeface(FontType.DIN_REGULAR));
        musicIv = (ImageView) generateFindViewById(R.id.music_iv);

        volumeWaveLineLayout = (VolumeWaveLineLayout) generateFindViewById(R.id.volumeLayout);
        if (RoleJudgmentHelper.getInstance().isTeacherClient()) {
            volumeWaveLineLayout.setVisibility(View.VISIBLE);
            volumeWaveLineLayout.setProgressDrawable();
            volumeWaveLineLayout.addAudioVolumeListener();
        }
        eyeCloseImg = (ImageView) generateFindViewById(R.id.eye_close_dialog);
        // 老师端、自动上课或需要主动关闭时展示关闭按钮
        if (RoleJudgmentHelper.getInstance().isTeacherClient() || StudentClassRoomConfig.getInstance().isAutoClass() || needActiveClose) {
            eyeCloseImg.setVisibility(View.VISIBLE);
            eyeCloseImg.setOnClickListener(this);
        }
        // The player is created before the timer, but the timer is started only from onPrepared,
        // so the timer field must be assigned before that callback runs.
        createMediaPlayer();
        // Runs only for the remaining time, so a dialog resumed with currentTime 120000 counts
        // down 480000 ms; ticks come every 1000 ms.
        countDownTimer = new CountDownTimer(BFY_TIME - currentTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                eyeTimeTv.setText(millisecondToMinSecond(millisUntilFinished));
                // Stores elapsed time so getCurrentTime can hand it back for a later resume, e.g.
                // 600000 - 450000 = 150000.
                currentTime = BFY_TIME - millisUntilFinished;
            }

            @Override
            public void onFinish() {
                needNext = true;
                // Outside the isBaiFenYunApp build the dialog always closes at zero; inside it,
                // only a student in an auto or formal-to-one class closes automatically, and other
                // roles keep the dialog showing at 00:00.
                if (!RoleJudgmentHelper.getInstance().isBaiFenYunApp()) {
                    dismissAllowingStateLoss();
                } else {
                    //白风云
                    //学生端按照上课方式来判定 上课方式 自动上课及教务上课 护眼结束自动结束弹窗 并且需要进入下一阶段
                    if (RoleJudgmentHelper.getInstance().isStudentClient() && (StudentClassRoomConfig.getInstance().isAutoClass() || StudentClassRoomConfig.getInstance().isFormalToOne())) {
                        dismissAllowingStateLoss();
                    }
                }
            }
        };

        UpClassStateHelper.getInstance().addUpStateChangeListener(upClassStateListener);
    }

    /**
     * Closes the dialog as soon as the class ends; registered in initView and removed in clear so
     * it does not outlive the dialog.
     */
    private UpClassStateHelper.OnUpClassStateListener upClassStateListener = new UpClassStateHelper.OnUpClassStateListener() {
        @Override
        public void upClassState(UpClassStateHelper.UpClassState upClassState) {
            if (upClassState == UpClassStateHelper.UpClassState.END_UP_CLASS) {
                dismissAllowingStateLoss();
            }
        }
    };

    private void createMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        // On IOException the error is only logged, onPrepared is never reached, and so neither
        // audio, animation nor countdown starts.
        mediaPlayer.reset();
        try {
            AssetFileDescriptor assetFileDescriptor = XHApplication.getXhBaseApplication().getAssets().openFd("eye_music.m4a");
            mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
            mediaPlayer.prepare();
            LogUtils.e("cb", "总时长是：" + mediaPlayer.getDuration());
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.e("cb", e.toString());
        }
    }

    /**
     * Posted with a delay from onPrepared; clearAnimator removes it so a pending start cannot fire
     * after playback has stopped.
     */
    private Runnable mRunnableAnim = () -> startAnim();

    private void startAnim() {
        // The animator is built once and reused, so later calls only restart the same infinite
        // rotation.
        if (mObjectAnimator == null) {
            mObjectAnimator = ObjectAnimator.ofFloat(musicIv, "rotation", 0f, 360f);
            mObjectAnimator.setInterpolator(new LinearInterpolator());
            mObjectAnimator.setRepeatMode(ObjectAnimator.RESTART);
            mObjectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            mObjectAnimator.setDuration(1000); // 转动周期    1000 = 一秒钟转一圈
        }
        mObjectAnimator.start();
    }

    @Override
    protected int getDialogWidth() {
        return Utils.getDimension(R.dimen.dp_440);
    }

    @Override
    protected int getDialogHeight() {
        return Utils.getDimension(R.dimen.dp_360);
    }

    @Override
    protected void netWorkChange(boolean networkAvailable, int networkType) {

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mediaPlayer != null) {
            // Seeks only for a positive offset, restoring the point returned by getCurrentPosition
            // on an earlier instance.
            if (currentPosition > 0) {
                mediaPlayer.seekTo(currentPosition);
            }
            // Rotation starts 800 ms after playback begins, while audio and countdown start
            // immediately.
            musicIv.postDelayed(mRunnableAnim, 800);
            mediaPlayer.start();
            countDownTimer.start();
        }
    }

    /**
     * 播放完毕 关闭动画
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // Only the animation stops when the track ends; the countdown keeps running.
        clearAnimator();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs for every way the dialog closes, so all closing messages and resource release live
        // in clear.
        clear();
    }

    public void clearAnimator() {
        if (musicIv != null) {
            musicIv.clearAnimation();
            // Removing the pending runnable as well as cancelling prevents a delayed start from
            // restarting the rotation.
            musicIv.removeCallbacks(mRunnableAnim);
        }
        if (mObjectAnimator != null) {
            mObjectAnimator.cancel();
        }
    }

    public void clear() {
        currentPosition = 0;
        if (RoleJudgmentHelper.getInstance().isTeacherClient()) {
            EyeChannelManager.sendCloseEyeMsg();
        }
        if (RoleJudgmentHelper.getInstance().isStudentClient() && needActiveClose) {
            // Tells listeners that a student eye-rest which had to be closed by hand has closed.
            ContextMessage.sendMsg("auto_class_eye_close_action", false);
        }
        //发送护眼关闭消息
        ContextMessage.sendMsg("action_eye_showing", false);
        clearAnimator();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            // The player is nulled after release so getCurrentPosition returns 0 and onPrepared
            // does nothing afterwards.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Unregistering here keeps the class-state helper from holding this dialog after it is
        // destroyed.
        UpClassStateHelper.getInstance().removeUpStateChangeListener(upClassStateListener);
        // 学生端非主动关闭的护眼结束后切换到下一方案
        if (RoleJudgmentHelper.getInstance().isStudentClient() &&
                ((StudentClassRoomConfig.getInstance().isFormalToOne() && !needActiveClose)
                        || (StudentClassRoomConfig.getInstance().isAutoClass() && !needActiveClose))
        ) {
            LogUtils.e("cb", "护眼此时课堂状态是：" + UpClassStateHelper.getInstance().getUpClassState());
            if (needNext) {
                ContextMessage.sendMsg("action_next_scheme", "");
            }
        }
    }

    /**
     * 毫秒转换为mm:ss
     */
    private static String millisecondToMinSecond(long millisecond) {
        // Days and hours are removed first, so minutes stay below 60; for example, 65000 gives min
        // 1 and second 5, formatted "01:05", and 600000 gives "10:00".
        long day = millisecond / 86400000;
        millisecond = millisecond - (day * 86400000);
        long hour = millisecond / 3600000;
        millisecond = millisecond - (hour * 3600000);
        long min = millisecond / 60000;
        millisecond = millisecond - (min * 60000);
        long second = millisecond / 1000;
        String result = min < 10 ? "0" + min : min + "";
        result = result + ":";
        result = result + (second < 10 ? "0" + second : second);
        return result;

    }

    /**
     * Returns 0 once the player has been released, so a resume after clear starts the track from
     * the beginning.
     */
    public int getCurrentPosition() {
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    /**
     * The three values are stored under the keys that initView reads back, so a new dialog can
     * resume audio, countdown and close mode.
     */
    public static BFYEyeDialog newInstance(int currentPosition, long currentTime, boolean needActiveClose) {
        Bundle bundle = new Bundle();
        bundle.putInt("currentPosition", currentPosition);
        bundle.putLong("currentTimer", currentTime);
        bundle.putBoolean("needActiveClose", needActiveClose);
        BFYEyeDialog eyeDialog = new BFYEyeDialog();
        eyeDialog.setArguments(bundle);
        return eyeDialog;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.eye_close_dialog) {
            // Marking needNext before dismissing lets clear advance to the next scheme after a
            // manual close as well.
            needNext = true;
            dismissAllowingStateLoss();
        }
    }
}
